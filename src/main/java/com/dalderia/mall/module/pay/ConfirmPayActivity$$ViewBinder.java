/*
 * Binds the confirm-pay screen's views to ConfirmPayActivity fields through ButterKnife. bind
 * finds each required view by id, casts it into the matching target field, and wires the tips
 * close icon to closeTips; unbind sets the fields back to null.
 */
package com.dalderia.mall.module.pay;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitor.android.framework.view.AutoMarqueeTextView;
import com.dalderia.mall.R;

@SuppressWarnings("unchecked")
public class ConfirmPayActivity$$ViewBinder<T extends ConfirmPayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error when the id is missing, and the description string
        // names the field or method in that error.
        view = finder.findRequiredView(source, R.id.lv_confirmpay_shoplist, "field 'mListView'");
        target.mListView = (ExpandableListView) finder.castView(view, R.id.lv_confirmpay_shoplist, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_confirm_total_money, "field 'mTotalMoney'");
        target.mTotalMoney = (AutoMarqueeTextView) finder.castView(view, R.id.tv_confirm_total_money, "field 'mTotalMoney'");
        view = finder.findRequiredView(source, R.id.tv_confirm_total_money_rmb, "field 'mTotalMoneyRMB'");
        target.mTotalMoneyRMB = (TextView) finder.castView(view, R.id.tv_confirm_total_money_rmb, "field 'mTotalMoneyRMB'");
        view = finder.findRequiredView(source, R.id.tv_shopping_cart_pay, "field 'mPayBtn'");
        target.mPayBtn = (TextView) finder.castView(view, R.id.tv_shopping_cart_pay, "field 'mPayBtn'");
        view = finder.findRequiredView(source, R.id.rl_tips, "field 'mTipsLayout'");
        target.mTipsLayout = (RelativeLayout) finder.castView(view, R.id.rl_tips, "field 'mTipsLayout'");
        // The close icon is never stored in a field; only its click is bound, through a debouncing
        // listener that ignores clicks following too closely on another.
        view = finder.findRequiredView(source, R.id.iv_shopping_cart_tips, "method 'closeTips'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.closeTips();
            }
        });
    }

    /**
     * Only the five view fields are cleared, so the activity stops holding its views; the click
     * listener stays set on the icon view itself.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.mTotalMoney = null;
        target.mTotalMoneyRMB = null;
        target.mPayBtn = null;
        target.mTipsLayout = null;
    }
}
