/*
 * Implements ButterKnife's ViewBinder for CartAdapter's ParentHolder, which the holder's
 * ButterKnife.bind call uses. bind looks up the four required views of a shop header row by id,
 * casts each to its field's type and stores it. unbind clears the same four fields.
 */
package com.dalderia.mall.module.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class CartAdapter$ParentHolder$$ViewBinder<T extends CartAdapter.ParentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_cart_shop_select, "field 'mIvCartShopCheckbox'");
    target.mIvCartShopCheckbox = finder.castView(view, R.id.cb_cart_shop_select, "field 'mIvCartShopCheckbox'");
    view = finder.findRequiredView(source, R.id.tv_cart_shop_name, "field 'mIvCartShopName'");
    target.mIvCartShopName = finder.castView(view, R.id.tv_cart_shop_name, "field 'mIvCartShopName'");
    view = finder.findRequiredView(source, R.id.tv_cart_shop_edit, "field 'mTvCartShopEdit'");
    target.mTvCartShopEdit = finder.castView(view, R.id.tv_cart_shop_edit, "field 'mTvCartShopEdit'");
    view = finder.findRequiredView(source, R.id.rl_cart_shop, "field 'mRlCartShop'");
    target.mRlCartShop = finder.castView(view, R.id.rl_cart_shop, "field 'mRlCartShop'");
  }

  /**
   * Clears exactly the four references that bind assigned, so the header holder stops keeping its
   * row's views.
   */
  @Override public void unbind(T target) {
    target.mIvCartShopCheckbox = null;
    target.mIvCartShopName = null;
    target.mTvCartShopEdit = null;
    target.mRlCartShop = null;
  }
}
