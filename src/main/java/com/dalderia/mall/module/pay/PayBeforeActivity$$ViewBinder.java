/*
 * Connects PayBeforeActivity's annotated fields and handlers to views in its layout: bind looks up
 * each id in source, casts it into the matching field and attaches listeners that forward to the
 * activity, and unbind clears the fields again. Every finder call carries a description naming the
 * field or method, used in the error when a required view is missing. The three payment buttons
 * forward check changes to onCheckedClick, while the pay button and the three row containers
 * forward clicks to onClick.
 */
package com.dalderia.mall.module.pay;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class PayBeforeActivity$$ViewBinder<T extends PayBeforeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup, so each lookup must stay paired with the
        // cast and listener that follow it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_createorder_serialnumber, "field 'mSerialnumber'");
        target.mSerialnumber = finder.castView(view, R.id.tv_createorder_serialnumber, "field 'mSerialnumber'");
        // findRequiredView fails when the id is absent from source, so every id here must exist in
        // the layout the activity inflates.
        view = finder.findRequiredView(source, R.id.checkbox_createorder_alipay, "field 'mAlipayCheckBox' and method 'onCheckedClick'");
        target.mAlipayCheckBox = finder.castView(view, R.id.checkbox_createorder_alipay, "field 'mAlipayCheckBox'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        target.onCheckedClick(p0, p1);
                    }
                });
        view = finder.findRequiredView(source, R.id.checkbox_createorder_unipay, "field 'mUnipayCheckBox' and method 'onCheckedClick'");
        target.mUnipayCheckBox = finder.castView(view, R.id.checkbox_createorder_unipay, "field 'mUnipayCheckBox'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        target.onCheckedClick(p0, p1);
                    }
                });
        view = finder.findRequiredView(source, R.id.checkbox_createorder_wxpay, "field 'mWxpayCheckBox' and method 'onCheckedClick'");
        target.mWxpayCheckBox = finder.castView(view, R.id.checkbox_createorder_wxpay, "field 'mWxpayCheckBox'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        target.onCheckedClick(p0, p1);
                    }
                });
        view = finder.findRequiredView(source, R.id.payment_result_successful_tips, "field 'mTips'");
        target.mTips = finder.castView(view, R.id.payment_result_successful_tips, "field 'mTips'");
        view = finder.findRequiredView(source, R.id.btn_createorder_pay, "field 'mPayBtn' and method 'onClick'");
        target.mPayBtn = finder.castView(view, R.id.btn_createorder_pay, "field 'mPayBtn'");
        // Clicks go through ButterKnife's DebouncingOnClickListener, which ignores a click
        // arriving before the previous click's re-enable has run on the main thread, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The row containers have no field; they are looked up only to attach the click forwarding
        // that lets a tap anywhere on a row select its channel.
        view = finder.findRequiredView(source, R.id.ll_createorder_alipay, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_createorder_unipay, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_createorder_wxpay, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners stay on the views and still reference the target.
        target.mSerialnumber = null;
        target.mAlipayCheckBox = null;
        target.mUnipayCheckBox = null;
        target.mWxpayCheckBox = null;
        target.mTips = null;
        target.mPayBtn = null;
    }
}
