/*
 * bind looks up each view by id in source and casts it to its field's type. findRequiredView fails
 * at once, quoting the field name, when an id is absent, so a layout that lacks one of these ids
 * breaks binding rather than leaving a null field. unbind sets the same three holder fields to
 * null, so the holder no longer refers to the row's views.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

/**
 * Binds the three views of a tracking-event row (list_item_delivery).
 */
public class ShowDeliveryActivity$ViewHolder$$ViewBinder<T extends ShowDeliveryActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvDeliveryAddress, "field 'addressView'");
        target.addressView = finder.<TextView>castView(view, R.id.tvDeliveryAddress, "field 'addressView'");
        view = finder.findRequiredView(source, R.id.ivDot, "field 'ivDot'");
        target.ivDot = finder.<ImageView>castView(view, R.id.ivDot, "field 'ivDot'");
        view = finder.findRequiredView(source, R.id.tvDeliveryTime, "field 'tvDeliveryTime'");
        target.tvDeliveryTime = finder.<TextView>castView(view, R.id.tvDeliveryTime, "field 'tvDeliveryTime'");
    }

    @Override
    public void unbind(T target) {
        target.addressView = null;
        target.ivDot = null;
        target.tvDeliveryTime = null;
    }
}
