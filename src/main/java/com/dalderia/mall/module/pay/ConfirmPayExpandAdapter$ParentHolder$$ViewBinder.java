/*
 * Binds a shop header row's views onto a ParentHolder: the shop name text and the clickable shop
 * container. Unbind clears both again.
 */
package com.dalderia.mall.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class ConfirmPayExpandAdapter$ParentHolder$$ViewBinder<T extends ConfirmPayExpandAdapter.ParentHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mShopName = finder.castView((View) finder.findRequiredView(source, R.id.tv_cart_shop_name, "field 'mShopName'"), R.id.tv_cart_shop_name, "field 'mShopName'");
        target.mShop = finder.castView((View) finder.findRequiredView(source, R.id.rl_cart_shop, "field 'mShop'"), R.id.rl_cart_shop, "field 'mShop'");
    }

    /**
     * Nulls the two fields that bind set, so the holder drops its view references.
     */
    @Override
    public void unbind(T target) {
        target.mShopName = null;
        target.mShop = null;
    }
}
