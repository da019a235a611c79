/*
 * Looks up the eight views of an order-detail goods row in the given source by id, casts each to
 * its widget type and stores it in the matching ViewHolder field. findRequiredView fails when an
 * id is absent, and castView fails when the view has another type, with the field name in the
 * message. unbind sets the same eight fields back to null, so the holder no longer refers to the
 * row's views.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class OrderDetailGoodsAdapter$ViewHolder$$ViewBinder<T extends OrderDetailGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view and then casts it; the quoted string only names the field for
    // error messages.
    view = finder.findRequiredView(source, R.id.iv_goods_icon, "field 'mGoodsIcon'");
    target.mGoodsIcon = (ImageView) finder.castView(view, R.id.iv_goods_icon, "field 'mGoodsIcon'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsName'");
    target.mGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'mGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_spec, "field 'mGoodsSpec'");
    target.mGoodsSpec = (TextView) finder.castView(view, R.id.tv_goods_spec, "field 'mGoodsSpec'");
    view = finder.findRequiredView(source, R.id.tv_goods_money, "field 'mGoodsMoney'");
    target.mGoodsMoney = (TextView) finder.castView(view, R.id.tv_goods_money, "field 'mGoodsMoney'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mGoodsCount'");
    target.mGoodsCount = (TextView) finder.castView(view, R.id.tv_goods_count, "field 'mGoodsCount'");
    view = finder.findRequiredView(source, R.id.id_buyer_msg_label, "field 'mBuyerMsgLabel'");
    target.mBuyerMsgLabel = (TextView) finder.castView(view, R.id.id_buyer_msg_label, "field 'mBuyerMsgLabel'");
    view = finder.findRequiredView(source, R.id.id_buyer_msg, "field 'mBuyerMsg'");
    target.mBuyerMsg = (TextView) finder.castView(view, R.id.id_buyer_msg, "field 'mBuyerMsg'");
    view = finder.findRequiredView(source, R.id.id_shipping_money, "field 'mShippingMoney'");
    target.mShippingMoney = (TextView) finder.castView(view, R.id.id_shipping_money, "field 'mShippingMoney'");
  }

  /**
   * Clears exactly the fields that bind set and leaves any other holder state alone.
   */
  @Override
  public void unbind(T target) {
    target.mGoodsIcon = null;
    target.mGoodsName = null;
    target.mGoodsSpec = null;
    target.mGoodsMoney = null;
    target.mGoodsCount = null;
    target.mBuyerMsgLabel = null;
    target.mBuyerMsg = null;
    target.mShippingMoney = null;
  }
}
