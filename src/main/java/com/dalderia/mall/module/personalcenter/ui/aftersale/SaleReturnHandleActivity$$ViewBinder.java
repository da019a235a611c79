/*
 * Connects SaleReturnHandleActivity's annotated fields and handlers to the views of its layout.
 * bind looks up each required view by id, casts it into the target's field and attaches listeners
 * that forward to the target's methods. unbind clears the five view fields again. The carrier text
 * and the save button use ButterKnife's debouncing listener, and the image grid passes only the
 * item position to onItemClick and onItemLongClick.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;
import com.dalderia.mall.widget.ClearableEditText;
import com.dalderia.mall.widget.GridNoScrollView;

public class SaleReturnHandleActivity$$ViewBinder<T extends SaleReturnHandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every listed
    // view must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_return_address, "field 'tvReturnAddress'");
    target.tvReturnAddress = finder.<TextView>castView(view, R.id.tv_return_address, "field 'tvReturnAddress'");
    view = finder.findRequiredView(source, R.id.tv_choice_express, "field 'tvChoiceExpress' and method 'choiceExpress'");
    target.tvChoiceExpress = finder.<TextView>castView(view, R.id.tv_choice_express, "field 'tvChoiceExpress'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap opens the carrier dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceExpress();
      }
    });
    view = finder.findRequiredView(source, R.id.et_tracking_number, "field 'etTrackingNumber'");
    target.etTrackingNumber = finder.<ClearableEditText>castView(view, R.id.et_tracking_number, "field 'etTrackingNumber'");
    view = finder.findRequiredView(source, R.id.et_send_goods_instructions, "field 'etSendGoodsInstructions'");
    target.etSendGoodsInstructions = finder.<ClearableEditText>castView(view, R.id.et_send_goods_instructions, "field 'etSendGoodsInstructions'");
    view = finder.findRequiredView(source, R.id.gv_images, "field 'gvImages', method 'onItemClick', and method 'onItemLongClick'");
    target.gvImages = finder.<GridNoScrollView>castView(view, R.id.gv_images, "field 'gvImages'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The target's return value is passed back unchanged, so onItemLongClick decides whether
          // the long press counts as consumed.
          return target.onItemLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save_aftersale, "method 'saveAfterSale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAfterSale();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvReturnAddress = null;
    target.tvChoiceExpress = null;
    target.etTrackingNumber = null;
    target.etSendGoodsInstructions = null;
    target.gvImages = null;
  }
}
