/*
 * Connects the cancel-order screen's views to its activity. bind looks up the reason list and the
 * confirm and cancel buttons in the source and stores the list in the target's field. It routes a
 * list tap to itemClick with the tapped position, a confirm click to sure and a cancel click to
 * cancel. unbind clears only the stored list field.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class CancelOrderActivity$$ViewBinder<T extends CancelOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is missing, so the layout must
        // hold all three ids before any listener is attached.
        view = finder.findRequiredView(source, R.id.nslv_order_cancel, "field 'nslvOrderCancel' and method 'itemClick'");
        target.nslvOrderCancel = finder.castView(view, R.id.nslv_order_cancel, "field 'nslvOrderCancel'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View itemView,
                            int position,
                            long id
                    ) {
                        // Only the position is passed on; the parent view, row view and row id are
                        // dropped.
                        target.itemClick(position);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_sure, "method 'sure'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.sure();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.cancel();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // The listeners stay set on the views; only the field reference is released.
        target.nslvOrderCancel = null;
    }
}
