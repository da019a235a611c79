/*
 * Binds the activity's view fields to views in the source by resource id, attaches the save
 * button's click handler, and clears those fields again on unbind. bind does the same two steps
 * for each field: it finds the required view, then casts it to the field's declared type and
 * assigns it. The save button is the exception: it gets a click listener that calls saveInvoice on
 * the target. unbind nulls the same fields so the activity stops holding the views.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

/**
 * The bound on T lets the binder write the activity's protected fields directly, since both
 * classes share a package.
 */
public class EditInvoiceActivity$$ViewBinder<T extends EditInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup fully replaces it before its cast.
    View view;
    // findRequiredView fails with this description when the id is not in the source, so a layout
    // missing any of these ids fails here during bind rather than later with a null field.
    view = finder.findRequiredView(source, R.id.et_edit_invoice_name, "field 'mInvoiceName'");
    // castView turns the found view into the field's declared type, ClearableEditText for the ten
    // text fields.
    target.mInvoiceName = finder.castView(view, R.id.et_edit_invoice_name, "field 'mInvoiceName'");
    view = finder.findRequiredView(source, R.id.et_edit_invoice_mobile, "field 'mInvoiceMobile'");
    target.mInvoiceMobile = finder.castView(view, R.id.et_edit_invoice_mobile, "field 'mInvoiceMobile'");
    view = finder.findRequiredView(source, R.id.et_edit_invoice_detail, "field 'mInvoiceDetail'");
    target.mInvoiceDetail = finder.castView(view, R.id.et_edit_invoice_detail, "field 'mInvoiceDetail'");
    view = finder.findRequiredView(source, R.id.et_edit_invoice_company, "field 'mEditInvoiceCompany'");
    target.mEditInvoiceCompany = finder.castView(view, R.id.et_edit_invoice_company, "field 'mEditInvoiceCompany'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_name, "field 'mInvoiceCompany'");
    target.mInvoiceCompany = finder.castView(view, R.id.et_invoice_company_name, "field 'mInvoiceCompany'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_idcode, "field 'mInvoiceIdcode'");
    target.mInvoiceIdcode = finder.castView(view, R.id.et_invoice_company_idcode, "field 'mInvoiceIdcode'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_addr, "field 'mInvoiceAddr'");
    target.mInvoiceAddr = finder.castView(view, R.id.et_invoice_company_addr, "field 'mInvoiceAddr'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_tel, "field 'mInvoiceTel'");
    target.mInvoiceTel = finder.castView(view, R.id.et_invoice_company_tel, "field 'mInvoiceTel'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_bank, "field 'mInvoiceBank'");
    target.mInvoiceBank = finder.castView(view, R.id.et_invoice_company_bank, "field 'mInvoiceBank'");
    view = finder.findRequiredView(source, R.id.et_invoice_company_bank_account, "field 'mInvoiceBankAccount'");
    target.mInvoiceBankAccount = finder.castView(view, R.id.et_invoice_company_bank_account, "field 'mInvoiceBankAccount'");
    // The two RadioGroups are only bound here; their change listeners are set later by
    // setRadioGroupListener in the activity's initData.
    view = finder.findRequiredView(source, R.id.radioGroup_open_way, "field 'mRadioGroupOpenWay'");
    target.mRadioGroupOpenWay = finder.castView(view, R.id.radioGroup_open_way, "field 'mRadioGroupOpenWay'");
    view = finder.findRequiredView(source, R.id.radioGroup_lookedup, "field 'mRadioGroupLookedUp'");
    target.mRadioGroupLookedUp = finder.castView(view, R.id.radioGroup_lookedup, "field 'mRadioGroupLookedUp'");
    view = finder.findRequiredView(source, R.id.rl_lookedup, "field 'mRlLookedup'");
    target.mRlLookedup = finder.castView(view, R.id.rl_lookedup, "field 'mRlLookedup'");
    view = finder.findRequiredView(source, R.id.ll_vat, "field 'mLlVat'");
    target.mLlVat = finder.castView(view, R.id.ll_vat, "field 'mLlVat'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'mLlCompany'");
    target.mLlCompany = finder.castView(view, R.id.ll_company, "field 'mLlCompany'");
    // The four radio buttons are bound so initData can check the one that matches a loaded
    // invoice.
    view = finder.findRequiredView(source, R.id.radio_normal, "field 'mRradioNormal'");
    target.mRradioNormal = finder.castView(view, R.id.radio_normal, "field 'mRradioNormal'");
    view = finder.findRequiredView(source, R.id.radio_vat, "field 'mRradioVat'");
    target.mRradioVat = finder.castView(view, R.id.radio_vat, "field 'mRradioVat'");
    view = finder.findRequiredView(source, R.id.radio_company, "field 'mRradioCompany'");
    target.mRradioCompany = finder.castView(view, R.id.radio_company, "field 'mRradioCompany'");
    view = finder.findRequiredView(source, R.id.radio_personal, "field 'mRradioPersonal'");
    target.mRradioPersonal = finder.castView(view, R.id.radio_personal, "field 'mRradioPersonal'");
    // The save button is looked up only to attach the listener and is kept in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_save_invoice, "method 'saveInvoice'");
    // DebouncingOnClickListener ignores a repeated tap that arrives before the previous click has
    // finished being handled, so a fast double tap does not start saveInvoice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.saveInvoice();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls all 19 fields set in bind; the click listener stays on the button view.
    target.mInvoiceName = null;
    target.mInvoiceMobile = null;
    target.mInvoiceDetail = null;
    target.mEditInvoiceCompany = null;
    target.mInvoiceCompany = null;
    target.mInvoiceIdcode = null;
    target.mInvoiceAddr = null;
    target.mInvoiceTel = null;
    target.mInvoiceBank = null;
    target.mInvoiceBankAccount = null;
    target.mRadioGroupOpenWay = null;
    target.mRadioGroupLookedUp = null;
    target.mRlLookedup = null;
    target.mLlVat = null;
    target.mLlCompany = null;
    target.mRradioNormal = null;
    target.mRradioVat = null;
    target.mRradioCompany = null;
    target.mRradioPersonal = null;
  }
}
