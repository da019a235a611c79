/*
 * Wires the password-change fragment to its layout. bind finds the two password fields and the
 * submit button in source by id, stores them in the target and sends clicks on that button to the
 * target's mSubmit method; unbind clears the three field references.
 */
package com.dalderia.mall.module.account;

import android.view.View;

import com.dalderia.mall.R;

public class ModifyPasswordSecondFragment$$ViewBinder<T extends com.dalderia.mall.module.account.ModifyPasswordSecondFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target .mNewPassword = finder.castView((View) finder.findRequiredView(source, R.id.editPassword1, "field 'mNewPassword'"), R.id.editPassword1, "field 'mNewPassword'");
        target .mComfrimPassword = finder.castView((View) finder.findRequiredView(source, R.id.editPassword2, "field 'mComfrimPassword'"), R.id.editPassword2, "field 'mComfrimPassword'");
        View view;
        // findRequiredView fails with an error naming the field and method when button_submit is
        // not in source.
        view = finder.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'mSubmit'");
        target .mSubmit = finder.castView(view, R.id.button_submit, "field 'mSubmit'");
        // The debouncing listener ignores a click that comes right after another, so a rapid
        // double tap reaches mSubmit once.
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
        target.mNewPassword = null;
        target.mComfrimPassword = null;
        target.mSubmit = null;

    }
}
