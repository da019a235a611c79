/*
 * Binds the single region-name label of an AddressFragment list row to its holder, and clears it
 * on unbind.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class AddressFragment$ViewHolder$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.address.AddressFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ConstantConditions")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion'");
    target.tvRegion = finder.castView(view, R.id.tv_region, "field 'tvRegion'");
  }

  @Override
  public void unbind(T target) {
    target.tvRegion = null;
  }
}
