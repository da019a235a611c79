/*
 * Feeds an ExpandableListView on the confirm-payment screen, with one group per shop's CartModel
 * and one child per CartDetailModel in that cart. Group rows show the shop name and open the shop
 * page. Child rows show a product, and only the last child of each group adds the shop footer: the
 * buyer message box, the coupon picker and the money totals. The adapter writes the buyer message
 * and the chosen coupon index straight back into the shared CartModel objects. After a coupon
 * change it redraws the footer in place and posts a CouponChangedEvent, so other code can update
 * from the same models.
 */
package com.dalderia.mall.module.pay;

import app.util2.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import event.CouponChangedEvent;

import app.util3.CurrencyUtils;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.model.CouponModel;
import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartModel;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import app.base.EventBusProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Row views are recycled through view holders kept in each view's tag, so every bind must
 * overwrite all state a previous row may have left behind.
 */
public class ConfirmPayExpandAdapter extends BaseExpandableListAdapter {
    private static final String LOG_TAG = "ConfirmPayExpandAdapter";

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference and not copied, so changes the caller makes to these cart objects show up
     * the next time rows are bound.
     */
    private List<CartModel> cartModels = new ArrayList<>(1);

    private CouponModel selectedCoupon;
    private long selectedPosition;
    private boolean isEditable = false;

