/*
 * Connects PublishEvaluateActivity's nine view fields to the layout by id and routes its events:
 * taps on the publish button and on the picture picker both go to onClick(View), which tells them
 * apart by view id, and changes to the text field go to onTextChanged and onTextAfterChanged.
 * unbind sets each field back to null.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class PublishEvaluateActivity$$ViewBinder<T extends PublishEvaluateActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // Every lookup uses findRequiredView, so a layout missing any of these ids makes binding
        // fail.
        view = finder.findRequiredView(source, R.id.iv_evaluate_select, "field 'mCheckAnomy'");
        target.mCheckAnomy = finder.castView(view, R.id.iv_evaluate_select, "field 'mCheckAnomy'");
        view = finder.findRequiredView(source, R.id.btn_evaluate_publish, "field 'mBtnPublish' and method 'onClick'");
        target.mBtnPublish = finder.castView(view, R.id.btn_evaluate_publish, "field 'mBtnPublish'");
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
        target.mRatingBar = finder.castView(view, R.id.ratingBar, "field 'mRatingBar'");
        view = finder.findRequiredView(source, R.id.iv_evaluate_icon, "field 'mProductIcon'");
        target.mProductIcon = finder.castView(view, R.id.iv_evaluate_icon, "field 'mProductIcon'");
        view = finder.findRequiredView(source, R.id.tv_evaluate_desc, "field 'mProductDesc'");
        target.mProductDesc = finder.castView(view, R.id.tv_evaluate_desc, "field 'mProductDesc'");
        view = finder.findRequiredView(source, R.id.et_evaluate_text,
                "field 'mEvaluateDesc', method 'onTextChanged', and method 'onTextAfterChanged'");
        target.mEvaluateDesc = finder.castView(view, R.id.et_evaluate_text, "field 'mEvaluateDesc'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onTextAfterChanged(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_evaluate_select_pic, "field 'mSelectEvaluatePic' and method 'onClick'");
        target.mSelectEvaluatePic = finder.castView(view, R.id.iv_evaluate_select_pic, "field 'mSelectEvaluatePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The grid and counter views are plain field bindings with no listeners.
        view = finder.findRequiredView(source, R.id.gv_evaluate_view, "field 'mSelectedGridView'");
        target.mSelectedGridView = finder.castView(view, R.id.gv_evaluate_view, "field 'mSelectedGridView'");
        view = finder.findRequiredView(source, R.id.tv_evaluate_num, "field 'mEvaluateNum'");
        target.mEvaluateNum = finder.castView(view, R.id.tv_evaluate_num, "field 'mEvaluateNum'");
    }

    @Override
    public void unbind(T target) {
        target.mCheckAnomy = null;
        target.mBtnPublish = null;
        target.mRatingBar = null;
        target.mProductIcon = null;
        target.mProductDesc = null;
        target.mEvaluateDesc = null;
        target.mSelectEvaluatePic = null;
        target.mSelectedGridView = null;
        target.mEvaluateNum = null;
    }
}
