/*
 * Binds the feedback screen's four widgets to the activity's fields and wires two events. The
 * content field forwards its after-change text to the activity's onAfterTextChanged. The submit
 * button forwards clicks to request(). bind must run before those fields are used, and unbind
 * clears them again so the activity holds no view references afterwards.
 */
package com.dalderia.mall.module.personalcenter.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class FeedbackActivity$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ConstantConditions")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes this description string if the layout has
    // no view with this id. The single view it returns serves both as the field and as the target
    // of the text listener below.
    view = finder.findRequiredView(source, R.id.et_feedback_content, "field 'mFeedbackContent' and method 'onAfterTextChanged'");
    target.mFeedbackContent = finder.castView(view, R.id.et_feedback_content, "field 'mFeedbackContent'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        // Only the after-change callback is forwarded, and castParam passes the Editable on as a
        // CharSequence. The before and on-change callbacks are left empty.
        target.onAfterTextChanged(
          finder.<CharSequence>castParam(p0, "afterTextChanged", 0, "onAfterTextChanged", 0));
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_feedback_email, "field 'mFeedbackEmail'");
    target.mFeedbackEmail = finder.castView(view, R.id.et_feedback_email, "field 'mFeedbackEmail'");
    view = finder.findRequiredView(source, R.id.btn_feedback_submit, "field 'mFeedbackSubmit' and method 'request'");
    target.mFeedbackSubmit = finder.castView(view, R.id.btn_feedback_submit, "field 'mFeedbackSubmit'");
    // Clicks go through ButterKnife's debouncing listener rather than a plain OnClickListener, so
    // a quick repeat tap is dropped before it reaches request().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.request();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback_count, "field 'mWordCount'");
    target.mWordCount = finder.castView(view, R.id.tv_feedback_count, "field 'mWordCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released after unbinding; any later access to
    // them throws.
    target.mFeedbackContent = null;
    target.mFeedbackEmail = null;
    target.mFeedbackSubmit = null;
    target.mWordCount = null;
  }
}
