/*
 * Binds the register fragment's two password fields and its submit button by view id, and sends
 * clicks on that button to the fragment's mSubmit method; unbind clears all three view fields.
 */
package com.dalderia.mall.module.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class RegisterSecondFragment$$ViewBinder<T extends RegisterSecondFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted description in its error if the id is missing from the
    // layout, so a renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.editPassword1, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.editPassword1, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.editPassword2, "field 'mComfrimPassword'");
    target.mComfrimPassword = finder.castView(view, R.id.editPassword2, "field 'mComfrimPassword'");
    view = finder.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.button_submit, "field 'mSubmit'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.mSubmit();
      }
    });
  }

  /**
   * Nulling the references stops the fragment from holding on to views after they are torn down.
   */
  @Override public void unbind(T target) {
    target.mNewPassword = null;
    target.mComfrimPassword = null;
    target.mSubmit = null;
  }
}
