/*
 * Binds the three views of an EvaluateAdapter row, the icon, description text and evaluate button,
 * into the holder's fields by id; unbind sets those fields back to null.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dalderia.mall.R;

public class EvaluateAdapter$ViewHolder$$ViewBinder<T extends EvaluateAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        View view;
        // Each lookup is required, so the row layout must contain all three ids or binding fails.
        view = finder.findRequiredView(source, R.id.iv_evaluate_icon, "field 'mEvaIcon'");
        target.mEvaIcon = finder.castView(view, R.id.iv_evaluate_icon, "field 'mEvaIcon'");
        view = finder.findRequiredView(source, R.id.tv_evaluate_desc, "field 'mEvaDesc'");
        target.mEvaDesc = finder.castView(view, R.id.tv_evaluate_desc, "field 'mEvaDesc'");
        view = finder.findRequiredView(source, R.id.btn_evaluate_submit, "field 'mEvaBtn'");
        target.mEvaBtn = finder.castView(view, R.id.btn_evaluate_submit, "field 'mEvaBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mEvaIcon = null;
        target.mEvaDesc = null;
        target.mEvaBtn = null;
    }
}
