/*
 * Copies the views of one confirm-order product row onto the matching fields of a ChildHolder, and
 * clears those fields again. The holder's constructor triggers bind through ButterKnife, and
 * unbind drops every reference the bind step set.
 */
package com.dalderia.mall.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

/**
 * Handles ChildHolder and any subclass of it, so the same binder serves a holder type that extends
 * it.
 */
public class ConfirmPayExpandAdapter$ChildHolder$$ViewBinder<T extends ConfirmPayExpandAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Every field is looked up by layout id in the source view and cast to the field's declared
     * type. The quoted field name is the text ButterKnife puts in its error when the id is absent
     * or the view has another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.goodsImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_cart_product_pic, "field 'goodsImage'"), R.id.iv_cart_product_pic, "field 'goodsImage'");
        target.goodsTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_title, "field 'goodsTitle'"), R.id.tv_product_title, "field 'goodsTitle'");
        target.goodsSku = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_sku, "field 'goodsSku'"), R.id.tv_product_sku, "field 'goodsSku'");
        target.goodsPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_money, "field 'goodsPrice'"), R.id.tv_product_money, "field 'goodsPrice'");
        target.goodsNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_cart_num, "field 'goodsNum'"), R.id.tv_cart_num, "field 'goodsNum'");
        // The spacer and the bottom layout bound here are the views the adapter shows or hides to
        // mark the last product of a shop.
        target.space = finder.castView((View) finder.findRequiredView(source, R.id.space, "field 'space'"), R.id.space, "field 'space'");
        target.mCartItemAdvice = finder.castView((View) finder.findRequiredView(source, R.id.et_cart_item_advice, "field 'mCartItemAdvice'"), R.id.et_cart_item_advice, "field 'mCartItemAdvice'");
        target.mConponSelect = finder.castView((View) finder.findRequiredView(source, R.id.tv_confirmpay_conpon_select, "field 'mConponSelect'"), R.id.tv_confirmpay_conpon_select, "field 'mConponSelect'");
        target.mConponPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_confirmpay_conpon_price, "field 'mConponPrice'"), R.id.tv_confirmpay_conpon_price, "field 'mConponPrice'");
        target.mTotalGoodsMoney = finder.castView((View) finder.findRequiredView(source, R.id.id_total, "field 'mTotalGoodsMoney'"), R.id.id_total, "field 'mTotalGoodsMoney'");
        target.mTotalShippingMoney = finder.castView((View) finder.findRequiredView(source, R.id.id_shipping, "field 'mTotalShippingMoney'"), R.id.id_shipping, "field 'mTotalShippingMoney'");
        target.mApproximatelyMoney = finder.castView((View) finder.findRequiredView(source, R.id.id_approximately, "field 'mApproximatelyMoney'"), R.id.id_approximately, "field 'mApproximatelyMoney'");
        target.mSubTotal = finder.castView((View) finder.findRequiredView(source, R.id.id_subtotal, "field 'mSubTotal'"), R.id.id_subtotal, "field 'mSubTotal'");
        target.mCartShipping = finder.castView((View) finder.findRequiredView(source, R.id.tv_cart_shipping, "field 'mCartShipping'"), R.id.tv_cart_shipping, "field 'mCartShipping'");
        // The top layout is the product area that the adapter makes clickable, which is why it is
        // bound as a separate field.
        target.mBottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_confirmpay_bottom_layout, "field 'mBottomLayout'"), R.id.ll_confirmpay_bottom_layout, "field 'mBottomLayout'");
        target.mTopLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_confirmpay_top_layout, "field 'mTopLayout'"), R.id.ll_confirmpay_top_layout, "field 'mTopLayout'");
    }

    /**
     * Sets each of the sixteen fields that bind filled back to null, so the holder no longer keeps
     * the row's views reachable.
     */
    @Override
    public void unbind(T target) {
        target.goodsImage = null;
        target.goodsTitle = null;
        target.goodsSku = null;
        target.goodsPrice = null;
        target.goodsNum = null;
        target.space = null;
        target.mCartItemAdvice = null;
        target.mConponSelect = null;
        target.mConponPrice = null;
        target.mTotalGoodsMoney = null;
        target.mTotalShippingMoney = null;
        target.mApproximatelyMoney = null;
        target.mSubTotal = null;
        target.mCartShipping = null;
        target.mBottomLayout = null;
        target.mTopLayout = null;
    }
}
