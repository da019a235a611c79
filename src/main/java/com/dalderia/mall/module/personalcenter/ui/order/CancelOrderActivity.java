/*
 * Shows the order-cancel screen: a radio-style list of six fixed reasons and confirm and cancel
 * buttons. A list tap records the row position and redraws the list so exactly one row shows the
 * checked icon. Confirming opens a dialog, and its positive button sends the order id with the
 * selected position as the reason code. A successful result shows a toast, posts
 * OrderCancelledEvent, returns RESULT_OK to the caller and closes the screen. A failure only shows
 * a toast, and cancel closes the screen without sending anything.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;

import app.base.EventBusProvider;

import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.widget.NoScrollListView;

import event.OrderCancelledEvent;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderActivity extends ToolbarActivity {
    public static final String TAG = "CancelOrderActivity";
    private CancelReasonAdapter adapter;

    @Bind(R.id.nslv_order_cancel)
    NoScrollListView nslvOrderCancel;

    /**
     * Starts at 0, so the first reason is preselected and is sent if the user confirms without
     * tapping a row.
     */
    private int selectedReason = 0;
    /**
     * Keys are list positions 0 to 5, so the adapter can look rows up by position and the selected
     * position doubles as the reason code.
     */
    private Map<Integer, String> cancelReasons = new HashMap<>(1);
    private int orderId;
    /**
     * Holds the latest cancel request so that the next confirmation can cancel it first.
     */
    private Call call;

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_cancel_order;
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the caller passed no order_id extra.
        orderId=getIntent().getIntExtra("order_id",0);
        setTitle(R.string.order_cancel_title);
        cancelReasons.put(0, getString(R.string.order_cancel_no_buy));
        cancelReasons.put(1, getString(R.string.order_cancel_wrong_information));
        cancelReasons.put(2, getString(R.string.order_cancel_out_stock));
        cancelReasons.put(3, getString(R.string.order_cancel_take_wrong));
        cancelReasons.put(4, getString(R.string.order_cancel_payment_problem));
        cancelReasons.put(5, getString(R.string.order_cancel_other));

        // A second initData run reuses the adapter, and the puts overwrite the same six keys
        // instead of adding rows.
        if (adapter == null)
            adapter = new CancelReasonAdapter();
        nslvOrderCancel.setAdapter(adapter);
    }

    @OnItemClick(R.id.nslv_order_cancel)
    public void itemClick(int position) {
        // Only the index is stored; notifyDataSetChanged makes getView redraw every visible row
        // against the new value.
        selectedReason = position;
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_sure)
    public void sure() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.order_cancel_tips)
                .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands any request from an earlier confirmation to cancelCall before a
                        // new one is stored; on the first confirmation call is still null.
                        ApiClient.cancelCall(call);
                        call=OrderAfterSaleApi.get(CancelOrderActivity.this)
                                .asyncCancelOrder(orderId, selectedReason, new ApiClient2.ResultCallback<Object>() {
                                    @Override
                                    public void onResponse(@NonNull ApiResult<Object> result) {

                                    }

                                    @Override
                                    public void onFailure(@NonNull Request request, Throwable e) {

                                    }

                                    @Override
                                    public void onPostResponse(@NonNull ApiResult<Object> result) {
                                        // The response can arrive after the user has left the
                                        // screen, so toasts, results and finish are skipped once
                                        // the activity is destroyed.
                                        if(!CancelOrderActivity.this.isDestroyed()){
                                            switch (result.getCode()){
                                                case OK:
                                                    ToastUtils.toastShow(CancelOrderActivity.this, R.string.order_cancel_success);
                                                    EventBusProvider.get().post(new OrderCancelledEvent());
                                                    // Lets an activity that started this screen for a
                                                    // result see RESULT_OK before finish returns control
                                                    // to it.
                                                    CancelOrderActivity.this.setResult(RESULT_OK);
                                                    CancelOrderActivity.this.finish();
                                                    break;
                                                case FAILURE:
                                                case UNKNOWN:
                                                    ToastUtils.toastShow(CancelOrderActivity.this,R.string.order_cancel_fail);
                                                    break;
                                                // Any other result code shows nothing and leaves the
                                                // screen open.
                                                default:
                                                    break;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPostFailure(@NonNull Request request, Throwable e) {
                                        if(!CancelOrderActivity.this.isDestroyed()){
                                            ToastUtils.toastShow(CancelOrderActivity.this,R.string.order_cancel_fail);
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Caches one row's icon and text view so recycled rows skip the view lookups; binding goes
     * through the generated row binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_cancel_icon)
        ImageView ivCancelSelect;
        @Bind(R.id.tv_cancel_reason)
        TextView tvCancelReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads the activity's cancelReasons and selectedReason directly, so it always draws the
     * current map and selection.
     */
    private class CancelReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cancelReasons.size();
        }

        @Override
        public Object getItem(int position) {
            // Works because the map keys match positions; a key outside 0 to 5 would give null.
            return cancelReasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CancelOrderActivity.ViewHolder holder;
            // A recycled row already carries its holder in the tag, and a new row is inflated,
            // bound and tagged so it can be reused later.
            if (convertView != null) {
                holder = (CancelOrderActivity.ViewHolder) convertView.getTag();

            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_cancel, null);
                holder = new CancelOrderActivity.ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.tvCancelReason.setText(cancelReasons.get(position));
            // After a tap on position 2, for example, row 2 gets the checked icon and rows 0, 1
            // and 3 to 5 get the unchecked one.
            if (position == selectedReason)
                holder.ivCancelSelect.setImageResource(R.drawable.ic_radio_button_checked_24dp);
            else
                holder.ivCancelSelect.setImageResource(R.drawable.ic_radio_button_unchecked_24dp);
            return convertView;
        }
    }
}
