/*
 * Binds CashierDeskActivity's views: it sets mPayMoney and sends clicks on the four payment rows
 * to target.onClick; unbind clears the field again.
 */
package com.dalderia.mall.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class CashierDeskActivity$$ViewBinder<T extends CashierDeskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.tv_cashierdesk_pay_money_value, "field 'mPayMoney'");
    target.mPayMoney = (TextView) finder.castView(view, R.id.tv_cashierdesk_pay_money_value, "field 'mPayMoney'");
    view = finder.findRequiredView(source, R.id.rl_cashierdesk_mypay, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the next
    // main-thread pass, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cashierdesk_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cashierdesk_unionpay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cashierdesk_alipay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listeners stay set on the views.
    target.mPayMoney = null;
  }
}
