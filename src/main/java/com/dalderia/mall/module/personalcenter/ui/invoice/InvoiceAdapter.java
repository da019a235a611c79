/*
 * Supplies rows for the invoice list from its own copy of the data, which setData replaces.
 * getView reuses a recycled row through the ViewHolder kept in the row's tag. It fills each field
 * from the invoice's buyer info and writes every text field on each pass. The invoice type decides
 * which of the title and company lines is shown. In mode 1 the row whose id matches selectedId
 * gets a check image. The mode and selectedId are fixed when the adapter is constructed.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalderia.mall.R;
import com.dalderia.mall.model.InvoiceInfoModel;
import com.dalderia.mall.model.InvoiceModel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null; only setData changes its contents.
     */
    private List<InvoiceModel> invoices = new ArrayList<>(1);
    private int selectedId;// 发票选择模式下,选中的发票id
    /**
     * 1 means choose mode and turns on the selection marker; any other value leaves the marker
     * untouched.
     */
    private int mode;
    private static final String TAG = "InvoiceAdapter";

    /**
     * With this constructor the mode and selectedId stay 0, so no selection marker is drawn.
     */
    public InvoiceAdapter(@NonNull Context context) {
        this.context = context;
    }

    public InvoiceAdapter(@NonNull Context context, int mode, int selectedId) {
        this.context = context;
        this.mode = mode;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return this.invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the invoice id; the activity also works by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_invoice, null);
            // Views are bound once per inflated row, and the holder is kept in the tag for reuse.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the row's views exactly as they were.
        InvoiceModel invoiceModel = invoices.get(position);
        if (invoiceModel != null) {
            // The marker is set or cleared on every bind because recycled rows may carry an old
            // one. For example, with selectedId 7, the row for id 7 is checked and the row for id
            // 3 is cleared.
            if (this.mode == 1) {
                if (this.selectedId > 0 && this.selectedId == invoiceModel.id) {
                    holder.mInvoiceSelected.setBackgroundResource(R.drawable.cart_product_select_on);
                } else {
                    holder.mInvoiceSelected.setBackgroundResource(0);
                }
            }
            InvoiceInfoModel buyerInvoice = invoiceModel.buyerInvoiceInfo;
            if (buyerInvoice != null) {
                // A normal invoice shows the title line and hides the company line. A title type
                // that is neither personal nor company leaves the title text unchanged.
                if (invoiceModel.invoiceType == InvoiceModel.NORMAL_INVOICE) {
                    holder.mLookedUp.setVisibility(View.VISIBLE);
                    holder.mCompany.setVisibility(View.GONE);
                    holder.mOpenWay.setText(context.getString(R.string.invoice_openway_common));
                    if (buyerInvoice.invoiceTitleType == InvoiceInfoModel.PERSONAL) {
                        holder.mLookedUp.setText(context.getString(R.string.invoice_lookedup_title, context.getString(R.string.invoice_personal)));
                    } else if (buyerInvoice.invoiceTitleType == InvoiceInfoModel.COMPANY) {
                        holder.mLookedUp.setText(context.getString(R.string.invoice_lookedup_title, context.getString(R.string.invoice_company)));
                    }
                } else if (invoiceModel.invoiceType == InvoiceModel.VAT_INVOICE) {
                    // A VAT invoice hides the title line and shows the company name instead.
                    holder.mLookedUp.setVisibility(View.GONE);
                    holder.mCompany.setVisibility(View.VISIBLE);
                    holder.mOpenWay.setText(context.getString(R.string.invoice_openway_vat));
                    // Empty values clear the field, so a reused row does not keep the old text.
                    if (!TextUtils.isEmpty(buyerInvoice.companyName)) {
                        holder.mCompany.setText(context.getString(R.string.invoice_company_label, buyerInvoice.companyName));
                    } else {
                        holder.mCompany.setText("");
                    }
                }
                // Each field is formatted through its string resource when it has a value.
                if (!TextUtils.isEmpty(buyerInvoice.name)) {
                    holder.mUsername.setText(context.getString(R.string.invoice_name, buyerInvoice.name));
                } else {
                    holder.mUsername.setText("");
                }
                if (!TextUtils.isEmpty(buyerInvoice.phoneNumber)) {
                    holder.mMoblie.setText(context.getString(R.string.invoice_mobile, buyerInvoice.phoneNumber));
                } else {
                    holder.mMoblie.setText("");
                }
                if (!TextUtils.isEmpty(buyerInvoice.address)) {
                    holder.mAddress.setText(context.getString(R.string.invoice_address, buyerInvoice.address));
                } else {
                    holder.mAddress.setText("");
                }
            } else {
                // With no buyer info the four detail fields are cleared, while the open-way and
                // title lines keep their previous content.
                holder.mCompany.setText("");
                holder.mUsername.setText("");
                holder.mMoblie.setText("");
                holder.mAddress.setText("");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_invoice_company_label)
        TextView mCompany;
        @Bind(R.id.tv_invoice_open_way)
        TextView mOpenWay;
        @Bind(R.id.tv_invoice_lookedup)
        TextView mLookedUp;
        @Bind(R.id.tv_invoice_username)
        TextView mUsername;
        @Bind(R.id.tv_invoice_mobile)
        TextView mMoblie;
        @Bind(R.id.tv_invoice_detail)
        TextView mAddress;
        @Bind(R.id.iv_invoice_edit)
        ImageView mInvoiceSelected;

        /**
         * Binding the views fills the fields through the generated binder.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The entries are copied, so later changes to the caller's list do not show up here. The
     * caller must also request a redraw, which the activity does right after this call.
     */
    public void setData(@NonNull List<InvoiceModel> invoices) {
        this.invoices.clear();
        this.invoices.addAll(invoices);
    }
}