    /**
     * The ids returned below are plain positions, so a given id always stands for the same index.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * A null list becomes an immutable empty list, so the group count is 0 and no row is ever
     * requested. isEditable only records the flag that is passed in.
     */
    public ConfirmPayExpandAdapter(@NonNull Context context, List<CartModel> cartModels, boolean isEditable) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (cartModels == null) {
            this.cartModels = Collections.emptyList();
        } else {
            this.cartModels = cartModels;
        }
        selectedPosition = -1;
        this.isEditable = isEditable;
    }

    /**
     * Returns null when the child index is past the cart's details. The group index itself is not
     * range-checked, so an out-of-range group throws from List.get.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (cartModels != null) {
            CartModel cartModel = cartModels.get(groupPosition);
            if (cartModel != null && cartModel.cartDetails != null && childPosition < cartModel.cartDetails.size()) {
                return cartModel.cartDetails.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates the row once, then reuses the holder stored in the view's tag. Every branch below
     * resets what it depends on, because a recycled view may have shown a different cart or a
     * different product.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            // No parent is passed, so the root's layout params from XML are not applied at inflate
            // time.
            convertView = inflater.inflate(R.layout.list_item_confirmpay_view, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        if (cartModels != null && groupPosition < cartModels.size()) {
            final CartModel cartModel = cartModels.get(groupPosition);
            if (cartModel != null && cartModel.cartDetails != null && childPosition < cartModel.cartDetails.size()) {
                final CartDetailModel cartDetail = cartModel.cartDetails.get(childPosition);
                // Only the last product of a cart carries that cart's footer. For a cart with 3
                // details, child index 2 shows the footer and indices 0 and 1 hide it.
                if (childPosition == cartModel.cartDetails.size() - 1) {
                    final List<CouponModel> coupons = cartModel.coupons;
                    // a recycled view still carries the watcher of the cart it showed before
                    if (holder.adviceWatcher != null) {
                        holder.mCartItemAdvice.removeTextChangedListener(holder.adviceWatcher);
                    }
                    // The text is set before the new watcher is attached, so loading the stored
                    // message does not trigger a write back into the model.
                    holder.mCartItemAdvice.setText(cartModel.buyerMsg);
                    holder.adviceWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The trimmed text is stored even when it is longer than 200
                            // characters. The toast is only a notice and does not block the input.
                            String advice = s.toString().trim();
                            if (!TextUtils.isEmpty(advice) && advice.length() > 200) {
                                ToastUtils.toastShow(context, R.string.confirm_pay_advice_error);
                            }
                            cartModel.buyerMsg = advice;
                        }
                    };
                    holder.mCartItemAdvice.addTextChangedListener(holder.adviceWatcher);

                    // The holder is copied into a final local so the dialog callback can redraw
                    // this row's coupon fields.
                    final ChildHolder childHolder = holder;
                    holder.mConponSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no coupons, a tap does nothing and the footer keeps its
                            // zero-discount text from bindCouponPrices.
                            if (coupons != null && coupons.size() > 0) {
                                String[] strConpons = new String[coupons.size()];
                                for (int i = 0; i < coupons.size(); i++) {
                                    CouponModel coupon = coupons.get(i);
                                    // The dialog labels follow the order of the coupons list, so
                                    // the index a user picks is also the index into that list.
                                    strConpons[i] = context.getString(R.string.confirm_pay_coupon_select, coupon.currencyReachAmount, coupon.currencyCouponAmount);
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setItems(strConpons, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chosen index is kept on the shared CartModel, and
                                        // bindCouponPrices and bindTotals later read the coupon
                                        // back from this index.
                                        cartModel.conponpos = which;
                                        // Redraws this row's coupon and total fields at once. The
                                        // event lets code outside this adapter recalculate from
                                        // the updated model.
                                        bindCouponPrices(childHolder, cartModel, coupons);
                                        EventBusProvider.get().post(new CouponChangedEvent());
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }
                        }
                    });
                    bindCouponPrices(holder, cartModel, coupons);

                    // Rows that are not last set these views to GONE, so a recycled footer row
                    // does not show a second footer.
                    holder.space.setVisibility(View.VISIBLE);
                    holder.mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.space.setVisibility(View.GONE);
                    holder.mBottomLayout.setVisibility(View.GONE);
                }

                // With an empty image URL a recycled row shows the default image. An empty goods
                // name leaves the previous name in place.
                if (!TextUtils.isEmpty(cartDetail.listImage)) {
                    Glide.with(context).load(cartDetail.listImage).crossFade().error(R.drawable.ic_default).into(holder.goodsImage);
                } else {
                    Glide.clear(holder.goodsImage);
                    holder.goodsImage.setImageResource(R.drawable.ic_default);
                }

                if (!TextUtils.isEmpty(cartDetail.goodsName)) {
                    holder.goodsTitle.setText(cartDetail.goodsName);
                }
                if (!TextUtils.isEmpty(cartDetail.specDesc)) {
                    // Underscore separators in the spec text are shown as full-width semicolons.
                    // For example, "Red_XL" becomes "Red；XL".
                    if (cartDetail.specDesc.contains("_")) {
                        holder.goodsSku.setText(cartDetail.specDesc.replace("_", "；"));
                    } else {
                        holder.goodsSku.setText(cartDetail.specDesc);
                    }
                    holder.goodsSku.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the line's height, so rows with and without a spec keep the
                    // same layout.
                    holder.goodsSku.setVisibility(View.INVISIBLE);
                }

                // The unit price comes from the currencyPrice field and is formatted to 2 decimals
                // inside the dollar format string.
                String money = context.getString(R.string.format_money_dollar, StringUtils.formatMoney(String.valueOf(cartDetail.currencyPrice), 2));
                holder.goodsPrice.setText(money);

                String goodsNum = context.getString(R.string.order_goods_count, cartDetail.quantity);
                holder.goodsNum.setText(goodsNum);

                // The listener is set again on every bind, so a recycled row opens the product it
                // shows now and not the one it showed before.
                holder.mTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("goods_id", cartDetail.goodsId);
                        intent.putExtra("goods_title", cartDetail.goodsName);
                        context.startActivity(intent);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Fills the coupon text and the footer money fields for one cart. If coupons is non-empty,
     * conponpos must be a valid index into it, because it is passed straight to List.get. A null
     * coupon entry, or no coupons at all, shows a zero discount and the no-coupon label.
     */
    private void bindCouponPrices(ChildHolder holder, CartModel cartModel, List<CouponModel> coupons) {
        if (coupons != null && coupons.size() > 0) {
            CouponModel coupon = coupons.get(cartModel.conponpos);
            if (coupon != null) {
                String couponAmount = context.getString(R.string.confirm_pay_coupon_price, StringUtils.formatMoney(String.valueOf(coupon.currencyCouponAmount), 2));
                holder.mConponPrice.setText(couponAmount);
                String couponSelect = context.getString(R.string.confirm_pay_coupon_select, coupon.currencyReachAmount, coupon.currencyCouponAmount);
                holder.mConponSelect.setText(couponSelect);
            } else {
                String couponAmount = context.getString(R.string.confirm_pay_coupon_price, StringUtils.formatMoney(String.valueOf(0), 2));
                holder.mConponPrice.setText(couponAmount);
                holder.mConponSelect.setText(R.string.confirm_pay_coupon_null);
            }
        } else {
            String couponAmount = context.getString(R.string.confirm_pay_coupon_price, StringUtils.formatMoney(String.valueOf(0), 2));
            holder.mConponPrice.setText(couponAmount);
            holder.mConponSelect.setText(R.string.confirm_pay_coupon_null);
        }
        List<CartDetailModel> cartDetails = cartModel.cartDetails;
        if (cartDetails != null) {
            // Sums quantity times unit price in both the base and the currency fields. For
            // example, details priced 10 × 2 and 5 × 1 give 25 for that field's total.
            BigDecimal totalPrice = new BigDecimal(0);
            BigDecimal currencyTotalPrice = new BigDecimal(0);
            // The summed quantity is kept here but not displayed in this method.
            long quantity = 0;
            for (CartDetailModel detailModel : cartDetails) {
                BigDecimal price = detailModel.price.multiply(BigDecimal.valueOf(detailModel.quantity));
                BigDecimal currencyPrice = detailModel.currencyPrice.multiply(BigDecimal.valueOf(detailModel.quantity));
                totalPrice = totalPrice.add(price);
                currencyTotalPrice = currencyTotalPrice.add(currencyPrice);
                quantity = quantity + detailModel.quantity;
                // This line is rewritten on every pass through the loop, so the shipping text of
                // the last detail is the one that stays.
                String shippingAddress = context.getString(R.string.shipping_cart_shipto_tips, detailModel.currencyFreight, detailModel.regionName, detailModel.expressNameEn);
                holder.mCartShipping.setText(shippingAddress);
            }

            // The subtotal and the freight come from the cart's own fields and not from the sums
            // computed above.
            String subTotal = context.getString(R.string.format_money_dollar, cartModel.currencySubTotalPrice);
            holder.mSubTotal.setText(subTotal);

            String currencyTotalFreight = context.getString(R.string.format_money_dollar, cartModel.currencyTotalFreight);
            holder.mTotalShippingMoney.setText(currencyTotalFreight);

            bindTotals(holder, cartModel, coupons, totalPrice, currencyTotalPrice);
        } else {
            // When the detail list is null, only the total and the approximate amount are reset to
            // zero. The subtotal, shipping and shipping-address lines keep whatever the recycled
            // view showed before.
            String total = context.getString(R.string.format_money_dollar, StringUtils.formatMoney(String.valueOf(0), 2));
            holder.mTotalGoodsMoney.setText(total);

            String approxMoney = context.getString(R.string.shopping_approximately, CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(0), 2), "CNY"));
            holder.mApproximatelyMoney.setText(approxMoney);
        }
    }

    /**
     * Computes the cart total from the summed item prices minus the coupon amount plus freight.
     * The currency fields are shown as USD, and the base-price fields as the approximate CNY
     * amount. It reads the coupon from conponpos under the same index rule as bindCouponPrices.
     */
    private void bindTotals(ChildHolder holder, CartModel cartModel, List<CouponModel> coupons, BigDecimal totalPrice, BigDecimal currencyTotalPrice) {
        if (coupons != null && coupons.size() > 0) {
            CouponModel coupon = coupons.get(cartModel.conponpos);
            if (coupon != null) {
                // For example, currency items 30.00, a coupon of 5.00 and freight of 2.00 give
                // 30.00 − 5.00 + 2.00 = 27.00.
                String total = CurrencyUtils.format(currencyTotalPrice.subtract(coupon.currencyCouponAmount).add(cartModel.currencyTotalFreight), "USD");
                holder.mTotalGoodsMoney.setText(total);

                String approxMoney = context.getString(R.string.shopping_approximately, CurrencyUtils.format(totalPrice.subtract(coupon.couponAmount).add(cartModel.totalFreight), "CNY"));
                holder.mApproximatelyMoney.setText(approxMoney);
            } else {
                // A null coupon entry adds no discount: items plus freight, so 30.00 + 2.00 gives
                // 32.00.
                String total = context.getString(R.string.format_money_dollar, StringUtils.formatMoney(String.valueOf(currencyTotalPrice.add(cartModel.currencyTotalFreight)), 2));
                holder.mTotalGoodsMoney.setText(total);

                String approxMoney = context.getString(R.string.shopping_approximately, CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(totalPrice.add(cartModel.totalFreight)), 2), "CNY"));
                holder.mApproximatelyMoney.setText(approxMoney);
            }
        } else {
            // With no coupons, the total is also items plus freight in both currencies.
            String total = CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(currencyTotalPrice.add(cartModel.currencyTotalFreight)), 2), "USD");
            holder.mTotalGoodsMoney.setText(total);

            String approxMoney = context.getString(R.string.shopping_approximately, CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(totalPrice.add(cartModel.totalFreight)), 2), "CNY"));
            holder.mApproximatelyMoney.setText(approxMoney);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Gives the number of products in the cart, or 0 when the cart or its detail list is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (cartModels != null) {
            CartModel cartModel = cartModels.get(groupPosition);
            if (cartModel != null && cartModel.cartDetails != null) {
                return cartModel.cartDetails.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (cartModels != null) {
            return cartModels.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        // Only the null branch can return 0 here when the list is empty, because the constructor
        // replaces a null list with an empty one.
        return (cartModels != null) ? cartModels.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Like getChildView, it inflates the header once and later reuses the ParentHolder from the
     * tag.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_confirmpay_main, null);
            holder = new ParentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }

        // There is no range check here, so groupPosition must be below getGroupCount().
        final CartModel cartModel = cartModels.get(groupPosition);
        if (cartModel != null) {
            // An empty shop name leaves the recycled row's previous name on screen.
            if (!TextUtils.isEmpty(cartModel.shopName)) {
                holder.mShopName.setText(cartModel.shopName);
            }

            // The click listener is rebound on each call, so the header always opens the shop of
            // the cart it currently shows.
            holder.mShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailActivity.start(context, cartModel.shopId, ShopDetailActivity.TAB_ALL);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the shop header views. ButterKnife fills them in the constructor through
     * ParentHolder$$ViewBinder.
     */
    static class ParentHolder {
        @Bind(R.id.tv_cart_shop_name)
        TextView mShopName;
        @Bind(R.id.rl_cart_shop)
        RelativeLayout mShop;

        public ParentHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one product row's views, including the footer views that only the last product of a
     * cart makes visible.
     */
    static class ChildHolder {
        @Bind(R.id.iv_cart_product_pic)
        ImageView goodsImage;
        @Bind(R.id.tv_product_title)
        TextView goodsTitle;
        @Bind(R.id.tv_product_sku)
        TextView goodsSku;
        @Bind(R.id.tv_product_money)
        TextView goodsPrice;
        @Bind(R.id.tv_cart_num)
        TextView goodsNum;
        @Bind(R.id.space)
        Space space;
        @Bind(R.id.et_cart_item_advice)
        AppCompatEditText mCartItemAdvice;
        @Bind(R.id.tv_confirmpay_conpon_select)
        TextView mConponSelect;
        @Bind(R.id.tv_confirmpay_conpon_price)
        TextView mConponPrice;
        @Bind(R.id.id_total)
        TextView mTotalGoodsMoney;
        @Bind(R.id.id_shipping)
        TextView mTotalShippingMoney;
        @Bind(R.id.id_approximately)
        TextView mApproximatelyMoney;
        @Bind(R.id.id_subtotal)
        TextView mSubTotal;
        @Bind(R.id.tv_cart_shipping)
        TextView mCartShipping;
        @Bind(R.id.ll_confirmpay_bottom_layout)
        LinearLayout mBottomLayout;
        @Bind(R.id.ll_confirmpay_top_layout)
        LinearLayout mTopLayout;

        /**
         * Holds the watcher attached to the message box, so the next bind of this recycled view
         * can detach it before adding a new one.
         */
        TextWatcher adviceWatcher;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
