/*
 * Binds the address picker's path label and region list to AddressFragment, and sends list item
 * clicks to its selectAddress method with the clicked position. unbind clears both fields.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class AddressFragment$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.address.AddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ConstantConditions")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_show_address, "field 'tvShowAddress'");
    target.tvShowAddress = finder.castView(view, R.id.tv_show_address, "field 'tvShowAddress'");
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress' and method 'selectAddress'");
    target.lvAddress = finder.castView(view, R.id.lv_address, "field 'lvAddress'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position (p2) is passed on. The row view and the row id are ignored, and
          // selectAddress looks up the item itself.
          target.selectAddress(p2);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvShowAddress = null;
    target.lvAddress = null;
  }
}
