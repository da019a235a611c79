/*
 * Wires ForgotPasswordFirstFragment's views. bind finds each required view by id in the source,
 * casts it into the matching field, and attaches click listeners that call getVerifyCode and
 * mSubmit; unbind clears those fields again.
 */
package com.dalderia.mall.module.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class ForgotPasswordFirstFragment$$ViewBinder<T extends ForgotPasswordFirstFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, quoting the given field text, when the id is missing from the
        // layout, so the layout ids and these fields must stay in step.
        target.mEditMobile = finder.castView((View) finder.findRequiredView(source, R.id.edit_mobile_no, "field 'mEditMobile'"), R.id.edit_mobile_no, "field 'mEditMobile'");
        target.mEditVerifyCode = finder.castView((View) finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'"), R.id.edit_verify_code, "field 'mEditVerifyCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_register_verify_code, "field 'mVerifyCode' and method 'getVerifyCode'");
        target.mVerifyCode = finder.castView(view, R.id.btn_register_verify_code, "field 'mVerifyCode'");
        // DebouncingOnClickListener drops a further click that arrives before the main thread has
        // handled the previous one, so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerifyCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.button_submit, "field 'mSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mSubmit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views. Code that runs after unbind, such as a queued
        // countdown step, has to check them for null.
        target.mEditMobile = null;
        target.mEditVerifyCode = null;
        target.mVerifyCode = null;
        target.mSubmit = null;
    }
}
