/*
 * Binds ForgotPasswordSecondFragment's two password fields and its submit button by id. It
 * attaches a debounced click listener that calls mSubmit, and unbind clears the three fields.
 */
package com.dalderia.mall.module.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class ForgotPasswordSecondFragment$$ViewBinder<T extends ForgotPasswordSecondFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id must exist in the inflated layout, or findRequiredView throws with the quoted
        // field description in its message.
        target.mNewPassword = finder.castView((View) finder.findRequiredView(source, R.id.editPassword1, "field 'mNewPassword'"), R.id.editPassword1, "field 'mNewPassword'");
        target.mComfrimPassword = finder.castView((View) finder.findRequiredView(source, R.id.editPassword2, "field 'mComfrimPassword'"), R.id.editPassword2, "field 'mComfrimPassword'");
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
        // After unbind these fields are null, so nothing may read them until bind runs again.
        target.mNewPassword = null;
        target.mComfrimPassword = null;
        target.mSubmit = null;
    }
}
