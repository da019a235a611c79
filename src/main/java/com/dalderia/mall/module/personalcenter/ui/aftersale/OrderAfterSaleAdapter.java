/*
 * Fills a list of after-sale orders. Each row shows the order number, the status name, the refund
 * and paid amounts, and action buttons chosen by the return status. A holder is kept in each row
 * view's tag and is rebound on every getView call, so it points at the model of the row now on
 * screen. Every click in a row goes to that holder, which acts on the clicked view's id. It can
 * cancel the request through a confirm dialog and a cancellable network call, open the
 * return-shipping screen, open the order detail, or open the after-sale detail.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import app.api.OrderAfterSaleApi;
import app.base.EventBusProvider;
import app.util3.ColorUtils;
import app.util3.CurrencyUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;
import event.RefreshEvent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;
import com.dalderia.mall.module.personalcenter.ui.order.OrderDetailActivity;
import com.dalderia.mall.widget.LoadingDialog;

import java.util.List;

/**
 * Functions: 售后订单适配器
 *
 */
public class OrderAfterSaleAdapter extends BaseAdapter {

    private static final String TAG = LogUtils.makeLogTag("OrderAfterSaleAdapter");
    private Context context;
    /**
     * May be null, in which case getCount reports zero rows. The list is stored as given, not
     * copied.
     */
    private List<OrderAfterSaleModel> orders;

