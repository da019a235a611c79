/*
 * Binds the two TextView fields of SearchKeyAdapter.ViewHolder to tvHotSearch and tvSearchKey in a
 * row. findRequiredView fails when either id is missing from the layout, and unbind drops both
 * references.
 */
package com.dalderia.mall.module.search;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class SearchKeyAdapter$ViewHolder$$ViewBinder<T extends SearchKeyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvHotSearch, "field 'tvHotSearch'");
    target.tvHotSearch = finder.castView(view, R.id.tvHotSearch, "field 'tvHotSearch'");
    view = finder.findRequiredView(source, R.id.tvSearchKey, "field 'tvSearchKey'");
    target.tvSearchKey = finder.castView(view, R.id.tvSearchKey, "field 'tvSearchKey'");
  }

  @Override public void unbind(T target) {
    target.tvHotSearch = null;
    target.tvSearchKey = null;
  }
}
