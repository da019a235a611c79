/*
 * Shows coupons as list rows, one row per CouponModel. setData replaces the adapter's own copy of
 * the list, and the caller then notifies the list so that getView runs for each visible row.
 * getView reuses a recycled row and its holder when one is passed in. It then fills every widget
 * from the coupon: type label, scope, amount formatted as US dollars, platform, validity dates,
 * claim count and minimum spend. It also colours the row by status and type. The shop-mode flag is
 * fixed at construction and only changes how the claim count is worded and whether it may be
 * hidden.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.ColorUtils;
import app.util3.CurrencyUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalderia.mall.R;
import com.dalderia.mall.model.CouponModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows, refilled by setData. Because it is a copy, a caller that
     * later clears or refills its own list does not change what the adapter shows until the next
     * setData.
     */
    private List<CouponModel> coupons = new ArrayList<>(1);

    private static final String TAG = "CouponAdapter";
    private int dataType = 0;
    /**
     * Both formatter and symbol are fixed to US dollars at construction. Amounts are therefore
     * shown as the symbol label plus the formatted number, whatever currency the coupon carries.
     */
    private NumberFormat numberFormat;
    private String currencySymbol;
    /**
     * When true, the claim count uses the shop wording and a count of zero hides the count line.
     */
    private boolean shopMode = false;

    public CouponAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        numberFormat = CurrencyUtils.getNumberFormatInstance("USD");
        currencySymbol = CurrencyUtils.getSymbol("USD");
    }

    public CouponAdapter(@NonNull Context context, boolean shopMode) {
        this.context = context;
        this.shopMode = shopMode;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        numberFormat = CurrencyUtils.getNumberFormatInstance("USD");
        currencySymbol = CurrencyUtils.getSymbol("USD");
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_coupon, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        CouponModel coupon = coupons.get(position);
        if (coupon != null) {
            if (coupon.couponType == CouponModel.COUPONTYPE_SYSTEM) {
                holder.couponTop.setText(R.string.mycoupons_type_sys);
            } else {
                holder.couponTop.setText(R.string.mycoupons_type_shop);
            }

            // A non-empty coupon scope wins. Otherwise the shop name is shown, but only for shop
            // coupons. For example, a system coupon with an empty scope and a shop name gets its
            // scope line hidden.
            if (!TextUtils.isEmpty(coupon.couponScope)) {
                String scope = context.getString(R.string.mycoupons_scope, coupon.couponScope);
                holder.couponScope.setText(scope);
                holder.couponScope.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(coupon.shopName) && coupon.couponType == CouponModel.COUPONTYPE_SHOP) {
                String scope = context.getString(R.string.mycoupons_scope, coupon.shopName);
                holder.couponScope.setText(scope);
                holder.couponScope.setVisibility(View.VISIBLE);
            } else {
                holder.couponScope.setVisibility(View.GONE);
            }

            // The amount and minimum-spend numbers go through the same USD NumberFormat, so both
            // use the same grouping and decimals.
            holder.couponAmount.setText(numberFormat.format(coupon.couponAmount));
            holder.couponSymbolLabel.setText(currencySymbol);

            // Any platform value other than general or PC falls through to the mobile label.
            if (coupon.availablePaltform == CouponModel.PLATFORM_GENERAL) {
                holder.couponPlatform.setText(R.string.mycoupons_platform_general);
            } else if (coupon.availablePaltform == CouponModel.PLATFORM_PC) {
                holder.couponPlatform.setText(R.string.mycoupons_platform_pc);
            } else {
                holder.couponPlatform.setText(R.string.mycoupons_platform_mobile);
            }

            // formatDateRange reads both values as epoch milliseconds and, with only
            // FORMAT_SHOW_DATE, renders a date-only span from effectTime to expireTime.
            int flags = DateUtils.FORMAT_SHOW_DATE;
            String effect_time = context.getString(R.string.mycoupons_effecttime, DateUtils.formatDateRange(context, coupon.effectTime, coupon.expireTime, flags));
            holder.couponEffectTime.setText(effect_time);

            String get_count = "";
            // Visibility is set on both paths in shop mode, because a recycled row may have been
            // hidden for an earlier coupon with a count of zero.
            if (shopMode) {
                get_count = context.getString(R.string.mycoupons_getshopcount, coupon.getCount);
                if (coupon.getCount == 0) {
                    holder.couponGetCount.setVisibility(View.GONE);
                } else {
                    // recycled rows may have been hidden before
                    holder.couponGetCount.setVisibility(View.VISIBLE);
                }
            } else {
                get_count = context.getString(R.string.mycoupons_getcount, coupon.getCount);
            }
            holder.couponGetCount.setText(get_count);

            String reach_amount = context.getString(R.string.mycoupons_reachamount, numberFormat.format(coupon.reachAmount));
            // Unused shop coupons are pink, unused system coupons are blue, and every other
            // combination of status and type is grey. Each branch sets all three text colours and
            // both backgrounds, so no colour from a recycled row can survive.
            if (coupon.couponStatus == CouponModel.COUPONSTATUS_UNUSE && coupon.couponType == CouponModel.COUPONTYPE_SHOP) {
                holder.couponPlatform.setTextColor(ColorUtils.getColor(context, R.color.pink));
                holder.couponSymbolLabel.setTextColor(ColorUtils.getColor(context, R.color.pink));
                holder.couponAmount.setTextColor(ColorUtils.getColor(context, R.color.pink));
                holder.couponDashLine.setBackgroundResource(R.drawable.repeat_coupon_dot_pink_bg);
                holder.couponTop.setBackgroundResource(R.drawable.repeat_coupon_top_bg_pink);

            } else if (coupon.couponStatus == CouponModel.COUPONSTATUS_UNUSE && coupon.couponType == CouponModel.COUPONTYPE_SYSTEM) {
                holder.couponPlatform.setTextColor(ColorUtils.getColor(context, R.color.blue_0081BB));
                holder.couponSymbolLabel.setTextColor(ColorUtils.getColor(context, R.color.blue_0081BB));
                holder.couponAmount.setTextColor(ColorUtils.getColor(context, R.color.blue_0081BB));
                holder.couponTop.setBackgroundResource(R.drawable.repeat_coupon_top_bg_blue);
                holder.couponDashLine.setBackgroundResource(R.drawable.repeat_coupon_dot_blue_bg);

            } else {
                holder.couponPlatform.setTextColor(ColorUtils.getColor(context, R.color.gray_999999));
                holder.couponSymbolLabel.setTextColor(ColorUtils.getColor(context, R.color.gray_999999));
                holder.couponAmount.setTextColor(ColorUtils.getColor(context, R.color.gray_999999));
                holder.couponTop.setBackgroundResource(R.drawable.repeat_coupon_top_bg_gray);
                holder.couponDashLine.setBackgroundResource(R.drawable.repeat_coupon_dot_gray_bg);
            }

            holder.couponReachAmaout.setText(reach_amount);
            holder.couponGetCount.setText(get_count);
        }

        return view;
    }

    /**
     * Copies coupons into the adapter's own list and keeps dataType. The list view is not notified
     * here, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(@NonNull List<CouponModel> coupons, int dataType) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        this.dataType = dataType;
    }

    /**
     * Caches the row's widgets once per inflated row; it is stored in the row's tag so recycled
     * rows skip the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_coupon_top)
        TextView couponTop;
        @Bind(R.id.tv_coupon_scope)
        TextView couponScope;
        @Bind(R.id.tv_coupon_platform)
        TextView couponPlatform;
        @Bind(R.id.tv_coupon_reachamaout)
        TextView couponReachAmaout;
        @Bind(R.id.tv_coupon_effecttime)
        TextView couponEffectTime;
        @Bind(R.id.tv_coupon_getcount)
        TextView couponGetCount;
        @Bind(R.id.tv_coupon_dash_line)
        ImageView couponDashLine;
        @Bind(R.id.tv_coupon_symbol_label)
        TextView couponSymbolLabel;
        @Bind(R.id.tv_coupon_amount)
        TextView couponAmount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
