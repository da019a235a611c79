/*
 * Connects the after-sale detail screen's layout to its view fields and to its three photo-grid
 * click handlers. bind looks up each required view by id in source, casts it to the target field's
 * type and stores it. It also wires each image grid so that the position of a tapped cell is
 * passed to the matching target method. unbind later clears the same fields in the same order, so
 * the fields can only be used between the two calls.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;
import com.dalderia.mall.widget.GridNoScrollView;

/**
 * T is the activity or a subclass of it. The fields assigned here have no access modifier on
 * AfterSaleDetailActivity, so this binder must stay in the same package to reach them.
 */
public class AfterSaleDetailActivity$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.aftersale.AfterSaleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one view local is reused for every lookup. findRequiredView throws, naming the quoted
    // field, when the id is missing from source. Binding then stops at that point and every later
    // field stays unset.
    View view;
    view = finder.findRequiredView(source, R.id.btn_aftersale_second, "field 'mAftersaleSecond'");
    // castView converts the found View to the field's declared type. The description string is
    // used only in the error raised when that cast fails.
    target.mAftersaleSecond = finder.castView(view, R.id.btn_aftersale_second, "field 'mAftersaleSecond'");
    view = finder.findRequiredView(source, R.id.btn_aftersale_first, "field 'mAftersaleFirst'");
    target.mAftersaleFirst = finder.castView(view, R.id.btn_aftersale_first, "field 'mAftersaleFirst'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_status, "field 'tvAftersaleStatus'");
    target.tvAftersaleStatus = finder.castView(view, R.id.tv_aftersale_status, "field 'tvAftersaleStatus'");
    view = finder.findRequiredView(source, R.id.id_order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.id_order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.id_order_amount, "field 'mOrderAmount'");
    target.mOrderAmount = finder.castView(view, R.id.id_order_amount, "field 'mOrderAmount'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_no, "field 'tvAftersaleNo'");
    target.tvAftersaleNo = finder.castView(view, R.id.tv_aftersale_no, "field 'tvAftersaleNo'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_date, "field 'tvAftersaleDate'");
    target.tvAftersaleDate = finder.castView(view, R.id.tv_aftersale_date, "field 'tvAftersaleDate'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_money, "field 'tvAftersaleMoney'");
    target.tvAftersaleMoney = finder.castView(view, R.id.tv_aftersale_money, "field 'tvAftersaleMoney'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_reason, "field 'tvAftersaleReason'");
    target.tvAftersaleReason = finder.castView(view, R.id.tv_aftersale_reason, "field 'tvAftersaleReason'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_explain, "field 'tvAftersaleExplain'");
    target.tvAftersaleExplain = finder.castView(view, R.id.tv_aftersale_explain, "field 'tvAftersaleExplain'");
    view = finder.findRequiredView(source, R.id.id_return_instructions, "field 'mReturnInstructions'");
    target.mReturnInstructions = finder.castView(view, R.id.id_return_instructions, "field 'mReturnInstructions'");
    view = finder.findRequiredView(source, R.id.tv_return_pic, "field 'tvReturnPic'");
    target.tvReturnPic = finder.castView(view, R.id.tv_return_pic, "field 'tvReturnPic'");
    // The description names both the field and the click method because this view serves both. The
    // listener below casts the same view to AdapterView, so this id must resolve to an AdapterView
    // subclass such as the GridNoScrollView field type.
    view = finder.findRequiredView(source, R.id.gv_return_images, "field 'gvReturnImages' and method 'onReturnItemClick'");
    target.gvReturnImages = finder.castView(view, R.id.gv_return_images, "field 'gvReturnImages'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Only the cell position reaches the activity; the parent, the item view and the row id
          // are dropped. The handler must therefore index its own photo list, which has to be in
          // the order the grid shows. target is captured as final, so the grid keeps a reference
          // to the activity through this listener.
          target.onReturnItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shipment_pic, "field 'tvShipmentPic'");
    target.tvShipmentPic = finder.castView(view, R.id.tv_shipment_pic, "field 'tvShipmentPic'");
    view = finder.findRequiredView(source, R.id.tv_shipment_di, "field 'tvShipmentDi'");
    target.tvShipmentDi = finder.castView(view, R.id.tv_shipment_di, "field 'tvShipmentDi'");
    view = finder.findRequiredView(source, R.id.gv_shipment_images, "field 'gvShipmentImages' and method 'onShipmentItemClick'");
    target.gvShipmentImages = finder.castView(view, R.id.gv_shipment_images, "field 'gvShipmentImages'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Same forwarding as the return grid, into the shipment photo handler.
          target.onShipmentItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_refuse_return_pic, "field 'tvRefuseReturnPic'");
    target.tvRefuseReturnPic = finder.castView(view, R.id.tv_refuse_return_pic, "field 'tvRefuseReturnPic'");
    view = finder.findRequiredView(source, R.id.tv_refuse_return_di, "field 'tvRefuseReturnDi'");
    target.tvRefuseReturnDi = finder.castView(view, R.id.tv_refuse_return_di, "field 'tvRefuseReturnDi'");
    view = finder.findRequiredView(source, R.id.gv_refuse_return_images, "field 'gvRefuseReturnImages' and method 'onRefuseReturnItemClick'");
    target.gvRefuseReturnImages = finder.castView(view, R.id.gv_refuse_return_images, "field 'gvRefuseReturnImages'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Same forwarding again, into the refusal photo handler.
          target.onRefuseReturnItemClick(position);
        }
      });
    // The field name and the id differ here (tvReturnAwb against tv_aftersale_awb). This text view
    // and its container mReturnAwb are bound as a pair: showDetail shows the container and fills
    // in the text.
    view = finder.findRequiredView(source, R.id.tv_aftersale_awb, "field 'tvReturnAwb'");
    target.tvReturnAwb = finder.castView(view, R.id.tv_aftersale_awb, "field 'tvReturnAwb'");
    view = finder.findRequiredView(source, R.id.id_sale_awb, "field 'mReturnAwb'");
    target.mReturnAwb = finder.castView(view, R.id.id_sale_awb, "field 'mReturnAwb'");
    view = finder.findRequiredView(source, R.id.tv_refuse_aftersale_reason, "field 'tvRefuseAftersaleReason'");
    target.tvRefuseAftersaleReason = finder.castView(view, R.id.tv_refuse_aftersale_reason, "field 'tvRefuseAftersaleReason'");
    view = finder.findRequiredView(source, R.id.id_refuse_reason, "field 'mRefuseReason'");
    target.mRefuseReason = finder.castView(view, R.id.id_refuse_reason, "field 'mRefuseReason'");
    view = finder.findRequiredView(source, R.id.tv_refuse_aftersale_explain, "field 'tvRefuseAftersaleExplain'");
    target.tvRefuseAftersaleExplain = finder.castView(view, R.id.tv_refuse_aftersale_explain, "field 'tvRefuseAftersaleExplain'");
    view = finder.findRequiredView(source, R.id.id_refuse_instructions, "field 'mRefuseInstructions'");
    target.mRefuseInstructions = finder.castView(view, R.id.id_refuse_instructions, "field 'mRefuseInstructions'");
  }

  @Override
  public void unbind(T target) {
    target.mAftersaleSecond = null;
    target.mAftersaleFirst = null;
    target.tvAftersaleStatus = null;
    target.mOrderId = null;
    target.mOrderAmount = null;
    target.tvAftersaleNo = null;
    target.tvAftersaleDate = null;
    target.tvAftersaleMoney = null;
    target.tvAftersaleReason = null;
    target.tvAftersaleExplain = null;
    target.mReturnInstructions = null;
    target.tvReturnPic = null;
    target.gvReturnImages = null;
    target.tvShipmentPic = null;
    target.tvShipmentDi = null;
    target.gvShipmentImages = null;
    target.tvRefuseReturnPic = null;
    target.tvRefuseReturnDi = null;
    target.gvRefuseReturnImages = null;
    target.tvReturnAwb = null;
    target.mReturnAwb = null;
    target.tvRefuseAftersaleReason = null;
    target.mRefuseReason = null;
    target.tvRefuseAftersaleExplain = null;
    target.mRefuseInstructions = null;
  }
}
