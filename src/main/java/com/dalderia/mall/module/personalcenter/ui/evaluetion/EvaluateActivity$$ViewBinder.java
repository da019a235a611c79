/*
 * Wires EvaluateActivity to its layout: bind finds the list view by id, casts it into the listView
 * field and makes the submit view call submitEvaluate on tap; unbind clears that field again.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, so the layout must contain
        // both views.
        view = finder.findRequiredView(source, R.id.lv_evaluate, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_evaluate, "field 'listView'");
        view = finder.findRequiredView(source, R.id.id_submit_evaluate, "method 'submitEvaluate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.submitEvaluate();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
