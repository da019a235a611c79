/*
 * Looks up the tv_reason_name TextView in the row given as source for a
 * ChoiceReasonListDialog.ViewHolder, and clears the field on unbind. A row without that id makes
 * findRequiredView fail with the field description.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class ChoiceReasonListDialog$ViewHolder$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.aftersale.ChoiceReasonListDialog.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvReasonName = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_reason_name,
                        "field 'tvReasonName'"), R.id.tv_reason_name,
                "field 'tvReasonName'");
    }

    @Override
    public void unbind(T target) {
        target.tvReasonName = null;
    }
}
