/*
 * Backs a two-level expandable cart list in which each group is a shop's CartModel and each child
 * is one of its CartDetailModel lines. Selection is held in three places: the adapter flags
 * isAllSeleted and isSetAllSelected, each group's checked flag and each line's isCheck. Click
 * handlers change these and call notifyDataSetChanged, and getGroupView and getChildView then
 * re-derive the checkboxes from them. Each child bind recomputes its group's totals, which only
 * the last child displays. Changes are also pushed to CartSelectionManager and posted as
 * CartTypeState events, and quantity edits are sent to CartApi.
 */
package com.dalderia.mall.module.cart;

import app.util2.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.CartApi;
import app.base.EventBusProvider;
import app.util3.CurrencyUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;
import event.CartTypeState;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车适配器
 */
public class CartAdapter extends BaseExpandableListAdapter {
    private static final String TAG = LogUtils.makeLogTag("CartExpandAdapter");

    private Context context;
    /**
     * Used only for taps on a line's SKU text, which go to onSkuClick with the tapped detail.
     */
    private CartItemListener listener;
    /**
     * The caller's list is kept by reference, so the adapter edits the very CartModel and
     * CartDetailModel objects the caller holds. getGroupCount, getGroupView and setAllSelected
     * dereference it without a null check.
     */
    private List<CartModel> cartModels;

    public CartAdapter(@NonNull Context context, @NonNull List<CartModel> list, final CartItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.cartModels = list;
    }

    /**
     * 重置实付款
     *
     * @param cartModel 购物车model
     */
    private void resetTotals(CartModel cartModel) {
        // The plain amounts feed the CNY approximation and the currency-prefixed ones are shown as
        // USD. addDetailTotals only adds onto these fields, so a fresh sum must start from zero
        // here, or earlier binds would be counted twice.
        cartModel.currencySubTotalPrice = new BigDecimal(0);
        cartModel.currencyTotalFreight = new BigDecimal(0);
        cartModel.currencyTotalPrice = new BigDecimal(0);
        cartModel.subTotalPrice = new BigDecimal(0);
        cartModel.totalFreight = new BigDecimal(0);
        cartModel.totalPrice = new BigDecimal(0);
    }

    /**
     * 增加实付款
     *
     * @param cartModel 购物车
     * @param detail    购物车详情
     * @param isAdd     是否加
     */
    private void addDetailTotals(CartModel cartModel, CartDetailModel detail, boolean isAdd) {
        // With isAdd false nothing changes. Otherwise the line adds price times quantity to the
        // subtotal and its freight once, not per unit. For example, 2.50 × 3 plus freight 1.00
        // gives subtotal 7.50, freight 1.00 and total 8.50. A second line at 4.00 × 1 with freight
        // 0.50 raises these to 11.50, 1.50 and 13.00.
        if (isAdd) {
            cartModel.currencySubTotalPrice = cartModel.currencySubTotalPrice.add(detail.currencyPrice.multiply(new BigDecimal(detail.quantity)));
            cartModel.currencyTotalFreight = cartModel.currencyTotalFreight.add(detail.currencyFreight);
            cartModel.currencyTotalPrice = cartModel.currencySubTotalPrice.add(cartModel.currencyTotalFreight);
            cartModel.subTotalPrice = cartModel.subTotalPrice.add(detail.price.multiply(new BigDecimal(detail.quantity)));
            cartModel.totalFreight = cartModel.totalFreight.add(detail.freight);
            cartModel.totalPrice = cartModel.subTotalPrice.add(cartModel.totalFreight);
        }
    }

    /**
     * Re-sums the whole group from zero. It uses the same selection test as getChildView, so the
     * totals agree with the checkboxes that are drawn.
     */
    private void recomputeTotals(CartModel cartModel) {
        resetTotals(cartModel);
        for (CartDetailModel d : cartModel.cartDetails) {
            // Null lines are skipped, so they count as unselected.
            if (d != null)
                addDetailTotals(cartModel, d, isAllSeleted || cartModel.checked || (d.isCheck && !isSetAllSelected));
        }
    }

