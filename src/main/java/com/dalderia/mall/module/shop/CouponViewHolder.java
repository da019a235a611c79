/*
 * Renders one shop coupon row in a RecyclerView and lets the user claim it by tapping the row. The
 * constructor inflates the row layout and caches its child views. bind copies a ShopCouponModel
 * into those views and keeps the model for the click handler. A tap either opens the account
 * chooser when nobody is logged in, or calls fetchCoupon, which cancels any earlier claim request
 * and visible toast before sending a new one. The outcome is reported only through a short toast.
 * bind must run before a tap, because fetchCoupon reads fields of the stored model.
 */
package com.dalderia.mall.module.shop;

import app.util2.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util3.AccountUtil;
import app.util3.ColorUtils;
import app.util3.CurrencyUtils;

import app.api.FollowApi;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.CouponModel;
import com.dalderia.mall.module.shop.model.ShopCouponModel;

import java.text.NumberFormat;
import java.util.List;

public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private Context context;
    private TextView topText;
    private TextView scopeText;
    private TextView platformText;
    private TextView reachAmountText;
    private TextView effectTimeText;
    private TextView getCountText;
    private ImageView dashLine;
    private TextView symbolLabel;
    private TextView amountText;
    private NumberFormat numberFormat;
    private String symbol;
    private ShopCouponModel couponModel;
    /**
     * Handle of the latest claim request, kept so the next tap can cancel it before a new one is
     * sent.
     */
    private Call call;
    /**
     * Last toast shown by this row, cancelled at the next claim so messages from repeated taps do
     * not queue up.
     */
    private Toast toast;
    public CouponViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent's context
        // is kept for strings, colors, toasts and starting the login screen.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_coupon, parent, false));
        context = parent.getContext();
        topText = (TextView) itemView.findViewById(R.id.tv_coupon_top);
        scopeText = (TextView) itemView.findViewById(R.id.tv_coupon_scope);
        platformText = (TextView) itemView.findViewById(R.id.tv_coupon_platform);
        reachAmountText = (TextView) itemView.findViewById(R.id.tv_coupon_reachamaout);
        effectTimeText = (TextView) itemView.findViewById(R.id.tv_coupon_effecttime);
        getCountText = (TextView) itemView.findViewById(R.id.tv_coupon_getcount);
        dashLine = (ImageView) itemView.findViewById(R.id.tv_coupon_dash_line);
        symbolLabel = (TextView )itemView.findViewById(R.id.tv_coupon_symbol_label);
        amountText = (TextView )itemView.findViewById(R.id.tv_coupon_amount);
        itemView.setOnClickListener(this);
    }
    public void bind(@NonNull ShopCouponModel couponModel) {
        // The currency is fixed to USD for both the symbol and the number format below.
        symbol = CurrencyUtils.getSymbol("USD");
        this.couponModel = couponModel;
        topText.setText(R.string.mycoupons_type_shop);
        // Scope text prefers couponScope, falls back to shopName, and otherwise becomes INVISIBLE
        // so the row keeps its height; e.g. an empty scope with shopName "Acme" shows the scope
        // string filled with "Acme".
        if (!TextUtils.isEmpty(couponModel.couponScope)) {
            String couponScop = context.getString(R.string.mycoupons_scope, couponModel.couponScope);
            scopeText.setText(couponScop);
            scopeText.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(couponModel.shopName)){
            String couponScop = context.getString(R.string.mycoupons_scope, couponModel.shopName);
            scopeText.setText(couponScop);
            scopeText.setVisibility(View.VISIBLE);
        } else {
            scopeText.setVisibility(View.INVISIBLE);
        }
        // The amount is formatted without a symbol, which goes into its own label on the next
        // line.
        amountText.setText(CurrencyUtils.getNumberFormatInstance("USD").format(couponModel.couponAmount));
        symbolLabel.setText(symbol);
        // Any platform value other than general or PC is shown as mobile.
        if(couponModel.availablePlatform == CouponModel.PLATFORM_GENERAL) {
            platformText.setText(R.string.mycoupons_platform_general);
        } else if(couponModel.availablePlatform == CouponModel.PLATFORM_PC) {
            platformText.setText(R.string.mycoupons_platform_pc);
        } else {
            platformText.setText(R.string.mycoupons_platform_mobile);
        }

        // reachAmount is turned into a string and handed to formatMoney with two decimal places
        // before it is placed in the template.
        final String availableReachText = context.getString(R.string.mycoupons_reachamount,
                StringUtils.formatMoney(String.valueOf(couponModel.reachAmount),2));
        reachAmountText.setText(availableReachText);
        // formatDateRange takes the effect and expire times as millisecond timestamps and, with
        // FORMAT_SHOW_DATE, prints a date range.
        String effectTimeString = context.getString(R.string.mycoupons_effecttime,
                DateUtils.formatDateRange(context, couponModel.couponEffectTime,
                        couponModel.couponExpireTime, DateUtils.FORMAT_SHOW_DATE));
        effectTimeText .setText(effectTimeString);
        final String getCount = context.getString(R.string.mycoupons_getshopcount, couponModel.maxGetCount);
        // A maxGetCount of zero hides the count line; any other value shows it again on a reused row.
        if(couponModel.maxGetCount == 0) {
            getCountText.setVisibility(View.GONE);
        } else {
            getCountText.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a later bind that shows it again always
        // has current text.
        getCountText.setText(getCount);

        // The texts are wrapped as SpannableString and set again below; no span is attached, so
        // the shown text matches what was set above.
        final SpannableString availableReachSpan = new SpannableString(availableReachText);
        final SpannableString getCountSpan = new SpannableString(getCount);
        // Every shop coupon gets the pink colors and backgrounds, set again on each bind.
        platformText.setTextColor(ColorUtils.getColor(context, R.color.pink));
        symbolLabel.setTextColor(ColorUtils.getColor(context, R.color.pink));
        amountText.setTextColor(ColorUtils.getColor(context, R.color.pink));
        dashLine.setBackgroundResource(R.drawable.repeat_coupon_dot_pink_bg);
        topText.setBackgroundResource(R.drawable.repeat_coupon_top_bg_pink);
        reachAmountText.setText(availableReachSpan);
        getCountText.setText(getCountSpan);

    }

    @Override
    public void onClick(View v) {
        // When nobody is logged in the tap only opens the account chooser; the context is cast to
        // Activity for startActivityForResult, so this holder must be created under an Activity,
        // which receives the result with REQUEST_ACCOUNT_CHOOSE.
        if(!AccountUtil.isLogined(context)) {
            Intent loginIntent =  AccountHelper.newChooseAccountIntent(
                    AccountUtil.getActiveAccount(context), null,
                    new String[]{"com.dalderia.mall"},
                    context.getString(R.string.account_selector_dialog_title, context.getString(R.string.app_name)),
                    "com.dalderia.mall", null, null);
            ((Activity)context).startActivityForResult(loginIntent, ToolbarActivity.REQUEST_ACCOUNT_CHOOSE);
        } else {
            fetchCoupon(couponModel);
        }
    }
    private void fetchCoupon(ShopCouponModel couponModel) {
        // Cancelling first means only the reply to the latest tap updates the toast field.
        ApiClient.cancelCall(call);
        if(toast != null) {
            toast.cancel();
        }
        // The coupon is claimed by its activitySn, and the returned Call is stored for cancelling.
        call = FollowApi.get(context)
                .getShopCoupon(couponModel.activitySn, new ApiClient2.ResultCallback<List<ShopCouponModel>>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<List<ShopCouponModel>> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                        if(context != null) {
                            // Any transport failure shows the same generic failure string.
                            toast = Toast.makeText(context, R.string.shopdetail_get_coupon_fail, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<List<ShopCouponModel>> result) {
                        if(context != null) {
                            // OK shows the success string, FAILURE and UNKNOWN show the server's
                            // message, and other codes show nothing.
                            switch (result.getCode()) {
                                case OK:
                                    toast = Toast.makeText(context, R.string.shopdetail_get_coupon_seccess, Toast.LENGTH_SHORT);
                                    toast.show();
                                    break;
                                case FAILURE:
                                case UNKNOWN:
                                    toast = Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT);
                                    toast.show();
                                    break;
                            }
                        }
                    }
                });
    }
}
