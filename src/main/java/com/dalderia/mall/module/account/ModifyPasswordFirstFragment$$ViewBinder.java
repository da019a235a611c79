/*
 * Connects the fragment's four views to its package-private fields and wires two buttons: the
 * verify-code button calls getVerifyCode and the submit button calls mSubmit. findRequiredView
 * looks up each id in the source, and castView casts it to the field's type. The quoted text only
 * names the field or method in the error raised when a view is absent or of the wrong type. Clicks
 * go through DebouncingOnClickListener, which drops clicks that follow too closely. unbind clears
 * every bound field so the fragment no longer holds the views; the listeners stay on the views
 * themselves.
 */
package com.dalderia.mall.module.account;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;
import com.dalderia.mall.widget.ClearableEditText;

public class ModifyPasswordFirstFragment$$ViewBinder<T extends ModifyPasswordFirstFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.edit_mobile_no, "field 'mEditMobile'");
        target.mEditMobile = (ClearableEditText) finder.castView(view, R.id.edit_mobile_no, "field 'mEditMobile'");
        view = (View) finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'");
        target.mEditVerifyCode = (EditText) finder.castView(view, R.id.edit_verify_code, "field 'mEditVerifyCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_register_verify_code, "field 'mVerifyCode' and method 'getVerifyCode'");
        target.mVerifyCode = (AppCompatButton) finder.castView(view, R.id.btn_register_verify_code, "field 'mVerifyCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerifyCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'mSubmit'");
        target.mSubmit = (AppCompatButton) finder.castView(view, R.id.button_submit, "field 'mSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mSubmit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEditMobile = null;
        target.mEditVerifyCode = null;
        target.mVerifyCode = null;
        target.mSubmit = null;
    }
}
