/*
 * Binds the views of the EditAfterSaleActivity layout to its fields, wires its click handlers, and
 * clears those fields on unbind. bind looks up each view by id with findRequiredView and casts it
 * to the field's declared type with castView. The description string passed with each id names
 * what is being bound, so a missing view can be reported. The image grid gets item-click and
 * long-click listeners that pass only the position on to the activity. The save button gets a
 * debouncing click listener that calls saveAfterSale.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;
import com.dalderia.mall.widget.GridNoScrollView;

/**
 * T may be the activity or a subclass of it. The binder writes the target's fields directly, so
 * those fields must not be private.
 */
public class EditAfterSaleActivity$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.aftersale.EditAfterSaleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_return_money, "field 'radioMoney'");
    target.radioMoney = finder.castView(view, R.id.radio_return_money, "field 'radioMoney'");
    view = finder.findRequiredView(source, R.id.radio_return_goods_money, "field 'radioGoodsMoney'");
    target.radioGoodsMoney = finder.castView(view, R.id.radio_return_goods_money, "field 'radioGoodsMoney'");
    view = finder.findRequiredView(source, R.id.radioGroup_return_type, "field 'radioGroupReturnType'");
    target.radioGroupReturnType = finder.castView(view, R.id.radioGroup_return_type, "field 'radioGroupReturnType'");
    view = finder.findRequiredView(source, R.id.tv_choice_reason, "field 'tvChoiceReason'");
    target.tvChoiceReason = finder.castView(view, R.id.tv_choice_reason, "field 'tvChoiceReason'");
    view = finder.findRequiredView(source, R.id.id_order_id, "field 'mOrderIdView'");
    target.mOrderIdView = finder.castView(view, R.id.id_order_id, "field 'mOrderIdView'");
    view = finder.findRequiredView(source, R.id.id_order_amount, "field 'mOrderAmountView'");
    target.mOrderAmountView = finder.castView(view, R.id.id_order_amount, "field 'mOrderAmountView'");
    view = finder.findRequiredView(source, R.id.tv_aftersale_money, "field 'mRefundAmount'");
    target.mRefundAmount = finder.castView(view, R.id.tv_aftersale_money, "field 'mRefundAmount'");
    view = finder.findRequiredView(source, R.id.et_retrun_instructions, "field 'etReturnInstructions'");
    target.etReturnInstructions = finder.castView(view, R.id.et_retrun_instructions, "field 'etReturnInstructions'");
    // One grid view serves a field and two handler methods, so its description lists all three
    // bindings.
    view = finder.findRequiredView(source, R.id.gv_images, "field 'gvImages', method 'onItemClick', and method 'onItemLongClick'");
    target.gvImages = finder.castView(view, R.id.gv_images, "field 'gvImages'");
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
          // The activity's boolean is returned unchanged, telling the AdapterView whether the long
          // press was consumed.
          return target.onItemLongClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    // The save button is bound only for its click method and has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_save_aftersale, "method 'saveAfterSale'");
    // DebouncingOnClickListener ignores further clicks until the current click has finished its
    // turn on the main thread, so a quick double tap calls saveAfterSale only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.saveAfterSale();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.radioMoney = null;
    target.radioGoodsMoney = null;
    target.radioGroupReturnType = null;
    target.tvChoiceReason = null;
    target.mOrderIdView = null;
    target.mOrderAmountView = null;
    target.mRefundAmount = null;
    target.etReturnInstructions = null;
    target.gvImages = null;
    target.spinner = null;
  }
}
