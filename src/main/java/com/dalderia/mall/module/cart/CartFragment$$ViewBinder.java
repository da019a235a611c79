/*
 * Connects CartFragment's fields and click handlers to the views of its inflated layout. bind
 * looks up each view by resource id and casts it into the matching field. For the select-all
 * checkbox, the pay button and the tips close icon, it also attaches a debouncing listener that
 * calls allSelected, pay or closeTips on the fragment. unbind clears the seven view fields but
 * leaves the listeners attached to the views.
 */
package com.dalderia.mall.module.cart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not found, so every id
    // listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.srl_shopping_cart_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.srl_shopping_cart_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_shopping_cart_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.rv_shopping_cart_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_shopping_cart_select, "field 'mAllSelect' and method 'allSelected'");
    target.mAllSelect = finder.castView(view, R.id.iv_shopping_cart_select, "field 'mAllSelect'");
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap
    // toggles the selection only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.allSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_total_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.tv_shopping_cart_total_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_pay, "field 'mPay' and method 'pay'");
    target.mPay = finder.castView(view, R.id.tv_shopping_cart_pay, "field 'mPay'");
    // Debouncing here keeps a quick double tap from starting the payment screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_shipping_cart_tips, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.rl_shipping_cart_tips, "field 'mTipsLayout'");
    view = finder.findRequiredView(source, R.id.tv_shipping_cart_localmoney, "field 'mLocalMoney'");
    target.mLocalMoney = finder.castView(view, R.id.tv_shipping_cart_localmoney, "field 'mLocalMoney'");
    // The tips close icon only gets a click handler. No fragment field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_shopping_cart_tips, "method 'closeTips'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeTips();
        }
      });
  }

  /**
   * Only the field references are dropped; the views and their listeners are not touched.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mAllSelect = null;
    target.mTotalMoney = null;
    target.mPay = null;
    target.mTipsLayout = null;
    target.mLocalMoney = null;
  }
}
