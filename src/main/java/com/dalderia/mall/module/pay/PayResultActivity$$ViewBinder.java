/*
 * Connects PayResultActivity's seven annotated fields to their views and routes clicks on its
 * three buttons to onClick, then clears those fields on unbind. Each required lookup must find its
 * id in source, or binding fails with the given description.
 */
package com.dalderia.mall.module.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_pay_result_icon, "field 'mPayResultIcon'");
        target.mPayResultIcon = finder.castView(view, R.id.iv_pay_result_icon, "field 'mPayResultIcon'");
        view = finder.findRequiredView(source, R.id.tv_pay_result_tips, "field 'mPayResultTips'");
        target.mPayResultTips = finder.castView(view, R.id.tv_pay_result_tips, "field 'mPayResultTips'");
        // The id tv_createorder_serialnumber is also used by PayBeforeActivity; each activity
        // resolves it in its own source view.
        view = finder.findRequiredView(source, R.id.tv_createorder_serialnumber, "field 'mCreateorderSerialnumber'");
        target.mCreateorderSerialnumber = finder.castView(view, R.id.tv_createorder_serialnumber, "field 'mCreateorderSerialnumber'");
        view = finder.findRequiredView(source, R.id.tv_pay_result_content, "field 'mPayResultContent'");
        target.mPayResultContent = finder.castView(view, R.id.tv_pay_result_content, "field 'mPayResultContent'");
        // Each button is stored in a field and also gets a debounced listener; all three forward
        // to the same onClick, which tells them apart by id.
        view = finder.findRequiredView(source, R.id.btn_pay_result_return, "field 'btnPayResultReturn' and method 'onClick'");
        target.btnPayResultReturn = finder.castView(view, R.id.btn_pay_result_return, "field 'btnPayResultReturn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_pay_result_continue, "field 'btnPayResultContinue' and method 'onClick'");
        target.btnPayResultContinue = finder.castView(view, R.id.btn_pay_result_continue, "field 'btnPayResultContinue'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_pay_result_topersonal, "field 'btnPayResultTopersonal' and method 'onClick'");
        target.btnPayResultTopersonal = finder.castView(view, R.id.btn_pay_result_topersonal, "field 'btnPayResultTopersonal'");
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
        // Listeners remain attached after unbind; only the references the activity holds are
        // dropped.
        target.mPayResultIcon = null;
        target.mPayResultTips = null;
        target.mCreateorderSerialnumber = null;
        target.mPayResultContent = null;
        target.btnPayResultReturn = null;
        target.btnPayResultContinue = null;
        target.btnPayResultTopersonal = null;
    }
}
