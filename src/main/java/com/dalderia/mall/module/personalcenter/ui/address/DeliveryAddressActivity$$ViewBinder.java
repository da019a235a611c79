/*
 * Shows a list of delivery addresses and wires its views and listeners to a
 * DeliveryAddressActivity. bind looks up the list view and stores it in target.listView, then
 * sends item taps and long presses to the activity as list positions. It also sends new-address
 * button clicks through a debouncing listener. unbind clears only listView; the listeners stay on
 * the views.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class DeliveryAddressActivity$$ViewBinder<T extends DeliveryAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names what needed it
    // in that error.
    view = finder.findRequiredView(source, R.id.lv_delivery_address, "field 'listView', method 'onItemClick', and method 'onLongClick'");
    target.listView = finder.castView(view, R.id.lv_delivery_address, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // The activity's boolean is passed back to the AdapterView: true marks the long press as
          // consumed, false leaves it unhandled.
          return target.onLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_new_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
