/*
 * Looks up the four views of a shop row by id and stores them in the given ViewHolder's fields;
 * unbind clears those fields again. Each lookup is required, so a layout missing one of the ids
 * fails at bind time, and the quoted text names the field in that error.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class ShopFavoritesAdapter$ViewHolder$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.favorite.ShopFavoritesAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_collect, "field 'shopCollect'");
    target.shopCollect = finder.castView(view, R.id.iv_shop_collect, "field 'shopCollect'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_shop_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_shop_follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.tv_shop_follow, "field 'follow'");
    view = finder.findRequiredView(source, R.id.iv_shop_icon, "field 'shopLogo'");
    target.shopLogo = finder.castView(view, R.id.iv_shop_icon, "field 'shopLogo'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.shopCollect = null;
    target.name = null;
    target.follow = null;
    target.shopLogo = null;
  }
}
