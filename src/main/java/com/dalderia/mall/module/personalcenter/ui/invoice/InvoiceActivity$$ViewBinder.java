/*
 * Connects the invoice screen's views to its handlers. bind looks up the invoice list and the
 * new-invoice button in the source, stores the list in the target's listView field, and sends item
 * taps, long presses and button clicks to the target's onItemClick, onLongClick and onClick.
 * unbind clears only the stored list reference.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class InvoiceActivity$$ViewBinder<T extends InvoiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves the field and both list listeners, and the description string names
        // all three uses.
        view = finder.findRequiredView(source, R.id.lv_invoice, "field 'listView', method 'onItemClick', and method 'onLongClick'");
        target.listView = finder.castView(view, R.id.lv_invoice, "field 'listView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The target's boolean is returned to the list, so true marks the long press as
                // handled and false lets it pass on.
                return target.onLongClick(position);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_new_invoice, "method 'onClick'");
        // The debouncing listener filters rapid repeat clicks, so one burst of taps starts the
        // new-invoice screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the listeners stay attached to the views.
        target.listView = null;
    }
}
