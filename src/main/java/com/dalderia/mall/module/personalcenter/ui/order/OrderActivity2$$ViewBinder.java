/*
 * Makes a tap on any row of the order list call orderItemClick on the activity with that row's
 * position. The activity must contain the list view, or the lookup fails.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class OrderActivity2$$ViewBinder<T extends OrderActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_order, "method 'orderItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            target.orderItemClick(position);
          }
        });
  }

  /**
   * There is nothing to release here because bind keeps no view reference in the target, and the
   * click listener simply stays on the list.
   */
  @Override
  public void unbind(T target) {
  }
}