    public OrderAfterSaleAdapter(@NonNull Context context, List<OrderAfterSaleModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public OrderAfterSaleModel getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not follow items when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderAfterSaleViewHolder holder;

        // A fresh row gets a new holder, whose constructor stores itself in the view's tag. A
        // recycled row reuses that tag, so the cast below holds for any view this adapter
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_aftersale_order, parent, false);
            holder = new OrderAfterSaleViewHolder(context, convertView);
        } else {
            holder = (OrderAfterSaleViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike. It replaces the holder's model and resets
        // every button, so nothing from the row's previous item carries over.
        holder.bind(position, getItem(position));

        return convertView;
    }

    /**
     * 售后订单Item的viewHolder
     */
    private static class OrderAfterSaleViewHolder implements View.OnClickListener {
        /**
         * Used for resources and to start screens. openReturnHandle and the order-id click cast it
         * to Activity, so the adapter must be built with an Activity context.
         */
        private Context context;
        private TextView orderIdText;
        private TextView statusText;
        private TextView dividerLine;
        /**
         * showButton replaces the ids of these three buttons. onClick then acts on the replaced
         * ids, not on button_first, button_second or button_third.
         */
        private AppCompatButton firstButton;
        private AppCompatButton secondButton;
        private AppCompatButton thirdButton;
        private TextView refundAmountText;       // 金额
        private TextView orderAmountText; // 订单总金额

        private int position;
        /**
         * Model of the row last bound; every click handler reads from it.
         */
        private OrderAfterSaleModel orderModel;

        public OrderAfterSaleViewHolder(Context context, View itemRootView) {
            this.context = context;
            // Storing the holder as the tag is what lets getView recover it for a recycled row.
            itemRootView.setTag(this);
            orderIdText = (AppCompatTextView) itemRootView.findViewById(R.id.id_order_id);
            statusText = (TextView) itemRootView.findViewById(R.id.id_status);
            dividerLine = (TextView) itemRootView.findViewById(R.id.id_di_line);
            firstButton = (AppCompatButton) itemRootView.findViewById(R.id.button_first);
            secondButton = (AppCompatButton) itemRootView.findViewById(R.id.button_second);
            thirdButton = (AppCompatButton) itemRootView.findViewById(R.id.button_third);
            refundAmountText = (TextView) itemRootView.findViewById(R.id.id_refund_amount);
            orderAmountText = (TextView) itemRootView.findViewById(R.id.id_order_amount);

            // The root, the order id and all three buttons share this listener. Which action runs
            // depends on the clicked view's id in onClick.
            itemRootView.setOnClickListener(this);
            orderIdText.setOnClickListener(this);
            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
            thirdButton.setOnClickListener(this);

        }


        /**
         * 进入退货管理页面
         */
        private void openReturnHandle() {
            // SaleReturnHandleActivity reads the id from the after_sale_id extra. Starting it for
            // result with request code 1001 sends the outcome to the hosting Activity's
            // onActivityResult.
            Intent intent = new Intent(context, SaleReturnHandleActivity.class);
            intent.putExtra("after_sale_id", orderModel.returnId);
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 1001);
        }

        private void hideButton(AppCompatButton button) {
            button.setVisibility(View.GONE);
        }

        /**
         * 显示相应的操作按钮
         *
         * @param button 按钮
         * @param id     按钮ID
         * @param strRes string资源id
         * @param color  color
         */
        private void showButton(AppCompatButton button, @IdRes int id, @StringRes int strRes, int color) {
            // Setting the id along with the text is what routes a later click. For example,
            // firstButton shown with button_cancel_after_sale makes onClick open the cancel
            // dialog.
            button.setVisibility(View.VISIBLE);
            button.setText(strRes);
            button.setId(id);
            button.setTextColor(color);
        }


        /**
         * 进入售后信息详情页面查看
         */
        private void openAfterSaleDetail() {
            Intent detailIntent = new Intent(context, AfterSaleDetailActivity.class);
            detailIntent.putExtra("after_sale_id", orderModel.returnId);
            detailIntent.putExtra("after_sale_type", orderModel.returnType);
            // NEW_TASK lets startActivity work even when context is not an Activity, unlike the
            // other two screens opened from this holder.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detailIntent);
        }

        /**
         * 显示取消申请对话框
         */
        private void showCancelDialog() {
            // Only the positive button starts the cancel request; the negative button has no
            // listener and just closes the dialog.
            new AlertDialog.Builder(context).setTitle(R.string.more_settings_exit_title)
                    .setMessage(R.string.order_after_dialog_msg)
                    .setNegativeButton(R.string.more_settings_exit_concel, null)
                    .setPositiveButton(R.string.order_confirm_receive_sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The loading dialog can be cancelled by the user, and the
                                    // cancel listener set below then aborts the request.
                                    final LoadingDialog loadingDialog = LoadingDialog.show(context, null,
                                            context.getString(R.string.after_sale_application_canceling), true, true);
                                    loadingDialog.setCanceledOnTouchOutside(false);

                                    // 在对话框中取消申请
                                    final Call call = OrderAfterSaleApi.get(context).asyncCancelReturn(orderModel.returnId,
                                            orderModel.returnType, new ApiClient2.ResultCallback<Object>() {
                                                // Shadows the holder's context, so the toasts below
                                                // use the application context rather than the
                                                // Activity.
                                                private Context context = OrderAfterSaleViewHolder.this.context.getApplicationContext();

                                                @Override
                                                public void onFailure(@NonNull Request request, Throwable error) {

                                                }

                                                @Override
                                                public void onPostFailure(@NonNull Request request, Throwable e) {
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    loadingDialog.dismiss();
                                                    ToastUtils.toastShow(context, R.string.order_after_cancel_fail);
                                                }

                                                @Override
                                                public void onPostResponse(@NonNull ApiResult<Object> response) {
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }

                                                    // On OK a RefreshEvent is posted so subscribers can
                                                    // reload. FAILURE and UNKNOWN only show the server
                                                    // message. Any other code just leaves the loading
                                                    // dialog closed.
                                                    switch (response.getCode()) {
                                                        case OK:
                                                            ToastUtils.toastShow(context, response.getMsg());
                                                            EventBusProvider.get().post(new RefreshEvent());
                                                            break;
                                                        case FAILURE:
                                                        case UNKNOWN:
                                                            ToastUtils.toastShow(context, response.getMsg());
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onResponse(@NonNull ApiResult<Object> response) {

                                                }
                                            });
                                    // 点击取消时停止请求
                                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // The call is assigned before this listener is set, so
                                            // cancelling the loading dialog always has a call to
                                            // stop.
                                            ApiClient.cancelCall(call);
                                        }
                                    });
                                }
                            }).show();
        }


        /**
         * 将订单信息绑定到UI
         *
         * @param position   条目位置
         * @param orderModel 订单Model
         */
        public void bind(int position, OrderAfterSaleModel orderModel) {
            this.orderModel = orderModel;
            this.position = position;
            // statusText shows the server's status name, while the buttons below are chosen from
            // returnStatus.
            statusText.setText(orderModel.returnStatusName);
            // A missing order number is replaced with an empty string before it goes into the
            // formatted text.
            orderIdText.setText(context.getString(R.string.order_id,
                    orderModel.orderSn == null ? "" : orderModel.orderSn));

            int pinkColor = ColorUtils.getColor(context, R.color.pink);
            int defaultColor = ColorUtils.getAttributeColor(context, android.R.attr.textColorPrimary,
                    ColorUtils.getColor(context, R.color.font_black_light));

            // Every branch sets the divider and all three buttons, because the holder is reused
            // across rows and would otherwise keep buttons from the previous status. Only
            // PROCESSING (cancel) and RETURN_GOODS_AGREED (cancel plus ship back) show any button,
            // and thirdButton is hidden in every case.
            switch (orderModel.returnStatus) {

                case OrderAfterSaleModel.AFTER_SALE_STATUS_PROCESSING:
                    dividerLine.setVisibility(View.VISIBLE);
                    showButton(firstButton, R.id.button_cancel_after_sale, R.string.order_after_cancel_apply, pinkColor);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;

                case OrderAfterSaleModel.AFTER_SALE_STATUS_RETURN_GOODS_AGREED:
                    dividerLine.setVisibility(View.VISIBLE);
                    showButton(firstButton, R.id.button_cancel_after_sale, R.string.order_after_cancel_apply, pinkColor);
                    showButton(secondButton, R.id.button_return_goods, R.string.order_return_handle, defaultColor);
                    hideButton(thirdButton);
                    break;

                case OrderAfterSaleModel.AFTER_SALE_STATUS_RETURN_GOODS_UNRECEIVED:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;

                case OrderAfterSaleModel.AFTER_SALE_STATUS_FINISHED:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;

                case OrderAfterSaleModel.AFTER_SALE_STATUS_FAILED:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;

                case OrderAfterSaleModel.AFTER_SALE_STATUS_CANCELED:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;
                case OrderAfterSaleModel.AFTER_SALE_STATUS_REFUNDING:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;

                default:
                    dividerLine.setVisibility(View.INVISIBLE);
                    hideButton(firstButton);
                    hideButton(secondButton);
                    hideButton(thirdButton);
                    break;
            }

            // Both amounts are formatted with the fixed currency code USD, whatever the order
            // holds.
            refundAmountText.setText(CurrencyUtils.format(orderModel.currencyReturnAmount, "USD"));
            orderAmountText.setText(CurrencyUtils.format(orderModel.currencyPaidAmount, "USD"));
        }


        @Override
        public void onClick(View view) {

            // Ids set by showButton arrive here. For example, a RETURN_GOODS_AGREED row's second
            // button carries button_return_goods and opens the return-shipping screen.
            switch (view.getId()) {
                case R.id.button_cancel_after_sale: // 取消申请
                    showCancelDialog();
                    break;

                case R.id.button_return_goods:  // 寄货
                    openReturnHandle();
                    break;

                case R.id.id_order_id: // 查看订单详情
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderModel.orderId);
                    // Uses the same Activity cast and request code 1001 as openReturnHandle, so
                    // both results reach the host's onActivityResult under one code.
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, 1001);
                    break;

                // Runs only when the clicked root view carries the id root_layout; a click on a
                // view whose id matches no case does nothing.
                case R.id.root_layout:

                    openAfterSaleDetail();
                    break;
            }
        }
    }
}
