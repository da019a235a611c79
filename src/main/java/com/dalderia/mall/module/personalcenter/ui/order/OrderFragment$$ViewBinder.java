/*
 * Wires the list_order view of an OrderFragment so that tapping a row calls the fragment's
 * orderItemClick with that row's position; findRequiredView fails if the layout lacks this id.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.list_order, "method 'orderItemClick'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on, so a tap on the load-more footer row reaches
                // orderItemClick too.
                target.orderItemClick(position);
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}
