/*
 * Wires a ShopFavoritesFragment to its layout. Each annotated field gets the view with the
 * matching id, cast to the field's type, and the favorites list gets click and long-click
 * listeners. Every lookup is required, so a missing id fails at bind time, and the quoted field or
 * method names appear in the error. unbind only clears the fields.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class ShopFavoritesFragment$$ViewBinder<T extends ShopFavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_favorites, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = finder.castView(view, R.id.list_favorites, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(position);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // The fragment's return value decides whether the long click is consumed.
          return target.onItemLongClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.layout_empty, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.text_message, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.text_message, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.image_empty_thumb, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.image_empty_thumb, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.text_page, "field 'tvPage'");
    target.tvPage = finder.castView(view, R.id.text_page, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Clears the six view fields so the fragment holds no views after its view is gone.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.mEmptyLayout = null;
    target.tvMsg = null;
    target.ivIcon = null;
    target.tvPage = null;
    target.mRefreshLayout = null;
  }
}
