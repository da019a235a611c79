/*
 * Wires up SearchShopActivity's views. tvPage, mListView and rlEmpty are looked up and cast by id.
 * Item clicks on the list are forwarded as the raw row position to toShopDetailView.
 */
package com.dalderia.mall.module.search;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class SearchShopActivity$$ViewBinder<T extends SearchShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_page, "field 'tvPage'");
    target.tvPage = finder.castView(view, R.id.text_page, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mListView' and method 'toShopDetailView'");
    target.mListView = finder.castView(view, R.id.id_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Passes the position unchanged, so it must match the index into the activity's shops
          // list.
          target.toShopDetailView(position);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'rlEmpty'");
    target.rlEmpty = finder.castView(view, R.id.layout_empty, "field 'rlEmpty'");
  }

  /**
   * Drops the three field references; the click listener set in bind stays on the list view.
   */
  @Override
  public void unbind(T target) {
    target.tvPage = null;
    target.mListView = null;
    target.rlEmpty = null;
  }
}
