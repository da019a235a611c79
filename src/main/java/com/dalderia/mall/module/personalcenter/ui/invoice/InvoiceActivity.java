/*
 * Shows the signed-in user's invoices in one of two modes taken from the "invoice_flag" extra. In
 * mode 0 the user manages them: a tap edits, a long press deletes and the button adds. In mode 1
 * the user picks one: a tap returns it to the caller. getNetData fetches the list into invoices
 * and showInvoices hands a copy to the adapter, which is created on first use. A confirmed delete
 * or any RESULT_OK from another screen reloads the list. loadCall and deleteCall hold the requests
 * in flight, so a new request replaces the old one and onDestroy cancels both.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import app.api.InvoiceApi;

import app.util3.AccountUtil;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.InvoiceModel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends ToolbarActivity {
    /**
     * onActivityResult does not check these codes; any RESULT_OK reloads the list.
     */
    private static final int REQUEST_CODE_NEW = 1;
    private static final int REQUEST_CODE_EDIT = 2;
    @Bind(R.id.lv_invoice)
    protected ListView listView;
    /**
     * List positions from taps index into this list, so it must hold the same entries, in the same
     * order, as the adapter's copy.
     */
    private List<InvoiceModel> invoices = new ArrayList<>(1);
    private InvoiceAdapter adapter;
    private static final String TAG = "InvoiceActivity";
    private Call loadCall;
    private Call deleteCall;
    /**
     * 0 means manage and 1 means choose; any other value sets no title, ignores taps and leaves
     * long presses unhandled.
     */
    private int invoiceFlag = 0;
    /**
     * The invoice to mark as selected in choose mode; the adapter marks only ids above zero, so
     * the default 0 marks nothing.
     */
    private int invoiceId = 0;

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_invoice;
    }

    /**
     * 删除发票信息
     */
    private void deleteInvoice(int id) {
        // A second confirmed delete cancels the pending one, so only the latest request reports
        // back.
        if (this.deleteCall != null && !this.deleteCall.isCanceled()) {
            this.deleteCall.cancel();
        }
        showLoading(true);
        // The plain callbacks do nothing; all screen work is done in the onPost callbacks.
        deleteCall = InvoiceApi.get(this).asyncDelInvoice(id, new ApiClient2.ResultCallback<Object>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable e) {
            }

            @Override
            public void onResponse(@NonNull ApiResult<Object> result) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                ToastUtils.toastShow(InvoiceActivity.this, R.string.invoice_delete_error);
                showLoading(false);
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<Object> result) {
                showLoading(false);
                // OK reloads the list so the deleted row disappears; result codes other than those
                // listed only hide the loading state.
                switch (result.getCode()) {
                    case OK:
                        getNetData();
                        break;
                    case UNLOGIN:
                    case UNKNOWN:
                        ToastUtils.toastShow(InvoiceActivity.this, R.string.invoice_delete_error);
                        break;
                }
            }
        });
    }

    /**
     * The adapter is built once, with the mode and selected id current at that moment; later calls
     * only refresh its data.
     */
    private void showInvoices() {
        showLoading(false);
        if (adapter == null) {
            adapter = new InvoiceAdapter(this, invoiceFlag, invoiceId);
            this.listView.setAdapter(adapter);
        }
        // setData copies the entries, so the adapter must be told to redraw afterwards.
        adapter.setData(invoices);
        adapter.notifyDataSetChanged();
    }

    public void getNetData() {
        // When logged out, nothing is fetched and no loading state is shown.
        if (AccountUtil.isLogined(this)) {
            // Cancelling the previous load lets only the latest response fill the list.
            ApiClient.cancelCall(this.loadCall);
            this.showLoading(true);
            loadCall = InvoiceApi.get(this).asyncGetInvoiceList(new ApiClient2.ResultCallback<List<InvoiceModel>>() {
                @Override
                public void onFailure(@NonNull Request request, Throwable e) {
                }

                @Override
                public void onResponse(@NonNull ApiResult<List<InvoiceModel>> result) {

                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable e) {
                    // Responses that arrive after the screen is destroyed are ignored.
                    if (!isDestroyed()) {
                        showLoading(false);
                        ToastUtils.toastShow(InvoiceActivity.this, R.string.invoice_edit_get_error);
                    }
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<List<InvoiceModel>> result) {
                    if (!isDestroyed()) {
                        showLoading(false);
                        // The activity's list is replaced only on success, as the adapter gets
                        // the copy only on OK; taps index into invoices, so both must match.
                        if (result.isSuccess() && result.getContent() != null) {
                            invoices.clear();
                            invoices.addAll(result.getContent());
                        }
                        // Codes other than those listed end with the loading state hidden and the
                        // list unchanged.
                        switch (result.getCode()) {
                            case OK:
                                showInvoices();
                                break;
                            case UNLOGIN:
                            case UNKNOWN:
                                ToastUtils.toastShow(InvoiceActivity.this, R.string.invoice_edit_get_error);
                                break;
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void initData() {
        // Starting login does not stop this method: the extras are still read, and getNetData then
        // does nothing while logged out.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
        }
        // Missing extras default to 0, which means manage mode with no selected invoice.
        invoiceFlag = getIntent().getIntExtra("invoice_flag", 0);
        invoiceId = getIntent().getIntExtra("invoice_id", 0);
        if (invoiceFlag == 0) {
            setTitle(R.string.invoice_title);
        } else if (invoiceFlag == 1) {
            setTitle(R.string.invoice_choose_title);
        }
        getNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getNetData();
        }
    }

    @OnClick(R.id.btn_new_invoice)
    protected void onClick(View v) {
        // When the editor returns RESULT_OK, onActivityResult reloads the list.
        startActivityForResult(new Intent(this, EditInvoiceActivity.class), REQUEST_CODE_NEW);
    }

    @Override
    protected void onDestroy() {
        // Both requests are cancelled before the base class tears down, so their callbacks do not
        // update this screen afterwards.
        ApiClient.cancelCall(this.loadCall);
        ApiClient.cancelCall(this.deleteCall);
        super.onDestroy();
    }

    @OnItemClick(R.id.lv_invoice)
    protected void onItemClick(int position) {
        // Manage mode opens the editor with the tapped invoice in the "invoice_edit" extra.
        if (this.invoiceFlag == 0) {
            Intent intent = new Intent(this, EditInvoiceActivity.class);
            intent.putExtra("invoice_edit", invoices.get(position));
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
        if (this.invoiceFlag == 1) {
            // Choose mode adds the tapped invoice to the launching intent and returns it as the
            // result. For example, launched with invoice_flag 1, a tap on row 2 returns
            // invoices.get(2) under "invoice_model".
            Bundle bundle = new Bundle();
            bundle.putParcelable("invoice_model", invoices.get(position));
            setResult(RESULT_OK, getIntent().putExtras(bundle));
            finish();
        }
    }

    @OnItemLongClick(R.id.lv_invoice)
    public boolean onLongClick(final int position) {
        boolean result = false;
        if (this.invoiceFlag == 0) {
            new AlertDialog.Builder(this).
                    setTitle(R.string.invoice_delete_hint).
                    setMessage(R.string.invoice_delete_content).
                    setNegativeButton(R.string.invoice_delete_concel, new DialogInterface.OnClickListener() {
                        // Cancel needs no action because the dialog closes on its own when a
                        // button is pressed.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).
                    setPositiveButton(R.string.invoice_delete_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The position captured at the long press is read from invoices only
                            // when the user confirms.
                            deleteInvoice(invoices.get(position).id);
                            dialog.dismiss();
                        }
                    }).create().show();
            result = true;
        }
        return result;
    }
}
