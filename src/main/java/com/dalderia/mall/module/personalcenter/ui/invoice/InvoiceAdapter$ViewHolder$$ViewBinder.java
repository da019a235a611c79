/*
 * Fills the row holder's seven view fields from an inflated invoice row. bind looks up each id in
 * source as a required view and casts it to the field's type. unbind sets every field back to
 * null.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class InvoiceAdapter$ViewHolder$$ViewBinder<T extends InvoiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text is the description used in the error reported when the view is missing
        // or has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_invoice_company_label, "field 'mCompany'");
        target.mCompany = finder.castView(view, R.id.tv_invoice_company_label, "field 'mCompany'");
        view = finder.findRequiredView(source, R.id.tv_invoice_open_way, "field 'mOpenWay'");
        target.mOpenWay = finder.castView(view, R.id.tv_invoice_open_way, "field 'mOpenWay'");
        view = finder.findRequiredView(source, R.id.tv_invoice_lookedup, "field 'mLookedUp'");
        target.mLookedUp = finder.castView(view, R.id.tv_invoice_lookedup, "field 'mLookedUp'");
        view = finder.findRequiredView(source, R.id.tv_invoice_username, "field 'mUsername'");
        target.mUsername = finder.castView(view, R.id.tv_invoice_username, "field 'mUsername'");
        view = finder.findRequiredView(source, R.id.tv_invoice_mobile, "field 'mMoblie'");
        target.mMoblie = finder.castView(view, R.id.tv_invoice_mobile, "field 'mMoblie'");
        view = finder.findRequiredView(source, R.id.tv_invoice_detail, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.tv_invoice_detail, "field 'mAddress'");
        // The edit-icon id feeds the selection-marker field, whose background the adapter switches
        // in choose mode.
        view = finder.findRequiredView(source, R.id.iv_invoice_edit, "field 'mInvoiceSelected'");
        target.mInvoiceSelected = finder.castView(view, R.id.iv_invoice_edit, "field 'mInvoiceSelected'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields leaves the holder with no references to the row's views.
        target.mCompany = null;
        target.mOpenWay = null;
        target.mLookedUp = null;
        target.mUsername = null;
        target.mMoblie = null;
        target.mAddress = null;
        target.mInvoiceSelected = null;
    }
}
