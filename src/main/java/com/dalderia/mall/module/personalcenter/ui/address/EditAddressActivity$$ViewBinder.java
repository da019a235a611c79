/*
 * Attaches the address editor's views to an EditAddressActivity. bind looks up seven views: five
 * ClearableEditText inputs, the default-address SwitchCompat and the district TextView. It stores
 * each one in the activity field of the same name. It also hooks two click targets to activity
 * methods through debouncing listeners: the district row opens the region picker by way of
 * onClick, and the save button calls saveAddress. Neither click target is kept in a field. unbind
 * sets the seven view fields back to null and leaves the listeners on the views. Each
 * findRequiredView call throws if its id is missing from the layout, and the quoted description
 * names the field or method that needed it.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;
import com.dalderia.mall.widget.ClearableEditText;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_edit_addr_receive_name, "field 'mAddrName'");
    target.mAddrName = finder.castView(view, R.id.et_edit_addr_receive_name, "field 'mAddrName'");
    view = finder.findRequiredView(source, R.id.et_edit_addr_mobile, "field 'mAddrMobile'");
    target.mAddrMobile = finder.castView(view, R.id.et_edit_addr_mobile, "field 'mAddrMobile'");
    view = finder.findRequiredView(source, R.id.et_edit_addr_tel, "field 'mAddrTel'");
    target.mAddrTel = finder.castView(view, R.id.et_edit_addr_tel, "field 'mAddrTel'");
    view = finder.findRequiredView(source, R.id.et_edit_addr_detail, "field 'mAddrDetail'");
    target.mAddrDetail = finder.castView(view, R.id.et_edit_addr_detail, "field 'mAddrDetail'");
    view = finder.findRequiredView(source, R.id.et_edit_addr_postcode, "field 'mAddrPostcode'");
    target.mAddrPostcode = finder.castView(view, R.id.et_edit_addr_postcode, "field 'mAddrPostcode'");
    view = finder.findRequiredView(source, R.id.sc_set_default, "field 'mAddrSetDefault'");
    target.mAddrSetDefault = finder.castView(view, R.id.sc_set_default, "field 'mAddrSetDefault'");
    view = finder.findRequiredView(source, R.id.tv_edit_addr_distict, "field 'mAddrDistict'");
    target.mAddrDistict = finder.castView(view, R.id.tv_edit_addr_distict, "field 'mAddrDistict'");
    // The district row is looked up only to receive clicks; onClick takes no arguments, so the
    // clicked view is dropped.
    view = finder.findRequiredView(source, R.id.rl_edit_addr_distict, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    // The save button goes through a debouncing listener, so taps in quick succession are filtered
    // before saveAddress runs.
    view = finder.findRequiredView(source, R.id.btn_save_address, "method 'saveAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.saveAddress();
        }
      });
  }

  /**
   * Clears only the references set in bind; the click listeners stay attached to the detached
   * views.
   */
  @Override public void unbind(T target) {
    target.mAddrName = null;
    target.mAddrMobile = null;
    target.mAddrTel = null;
    target.mAddrDetail = null;
    target.mAddrPostcode = null;
    target.mAddrSetDefault = null;
    target.mAddrDistict = null;
  }
}