    /**
     * 是否全部选中
     */
    private boolean isAllSeleted = false;

    /**
     * Set by setAllSelected and cleared by any line or shop checkbox click. While it is set, a
     * line's own isCheck is ignored, so after setAllSelected(false) every line renders unchecked
     * even if isCheck was true.
     */
    private boolean isSetAllSelected = false;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without a detail list or for a child index at or beyond the
        // list size.
        if (cartModels != null && cartModels.size() > groupPosition - 1) {
            List<CartDetailModel> list = cartModels.get(groupPosition).cartDetails;
            if (list != null && childPosition < list.size()) {
                return list.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's index within its group serves as its id.
        return childPosition;
    }


    /**
     * Binds one cart line. It derives the checkbox from the flags, writes the result back to
     * detail.isCheck and refreshes the group totals. It then fills the text and images and
     * installs the click handlers for selection, quantity, SKU and opening the goods page.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, final ViewGroup viewGroup) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_cart_view, viewGroup, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Totals are recomputed for the whole group each time a child binds.
        final CartModel cartModel = cartModels.get(groupPosition);
        // A recycled row returned here keeps whatever the previous line showed.
        if (cartModel == null || cartModel.cartDetails == null)
            return convertView;
        final List<CartDetailModel> list = cartModel.cartDetails;
        final CartDetailModel detail = list.get(childPosition);
        if (detail == null)
            return convertView;
        // Only the group's last line shows the spacer and the totals block. With 3 lines, index 2
        // shows them and indexes 0 and 1 hide them.
        if (childPosition == list.size() - 1) {
            holder.space.setVisibility(View.VISIBLE);
            holder.totalMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
            holder.totalMoneyLayout.setVisibility(View.GONE);
        }
        // The line is checked if everything is selected, if its shop is checked, or if it was
        // checked itself and no setAllSelected call is still in force. The outcome is written back
        // to isCheck, so later counts in getGroupView see it.
        if (isAllSeleted || cartModel.checked || (detail.isCheck && !isSetAllSelected)) {
            holder.checkBox.setChecked(true);
            detail.isCheck = true;
            CartSelectionManager.get().update(true, detail, true);
            recomputeTotals(cartModel);
        } else {
            holder.checkBox.setChecked(false);
            detail.isCheck = false;
            CartSelectionManager.get().update(false, detail, true);
            recomputeTotals(cartModel);
        }
        // Posted on every bind, including a plain scroll, so listeners are notified after each
        // line's state is reapplied.
        EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_SELECTION_CHANGED));

        if (!TextUtils.isEmpty(detail.specDesc)) {
            // Underscores become full-width semicolons, so "Red_XL" is shown as "Red；XL".
            holder.sku.setText(detail.specDesc.replace('_', '；').trim());
            holder.sku.setVisibility(View.VISIBLE);
        } else
            holder.sku.setVisibility(View.INVISIBLE);
        // Tapping the SKU text lets the listener change the line's SKU.
        holder.sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSkuClick(detail);
            }
        });
        if (!TextUtils.isEmpty(detail.listImage)) {
            Glide.with(context).load(detail.listImage).crossFade().error(R.drawable.ic_default).into(holder.imageView);
        } else {
            // Clearing cancels any pending load started for this recycled view, so an older image
            // cannot replace the placeholder.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_default);
        }
        if (!TextUtils.isEmpty(detail.goodsName)) {
            holder.title.setText(detail.goodsName);
        }

        // The format receives the line's freight, region name and express name in that order.
        String text = context.getString(R.string.shipping_cart_shipto_tips, detail.currencyFreight, detail.regionName, detail.expressNameEn);
        holder.shipTo.setText(text);
        // The three USD figures and the CNY approximation all come from the group totals that
        // recomputeTotals has just built. Each value's BigDecimal text is passed to formatMoney
        // with 2 and then to CurrencyUtils.format with a currency code.
        holder.subtotalMoney.setText(CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(cartModel.currencySubTotalPrice), 2), "USD"));
        holder.shipMoney.setText(CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(cartModel.currencyTotalFreight), 2), "USD"));
        holder.totalMoney.setText(CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(cartModel.currencyTotalPrice), 2), "USD"));
        String local = context.getString(R.string.shopping_approximately, CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(cartModel.totalPrice), 2), "CNY"));
        holder.localMoney.setText(local);
        String money = context.getString(R.string.shopping_cart_piece, CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(detail.currencyPrice), 2), "USD"));
        SpannableString spanText = new SpannableString(money);
        // Only the last six characters of the formatted piece price take the gray_333333 color.
        // The span start is length minus 6, so the string needs at least six characters.
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_333333)), money.length() - 6, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.money.setText(spanText);
        holder.num.setText(detail.quantity + "");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Flips only this line and marks it in CartSelectionManager. After the refresh,
        // getGroupView recounts the checked lines and may set or clear the shop checkbox.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.isCheck = !detail.isCheck;

                resetTotals(cartModel);
                // Unchecking has to clear the shop flag as well. Otherwise the shop-level override
                // in getChildView would re-check this line on the next bind.
                if (!detail.isCheck) {
                    cartModel.checked = false;
                }
                CartSelectionManager.get().update(detail.isCheck, detail, true);
                EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_SELECTION_CHANGED));

                // Both flags are cleared, so from now on each line's own isCheck decides its
                // state.
                isAllSeleted = false;
                isSetAllSelected = false;

                notifyDataSetChanged();
            }
        });
        // The quantity changes locally and on screen first. The change is then reported with false
        // as the last update argument, a reload event is posted, and the new count is sent for
        // this cartid.
        holder.reducebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum is 1, so at 1 only a toast is shown and nothing is sent.
                if (detail.quantity == 1) {
                    ToastUtils.toastShow(context, R.string.shopping_cart_noless_goods);
                    return;
                } else {
                    detail.quantity--;
                    holder.num.setText(String.valueOf(detail.quantity));
                    CartSelectionManager.get().update(detail.isCheck, detail, false);
                    EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_RELOAD_LIST));

                    CartApi.get(context).changeCartItemNum(detail.quantity, detail.cartid, new ApiClient2.ResultCallback<String>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<String> result) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result) {

                        }
                    });
                }
            }
        });

        // Mirrors the minus button with showStock as the upper bound. With showStock 5, quantities
        // 1 to 4 step up and 5 shows the toast with the stock count.
        holder.addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops growth once the quantity reaches or exceeds showStock.
                if (detail.quantity >= detail.showStock) {
                    ToastUtils.toastShow(context, context.getString(R.string.shopping_cart_more_stock, detail.showStock));
                    return;
                } else {
                    detail.quantity++;
                    holder.num.setText(String.valueOf(detail.quantity));
                    CartSelectionManager.get().update(detail.isCheck, detail, false);
                    EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_RELOAD_LIST));

                    CartApi.get(context).changeCartItemNum(detail.quantity, detail.cartid, new ApiClient2.ResultCallback<String>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<String> result) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result) {

                        }
                    });
                }
            }
        });

        // The tapped count opens a quantity dialog. context must be an Activity because the dialog
        // is shown with a cast to Activity.
        holder.num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CartQuantityDialog(detail.quantity, detail.showStock).show((Activity) context, new CartQuantityDialog.QuantityChangeListener() {
                    @Override
                    public void changeNum(int num) {
                        // An entry above stock is clamped and reported. With showStock 5, entering
                        // 8 stores 5 and shows the toast.
                        if (num > detail.showStock) {
                            ToastUtils.toastShow(context, context.getString(R.string.shopping_cart_more_stock, detail.showStock));
                            detail.quantity = detail.showStock;
                        } else
                            detail.quantity = num;
                        holder.num.setText(String.valueOf(detail.quantity));
                        CartSelectionManager.get().update(detail.isCheck, detail, false);
                        EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_RELOAD_LIST));

                        CartApi.get(context).changeCartItemNum(detail.quantity, detail.cartid, new ApiClient2.ResultCallback<String>() {
                            @Override
                            public void onFailure(@NonNull Request request, Throwable throwable) {

                            }

                            @Override
                            public void onResponse(@NonNull ApiResult<String> result) {

                            }

                            @Override
                            public void onPostFailure(@NonNull Request request, Throwable throwable) {

                            }

                            @Override
                            public void onPostResponse(@NonNull ApiResult<String> result) {

                            }
                        });
                    }
                });
            }
        });

        // This second assignment replaces the row's earlier click listener, so tapping the row
        // opens the goods detail page with the goods_id and goods_title extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", detail.goodsId);
                intent.putExtra("goods_title", detail.goodsName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list is null or the position is out of range. Otherwise it returns
        // the size of the group's detail list.
        return cartModels == null || cartModels.size() <= groupPosition - 1 ? 0 : cartModels.get(groupPosition).cartDetails.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for an out-of-range position, as getChild does.
        if (cartModels != null && cartModels.size() > groupPosition - 1)
            return cartModels.get(groupPosition);
        else
            return null;
    }

    @Override
    public int getGroupCount() {
        return cartModels.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a shop header. It zeroes the group totals, shows Edit or Finish from cartModel.edited,
     * and derives and writes back the shop checkbox. It also installs handlers for opening the
     * shop and for toggling every line in it.
     */
    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        final ParentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_cart, viewGroup, false);
            holder = new ParentHolder(convertView);
            holder.mTvCartShopEdit.setText(R.string.btn_edit);
            convertView.setTag(holder);
        } else
            holder = (ParentHolder) convertView.getTag();
        final CartModel cartModel = cartModels.get(groupPosition);
        // The totals are zeroed here and rebuilt as each child of the group binds.
        resetTotals(cartModel);

        if (cartModel.edited) {
            holder.mTvCartShopEdit.setText(R.string.btn_finish);
        } else {
            holder.mTvCartShopEdit.setText(R.string.btn_edit);
        }

        int checkedSize = 0;
        if (cartModel.cartDetails != null) {
            for (CartDetailModel detail : cartModel.cartDetails) {
                // Counts lines whose isCheck is set. For example, 2 of 3 lines checked gives
                // checkedSize 2.
                checkedSize = detail.isCheck ? ++checkedSize : checkedSize;
            }
        }
        // The shop stays unchecked unless everything is selected, the shop is already checked, or
        // every line is checked while setAllSelected is not in force. With 2 of 3 lines checked it
        // is unchecked. With 3 of 3 it becomes checked, which then forces all its lines checked on
        // their next bind.
        if (!isAllSeleted && !cartModel.checked && (cartModel.cartDetails == null || checkedSize != cartModel.cartDetails.size()
                || isSetAllSelected)) {
            holder.mIvCartShopCheckbox.setChecked(false);
            cartModel.checked = false;
        } else {
            holder.mIvCartShopCheckbox.setChecked(true);
            cartModel.checked = true;
        }
        // A non-empty shopName shows shopNameEn. An empty one shows the official label.
        if (!TextUtils.isEmpty(cartModel.shopName))
            holder.mIvCartShopName.setText(cartModel.shopNameEn);
        else
            holder.mIvCartShopName.setText(R.string.official_label);
        holder.mRlCartShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailActivity.start(context, cartModel.shopId, ShopDetailActivity.TAB_ALL);
            }
        });
        // Toggles the shop and copies the new state to every line and to CartSelectionManager. It
        // then clears both adapter flags and refreshes so the lines and totals redraw.
        holder.mIvCartShopCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartModel.checked = !cartModel.checked;
                resetTotals(cartModel);
                List<CartDetailModel> list = cartModel.cartDetails;
                if (list != null) {
                    for (CartDetailModel detail : list) {
                        detail.isCheck = cartModel.checked;
                        CartSelectionManager.get().update(detail.isCheck, detail, true);
                    }
                }
                EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_SELECTION_CHANGED));

                isSetAllSelected = false;
                isAllSeleted = false;

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are reported even though ids are plain positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lines are not selectable through the list itself. Taps are handled by the row and button
        // listeners installed in getChildView.
        return false;
    }

    /**
     * 设置是否全选
     */
    public void setAllSelected(boolean allSelected) {
        // Setting isSetAllSelected makes the choice override each line's isCheck until any
        // checkbox is clicked. Only the shop flags are written here. Each line's isCheck is
        // corrected when the line next binds after notifyDataSetChanged.
        isAllSeleted = allSelected;
        isSetAllSelected = true;
        int length = cartModels.size();
        for (int i = 0; i < length; i++) {
            CartModel cartModel = cartModels.get(i);
            // Null groups are skipped, but a group's detail list is read without a null check.
            if (cartModel != null) {
                cartModel.checked = allSelected;
                List<CartDetailModel> list = cartModel.cartDetails;
                for (int j = 0; j < list.size(); j++) {
                    CartDetailModel model = list.get(j);
                    CartSelectionManager.get().update(allSelected, model, true);
                    resetTotals(cartModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Views of one shop header row, filled by ButterKnife.bind when the row is first inflated and
     * then kept in the view's tag for reuse.
     */
    static class ParentHolder {
        @Bind(R.id.cb_cart_shop_select)
        public AppCompatCheckBox mIvCartShopCheckbox;
        @Bind(R.id.tv_cart_shop_name)
        public TextView mIvCartShopName;
        @Bind(R.id.tv_cart_shop_edit)
        public TextView mTvCartShopEdit;
        @Bind(R.id.rl_cart_shop)
        public RelativeLayout mRlCartShop;

        public ParentHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of one cart line row, including the totals block that only the group's last line makes
     * visible. It is kept in the row's tag so recycled rows skip the lookup.
     */
    static class ChildHolder {
        @Bind(R.id.iv_cart_select)
        public AppCompatCheckBox checkBox;
        @Bind(R.id.iv_cart_product_pic)
        public ImageView imageView;
        @Bind(R.id.tv_product_title)
        public TextView title;
        @Bind(R.id.tv_product_money)
        public TextView money;
        @Bind(R.id.iv_cart_num_reduce)
        public ImageView reducebtn;
        @Bind(R.id.tv_cart_num_edit)
        public TextView num;
        @Bind(R.id.iv_cart_num_add)
        public ImageView addbtn;
        @Bind(R.id.tv_product_sku)
        public TextView sku;
        @Bind(R.id.rl_cart_product_unedit)
        public RelativeLayout uneditLayout;
        @Bind(R.id.tv_shopping_cart_shipto)
        public TextView shipTo;
        @Bind(R.id.ll_shipping_cart_total_money)
        public LinearLayout totalMoneyLayout;
        @Bind(R.id.tv_shipping_cart_subtotal)
        public TextView subtotalMoney;
        @Bind(R.id.tv_shipping_cart_ship)
        public TextView shipMoney;
        @Bind(R.id.tv_shipping_cart_total)
        public TextView totalMoney;
        @Bind(R.id.tv_shipping_cart_dollar_total)
        public TextView localMoney;
        @Bind(R.id.space)
        public TextView space;

        public ChildHolder(View itemView) {
            // Every bound view is required, so inflating a layout without one of these ids fails
            // at this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
