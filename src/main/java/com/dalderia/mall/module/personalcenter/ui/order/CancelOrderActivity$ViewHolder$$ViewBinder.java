/*
 * Binds one row of the cancel-reason list. bind finds the reason text view and the selection icon
 * inside the row's view and stores them in the holder, and unbind sets both fields back to null.
 * The holder's constructor runs this through ButterKnife.bind each time a new row is inflated.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class CancelOrderActivity$ViewHolder$$ViewBinder<T extends CancelOrderActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cancel_reason, "field 'tvCancelReason'");
        target.tvCancelReason = finder.<TextView>castView(view, R.id.tv_cancel_reason, "field 'tvCancelReason'");
        // Both lookups are required, so the row layout must contain both ids or binding fails with
        // the field name in the message.
        view = finder.findRequiredView(source, R.id.iv_cancel_icon, "field 'ivCancelSelect'");
        target.ivCancelSelect = finder.<ImageView>castView(view, R.id.iv_cancel_icon, "field 'ivCancelSelect'");
    }

    @Override
    public void unbind(T target) {
        target.tvCancelReason = null;
        target.ivCancelSelect = null;
    }
}
