/*
 * Implements ButterKnife's ViewBinder for CartAdapter's ChildHolder, which the holder's
 * ButterKnife.bind call uses. bind fills sixteen holder fields from one inflated cart-line row,
 * and unbind clears the same sixteen fields. Each lookup goes through the Finder. The lookup and
 * the cast both receive an error text naming the field. If a view id is missing or the view has
 * the wrong type, the failure message names the affected holder field.
 */
package com.dalderia.mall.module.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class CartAdapter$ChildHolder$$ViewBinder<T extends CartAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the same two steps for each id in turn. findRequiredView locates the view under source,
   * and castView assigns it to the holder field's declared type. Because findRequiredView is the
   * required variant, a row layout without one of these ids fails here instead of leaving a field
   * null for getChildView to use later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error message. It has to match the field name so a
    // missing-view failure points at the right ChildHolder field.
    view = finder.findRequiredView(source, R.id.iv_cart_select, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.iv_cart_select, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.iv_cart_product_pic, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_cart_product_pic, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_product_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_product_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_product_money, "field 'money'");
    target.money = finder.castView(view, R.id.tv_product_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.iv_cart_num_reduce, "field 'reducebtn'");
    target.reducebtn = finder.castView(view, R.id.iv_cart_num_reduce, "field 'reducebtn'");
    view = finder.findRequiredView(source, R.id.tv_cart_num_edit, "field 'num'");
    target.num = finder.castView(view, R.id.tv_cart_num_edit, "field 'num'");
    view = finder.findRequiredView(source, R.id.iv_cart_num_add, "field 'addbtn'");
    target.addbtn = finder.castView(view, R.id.iv_cart_num_add, "field 'addbtn'");
    view = finder.findRequiredView(source, R.id.tv_product_sku, "field 'sku'");
    target.sku = finder.castView(view, R.id.tv_product_sku, "field 'sku'");
    view = finder.findRequiredView(source, R.id.rl_cart_product_unedit, "field 'uneditLayout'");
    target.uneditLayout = finder.castView(view, R.id.rl_cart_product_unedit, "field 'uneditLayout'");
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_shipto, "field 'shipTo'");
    target.shipTo = finder.castView(view, R.id.tv_shopping_cart_shipto, "field 'shipTo'");
    view = finder.findRequiredView(source, R.id.ll_shipping_cart_total_money, "field 'totalMoneyLayout'");
    target.totalMoneyLayout = finder.castView(view, R.id.ll_shipping_cart_total_money, "field 'totalMoneyLayout'");
    view = finder.findRequiredView(source, R.id.tv_shipping_cart_subtotal, "field 'subtotalMoney'");
    target.subtotalMoney = finder.castView(view, R.id.tv_shipping_cart_subtotal, "field 'subtotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_shipping_cart_ship, "field 'shipMoney'");
    target.shipMoney = finder.castView(view, R.id.tv_shipping_cart_ship, "field 'shipMoney'");
    view = finder.findRequiredView(source, R.id.tv_shipping_cart_total, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.tv_shipping_cart_total, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.tv_shipping_cart_dollar_total, "field 'localMoney'");
    target.localMoney = finder.castView(view, R.id.tv_shipping_cart_dollar_total, "field 'localMoney'");
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    target.space = finder.castView(view, R.id.space, "field 'space'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer keeps the row's views after it is
   * released. Any CartAdapter code that touches these fields after unbind would dereference null.
   */
  @Override public void unbind(T target) {
    target.checkBox = null;
    target.imageView = null;
    target.title = null;
    target.money = null;
    target.reducebtn = null;
    target.num = null;
    target.addbtn = null;
    target.sku = null;
    target.uneditLayout = null;
    target.shipTo = null;
    target.totalMoneyLayout = null;
    target.subtotalMoney = null;
    target.shipMoney = null;
    target.totalMoney = null;
    target.localMoney = null;
    target.space = null;
  }
}
