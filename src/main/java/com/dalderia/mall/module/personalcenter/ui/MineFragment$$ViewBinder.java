/*
 * Connects MineFragment to its inflated layout. bind looks up each view by id, stores it in the
 * matching field and attaches click listeners that all forward to onTabClick; unbind sets the
 * fields back to null. The fields are assigned directly, so they must not be private. The type
 * parameter lets one binder serve MineFragment and its subclasses.
 */
package com.dalderia.mall.module.personalcenter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

/**
 * ButterKnife's Finder resolves every id against source and casts the result to the field's
 * declared type.
 */
public class MineFragment$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached before the variable is
    // reassigned.
    View view;
    // findRequiredView throws when the id is absent from the layout and puts the description
    // string into its message. The coupon, points and favorite views get both a field and a
    // listener from this single lookup.
    view = finder.findRequiredView(source, R.id.tv_info_collect, "field 'mCollectBtn' and method 'onTabClick'");
    target.mCollectBtn = finder.castView(view, R.id.tv_info_collect, "field 'mCollectBtn'");
    // DebouncingOnClickListener swallows clicks that follow each other too quickly, so a double
    // tap does not run onTabClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_info_coupon, "field 'mCouponBtn' and method 'onTabClick'");
    target.mCouponBtn = finder.castView(view, R.id.tv_info_coupon, "field 'mCouponBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_info_jifen, "field 'mJifenBtn' and method 'onTabClick'");
    target.mJifenBtn = finder.castView(view, R.id.tv_info_jifen, "field 'mJifenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    // The banner, scroll view and badge views are field-only and get no listener here, so tapping
    // them does not reach onTabClick.
    view = finder.findRequiredView(source, R.id.info_banner_img, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.info_banner_img, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.info_banner_username_tv, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.info_banner_username_tv, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.info_banner_level_tv, "field 'mUserLevel'");
    target.mUserLevel = finder.castView(view, R.id.info_banner_level_tv, "field 'mUserLevel'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_info_order_get_reddot, "field 'mTvOrderGet'");
    target.mTvOrderGet = finder.castView(view, R.id.tv_info_order_get_reddot, "field 'mTvOrderGet'");
    view = finder.findRequiredView(source, R.id.tv_info_order_pay_reddot, "field 'mTvOrderPay'");
    target.mTvOrderPay = finder.castView(view, R.id.tv_info_order_pay_reddot, "field 'mTvOrderPay'");
    view = finder.findRequiredView(source, R.id.tv_info_order_payback_reddot, "field 'mTvOrderPayback'");
    target.mTvOrderPayback = finder.castView(view, R.id.tv_info_order_payback_reddot, "field 'mTvOrderPayback'");
    view = finder.findRequiredView(source, R.id.tv_info_order_receive_reddot, "field 'mTvOrderReceive'");
    target.mTvOrderReceive = finder.castView(view, R.id.tv_info_order_receive_reddot, "field 'mTvOrderReceive'");
    view = finder.findRequiredView(source, R.id.tv_info_order_send_reddot, "field 'mTvOrderSend'");
    target.mTvOrderSend = finder.castView(view, R.id.tv_info_order_send_reddot, "field 'mTvOrderSend'");
    // From here on the ids are click-only: each listener is attached and no field keeps the view.
    view = finder.findRequiredView(source, R.id.info_order_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.info_address_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.info_invoice_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.info_message_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.info_banner_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_changepwd_layout, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info_order_pay, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info_order_send, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info_order_receive, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info_order_get, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info_order_payback, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; listeners stay on their views. After this, MineFragment's show
   * methods would dereference null fields, so they may only run between bind and unbind.
   */
  @Override
  public void unbind(T target) {
    target.mCollectBtn = null;
    target.mCouponBtn = null;
    target.mJifenBtn = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mUserLevel = null;
    target.mScrollView = null;
    target.mTvOrderGet = null;
    target.mTvOrderPay = null;
    target.mTvOrderPayback = null;
    target.mTvOrderReceive = null;
    target.mTvOrderSend = null;
  }
}
