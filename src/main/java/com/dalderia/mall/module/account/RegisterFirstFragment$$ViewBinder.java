/*
 * Connects the first registration step to its views. bind finds the mobile and verify-code inputs
 * and two buttons in source by id and stores them in the target. It then sets debouncing click
 * listeners so the verify-code button calls getVerifyCode and the submit button calls mSubmit.
 * unbind nulls all four view fields.
 */
package com.dalderia.mall.module.account;

import android.view.View;

import com.dalderia.mall.R;

public class RegisterFirstFragment$$ViewBinder<T extends com.dalderia.mall.module.account.RegisterFirstFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target .mEditMobile = finder.castView((View) finder.findRequiredView(source, R.id.edit_mobile_no, "field 'mEditMobile'"), R.id.edit_mobile_no, "field 'mEditMobile'");
        target .mEditVerifyCode = finder.castView((View) finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'"), R.id.edit_verify_code, "field 'mEditVerifyCode'");
        View view;
        // The same View is used for the field and for the listener below, so the stored button and
        // the click source are one object.
        view = finder.findRequiredView(source, R.id.btn_register_verify_code, "field 'mVerifyCode' and method 'getVerifyCode'");
        target .mVerifyCode = finder.castView(view, R.id.btn_register_verify_code, "field 'mVerifyCode'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
            android.view.View clicked
            ) {
                target.getVerifyCode();
            }
        });
        // view is reused for the second button; the earlier listener stays attached to the
        // verify-code button.
        view = finder.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'mSubmit'");
        target .mSubmit = finder.castView(view, R.id.button_submit, "field 'mSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
            android.view.View clicked
            ) {
                target.mSubmit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released while the fragment object lives on.
        target.mEditMobile = null;
        target.mEditVerifyCode = null;
        target.mVerifyCode = null;
        target.mSubmit = null;

    }
}
