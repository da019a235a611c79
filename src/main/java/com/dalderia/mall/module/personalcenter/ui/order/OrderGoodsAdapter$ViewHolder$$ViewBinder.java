/*
 * Binds the iv_order_icon view found under the given source into a ViewHolder's orderIcon field,
 * casting it to ImageView; unbind sets that field back to null so the holder no longer refers to
 * the view.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class OrderGoodsAdapter$ViewHolder$$ViewBinder<T extends OrderGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_order_icon, "field 'orderIcon'");
        target.orderIcon = (ImageView) finder.castView(view, R.id.iv_order_icon, "field 'orderIcon'");
    }

    @Override
    public void unbind(T target) {
        target.orderIcon = null;
    }
}
