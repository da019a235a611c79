/*
 * Shows one order, loaded by the id from the "order_id" intent extra, and offers the actions that
 * fit its status. initData sets up the goods adapter and the four order buttons, then getNetData
 * fetches the order detail. A successful load runs bindOrderInfo, which fills the address and
 * order fields and calls updateStatusButtons. updateStatusButtons relabels each button and swaps
 * its view id, so onClick can pick the action from that id. Pay, confirm-receipt, delete and
 * reload calls share the single requestCall field, which is cancelled before each new request and
 * in onDestroy. Data is reloaded on an OrderRefreshEvent and after a 1001 child activity returns
 * RESULT_OK.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import app.util2.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.api.OrderAfterSaleApi;

import app.base.EventBusProvider;

import event.OrderRefreshEvent;

import app.util3.LogUtils;
import app.util3.ColorUtils;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.pay.PayLauncher;
import com.dalderia.mall.module.personalcenter.model.OrderDetailHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderDetailModel;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.model.ShipmentModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.EditAfterSaleActivity;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.EvaluateActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;
import com.dalderia.mall.widget.NoScrollListView;
import com.dalderia.mall.widget.LoadingDialog;

import java.util.ArrayList;

public class OrderDetailActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag("OrderDetailActivity");

    @Bind(R.id.tv_pay_username)
    protected TextView mUserName;

    @Bind(R.id.tv_pay_regoin_code)
    protected TextView userRegoinCode;

    @Bind(R.id.tv_pay_country)
    protected TextView userCountry;

    @Bind(R.id.tv_pay_mobile)
    protected TextView mMobile;

    @Bind(R.id.tv_pay_address)
    protected TextView mAddress;

    @Bind(R.id.shipping_address)
    protected TextView mShippingAddress;

    @Bind(R.id.info_point)
    protected ImageView mPoint;

    @Bind(R.id.shop_name)
    protected AppCompatTextView mShopName;

    @Bind(R.id.tv_order_id)
    protected TextView mOrderId;

    @Bind(R.id.tv_order_money)
    protected TextView mOrderMoney;

    @Bind(R.id.tv_order_count)
    protected TextView mOrderCount;

    @Bind(R.id.tv_order_date)
    protected TextView mOrderDate;

    @Bind(R.id.tv_order_status)
    protected TextView mOrderStatus;

    @Bind(R.id.lv_order_goods)
    protected NoScrollListView mLvGoods;

    @Bind(R.id.iv_orderdetail_point)
    protected ImageView mIvOrderPoint;

    @Bind(R.id.rl_product_list_more)
    protected RelativeLayout mProductListMore;

    @Bind(R.id.tv_orderdetail_hint_count)
    protected TextView mOrderHintCount;

    @Bind(R.id.button_order_first)
    AppCompatButton mFirstButton;
    @Bind(R.id.button_order_second)
    AppCompatButton mSecondButton;
    @Bind(R.id.button_order_third)
    AppCompatButton mThirdButton;
    @Bind(R.id.id_logistics_infomation)
    AppCompatButton mLogisticsButton;

    /**
     * Read from the "order_id" extra in initData, with 0 when the extra is absent. Used for
     * loading, paying, confirming receipt and the shipment model. Cancel, delete and after-sale
     * use orderModel.id instead.
     */
    private int orderId = 0;

    /**
     * 网络请求相关
     */
    private Call requestCall;

    /**
     * Whether the goods list currently shows all items (true) or the first three (false). Toggled
     * only by productListMore.
     */
    private boolean expanded = false;

    /**
     * Last non-null content returned by the detail request. A later response with null content
     * keeps the previous value.
     */
    private OrderDetailHeadModel orderDetail;
    /**
     * Set from orderDetail.order in bindOrderInfo. Button actions in onClick read its id and
     * status.
     */
    private OrderDetailModel orderModel;
    /**
     * Sum of quantity over all goods lines, not the number of lines. For example, lines with
     * quantities 2, 1 and 3 give 6.
     */
    private int totalGoodsCount;
    private OrderDetailGoodsAdapter goodsAdapter;
    private ConfirmOrderResultModel confirmOrderResult;

    private void hideButton(AppCompatButton button) {
        button.setVisibility(View.GONE);
    }

    /**
     * @param button
     * @param id        按钮id
     * @param textId    显示文本内容
     * @param textColor 文字颜色
     */
    private void showButton(AppCompatButton button, @IdRes int id, @StringRes int textId, int textColor) {
        // The text and colour are set on every call because the same button carries a different
        // action in each order status.
        button.setVisibility(View.VISIBLE);
        button.setText(textId);
        // Replaces the button's view id with the action id. onClick switches on view.getId(), so
        // this id decides what a tap does. The bound field still refers to the same button.
        button.setId(id);
        button.setTextColor(textColor);
    }

    /**
     * Maps the order status to a status label and a set of buttons. For example, STATUS_SHIPPED
     * without after-sale shows "take delivery" first, "refunds" second and the logistics button.
     * With isAftersale set, the refund-related buttons are hidden instead. An unknown status
     * leaves the label and the buttons unchanged.
     */
    private void updateStatusButtons(OrderDetailModel model) {
        int textColor = ColorUtils.getColor(this, R.color.white);
        switch (model.orderStatus) {
            case OrderModel.STATUS_UNPAID:
                mOrderStatus.setText(R.string.order_wait_pay);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                showButton(mFirstButton, R.id.button_order_pay,
                        R.string.order_pay, textColor);
                showButton(mSecondButton, R.id.button_cancel_order,
                        R.string.order_cancel, textColor);
                hideButton(mThirdButton);
                hideButton(mLogisticsButton);
                break;

            case OrderModel.STATUS_UNSHIPPED:
                mOrderStatus.setText(R.string.order_wait_receive);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                // An order already in after-sale gets no refund button, so a second request can't
                // be started from here.
                if (!model.isAftersale) {
                    showButton(mFirstButton, R.id.button_refunds_disputes, R.string.order_refunds, textColor);
                } else {
                    hideButton(mFirstButton);
                }
                hideButton(mSecondButton);
                hideButton(mThirdButton);
                hideButton(mLogisticsButton);
                break;
            case OrderModel.STATUS_SHIPPED:
                mOrderStatus.setText(R.string.order_receive);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                if (!model.isAftersale) {
                    showButton(mSecondButton, R.id.button_refunds_disputes, R.string.order_refunds, textColor);
                    showButton(mFirstButton, R.id.button_take_delivery, R.string.order_take_delivery, textColor);
                } else {
                    hideButton(mFirstButton);
                    hideButton(mSecondButton);
                }
                hideButton(mThirdButton);
                showButton(mLogisticsButton, R.id.button_show_delivery, R.string.order_logistics_btn, textColor);
                break;

            case OrderModel.STATUS_UNREVIEWED:
                mOrderStatus.setText(R.string.order_unevaluate);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                if (!model.isAftersale) {
                    showButton(mFirstButton, R.id.button_order_review, R.string.order_order_review, textColor);
                    showButton(mSecondButton, R.id.button_refunds_disputes, R.string.order_refunds, textColor);
                } else {
                    hideButton(mFirstButton);
                    hideButton(mSecondButton);
                }
                hideButton(mThirdButton);
                showButton(mLogisticsButton, R.id.button_show_delivery, R.string.order_logistics_btn, textColor);
                break;

            case OrderModel.STATUS_FINISHED:
                mOrderStatus.setText(R.string.order_paid);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                if (!model.isAftersale) {
                    showButton(mFirstButton, R.id.button_refunds_disputes, R.string.order_refunds, textColor);
                } else {
                    hideButton(mFirstButton);
                }
                hideButton(mSecondButton);
                hideButton(mThirdButton);
                showButton(mLogisticsButton, R.id.button_show_delivery, R.string.order_logistics_btn, textColor);
                break;
            case OrderModel.STATUS_CLOSED:
                mOrderStatus.setText(R.string.order_close);
                mOrderStatus.setTextColor(ColorUtils.getColor(this, R.color.gray_333333));
                // A closed order offers only deletion, whatever its after-sale flag.
                showButton(mFirstButton, R.id.button_delete_order, R.string.order_delete, textColor);
                hideButton(mSecondButton);
                hideButton(mThirdButton);
                hideButton(mLogisticsButton);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a ShipmentModel from the loaded detail for the logistics screen. The parameter
     * supplies only orderSn. Image, name and spec come from the first goods line, and the price is
     * the whole order's payable amount.
     */
    private void showDelivery(OrderDetailModel model) {
        Intent intent = new Intent(this, ShowDeliveryActivity.class);
        ShipmentModel model1 = new ShipmentModel();
        model1.orderId = orderId;
        model1.orderSn = model.orderSn;
        model1.goodsImage = orderDetail.orderGoods.get(0).listImage;
        model1.goodsName = orderDetail.orderGoods.get(0).goodsName;
        model1.goodsPrice = orderDetail.order.currencyPayableAmount;
        model1.specDesc = orderDetail.orderGoods.get(0).specDesc;
        // Counts goods lines, not quantities. Three lines with quantities 2, 1 and 1 give 3 here,
        // while totalGoodsCount would be 4.
        model1.goodsCount = orderDetail.orderGoods.size();
        intent.putExtra("order_model", model1);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing logistics screen in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Receives the result of the payment started in payOrder as message MSG_ZTE_PAY, with a String in
     * obj. Matching "success", "fail" and "cancel" ignores case. Any other string shows the
     * unknown-result toast, and a null obj is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The payment result can arrive after the activity is gone. Returning early keeps it
            // from starting activities or toasting for a dead screen.
            if (isDestroyed())
                return;
            switch (msg.what) {
                case PayLauncher.MSG_ZTE_PAY:
                    if (msg.obj != null) {
                        String payResult = (String) msg.obj;
                        if (payResult.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(OrderDetailActivity.this, OrderActivity2.class);
                            // Opens the order list at tab position 0 after a successful payment.
                            intent.putExtra("key_order_current_position", 0);
                            startActivity(intent);
                        } else if (payResult.equalsIgnoreCase("fail")) {
                            ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_ztepay_error);
                        } else if (payResult.equalsIgnoreCase("cancel")) {
                            ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_unionpay_usercancel);
                        } else {
                            ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_ztepay_unknow);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Hides the loading state before binding, so the data appears without the spinner over it.
     */
    private void onOrderLoaded() {
        showLoading(false);
        bindOrderInfo();
    }

    private void onOrderLoadFailed() {
        showLoading(false);
        ToastUtils.toastShow(this, R.string.order_detail_getdata_fail);
    }


    /**
     * Each text field is set only when its source string is non-empty, so a missing value leaves
     * the previous or layout text in place.
     */
    private void bindOrderInfo() {
        if (!TextUtils.isEmpty(orderDetail.order.deliveryConsignee)) {
            mUserName.setText(orderDetail.order.deliveryConsignee);
        }
        // Falls back to the landline number when no mobile number is given.
        if (!TextUtils.isEmpty(orderDetail.order.deliveryMobile)) {
            mMobile.setText(orderDetail.order.deliveryMobile);
        } else if (!TextUtils.isEmpty(orderDetail.order.deliveryTel)) {
            mMobile.setText(orderDetail.order.deliveryTel);
        }

        if (!TextUtils.isEmpty(orderDetail.order.deliveryAddress)) {
            mAddress.setText(orderDetail.order.deliveryAddress);
        }
        // Region and postcode together are formatted into one string. If only one is present, it
        // is shown alone.
        if (!TextUtils.isEmpty(orderDetail.order.deliveryRegionName) && !TextUtils.isEmpty(orderDetail.order.deliveryPostcode)) {
            userRegoinCode.setText(getString(R.string.address_postcode_region,
                    orderDetail.order.deliveryRegionName, orderDetail.order.deliveryPostcode));
        } else if (!TextUtils.isEmpty(orderDetail.order.deliveryRegionName)) {
            userRegoinCode.setText(orderDetail.order.deliveryRegionName);
        } else if (!TextUtils.isEmpty(orderDetail.order.deliveryPostcode)) {
            userRegoinCode.setText(orderDetail.order.deliveryPostcode);
        }

        if (!TextUtils.isEmpty(orderDetail.order.deliveryCountryName)) {
            userCountry.setText(orderDetail.order.deliveryCountryName);
        }

        if (!TextUtils.isEmpty(orderDetail.order.shopName)) {
            mShopName.setText(orderDetail.order.shopName);
        }
        if (!TextUtils.isEmpty(orderDetail.order.orderSn)) {
            mOrderId.setText(orderDetail.order.orderSn);
        }
        if (!TextUtils.isEmpty(orderDetail.order.currencyPayableAmount)) {
            // The payable amount is passed to StringUtils.formatMoney with 2 and shown through the
            // dollar money format.
            mOrderMoney.setText(getString(R.string.format_money_dollar, StringUtils.formatMoney(orderDetail.order.currencyPayableAmount, 2)));
        }

        // The count is recomputed from zero on each load, so a reload doesn't add to the previous
        // total.
        if (orderDetail.orderGoods != null && orderDetail.orderGoods.size() > 0) {
            totalGoodsCount = 0;
            for (OrderGoodsDetailModel grd : orderDetail.orderGoods) {
                totalGoodsCount += grd.quantity;
            }
            mOrderCount.setText(getString(R.string.order_goods_count, totalGoodsCount));
        }
        // A null orderTime leaves the previous date text in place.
        if (orderDetail.order.orderTime != null && !TextUtils.isEmpty(orderDetail.order.orderTime.toString())) {
            mOrderDate.setText(DateUtils.formatDateTime(this, orderDetail.order.orderTime.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        }
        orderModel = orderDetail.order;
        // orderModel must be set before updateStatusButtons and before any button tap, since
        // onClick reads it.
        updateStatusButtons(orderModel);

        // Three items show without expanding. For example, 5 goods show the "more" row with a hint
        // for 5 - 3 = 2 hidden items; with 3 or fewer the row is hidden.
        if (orderDetail.orderGoods != null && orderDetail.orderGoods.size() > 3) {
            mOrderHintCount.setText(getString(R.string.orderdetail_hide_num2, orderDetail.orderGoods.size() - 3));
            mProductListMore.setVisibility(View.VISIBLE);
        } else {
            mProductListMore.setVisibility(View.GONE);
        }

        if (orderDetail.orderGoods != null && orderDetail.orderGoods.size() > 0) {
            // The delivery country is passed to the adapter with the goods, and a null or empty
            // goods list leaves the adapter unchanged.
            goodsAdapter.setData(orderDetail.orderGoods, orderDetail.order.deliveryCountryName);
        }

        // Moves focus to the shipping-address view; it has to be made focusable first, or
        // requestFocus would have no effect.
        mShippingAddress.setFocusable(true);
        mShippingAddress.setFocusableInTouchMode(true);
        mShippingAddress.requestFocus();
    }

    /**
     * 进入到订单取消
     */
    private void goCancelOrder() {
        // Request code 1001 is shared with the after-sale screen. Either one returning RESULT_OK
        // makes onActivityResult reload the order.
        Intent intent = new Intent(this, CancelOrderActivity.class);
        intent.putExtra("order_id", orderModel.id);
        startActivityForResult(intent, 1001);
    }

    /**
     * 订单支付
     */
    private void payOrder() {
        // Cancels any request still running on requestCall, so only the newest request can update
        // the screen.
        ApiClient.cancelCall(requestCall);
        final LoadingDialog loadingDialog = LoadingDialog.show(this, null, getString(R.string.pay_progress_tips), true, false);
        // The plain onFailure and onResponse callbacks are left empty. All screen work happens in
        // the onPost variants.
        requestCall = OrderAfterSaleApi.get(this).asyncOrderToPay(orderId, new ApiClient2.ResultCallback<String>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable e) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                // Skips the dialog and toast if the activity was destroyed while the request was
                // running.
                if (isDestroyed()) return;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.toastShow(OrderDetailActivity.this, R.string.order_pay_fail);
            }

            @Override
            public void onResponse(@NonNull ApiResult<String> result) {
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> result) {
                if (isDestroyed()) return;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On OK the content string is handed to PayLauncher. On UNKNOWN or FAILURE the
                // server message is shown.
                switch (result.getCode()) {
                    case OK:
                        // Passes the handler and what=MSG_ZTE_PAY to PayLauncher. The payment outcome
                        // then comes back through handleMessage.
                        PayLauncher.ztepay(OrderDetailActivity.this, result.getContent(), handler, PayLauncher.MSG_ZTE_PAY);
                        break;
                    case UNKNOWN:
                    case FAILURE:
                        ToastUtils.toastShow(OrderDetailActivity.this, result.getMsg());
                        break;
                }
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // Asks for confirmation first. The negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.order_confirm_receive_tips)
                .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.cancelCall(requestCall);
                        requestCall = OrderAfterSaleApi.get(OrderDetailActivity.this).asyncOrderConfirmReceive(orderId, new ApiClient2.ResultCallback<Object>() {
                            @Override
                            public void onFailure(@NonNull Request request, Throwable e) {
                            }

                            @Override
                            public void onPostFailure(@NonNull Request request, Throwable e) {
                                if (isDestroyed()) return;
                                ToastUtils.toastShow(OrderDetailActivity.this, R.string.order_confirm_fail);
                            }

                            @Override
                            public void onResponse(@NonNull ApiResult<Object> result) {
                            }

                            @Override
                            public void onPostResponse(@NonNull ApiResult<Object> result) {
                                if (isDestroyed()) return;
                                switch (result.getCode()) {
                                    case OK:
                                        ToastUtils.toastShow(OrderDetailActivity.this, result.getMsg());
                                        // Posting OrderRefreshEvent reaches orderRefresh, which
                                        // reloads this order so the new status and buttons appear.
                                        EventBusProvider.get().post(new OrderRefreshEvent());
                                        break;
                                    case UNKNOWN:
                                    case FAILURE:
                                        ToastUtils.toastShow(OrderDetailActivity.this, result.getMsg());
                                        break;
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Also asks before deleting. Only the positive button sends the request.
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.order_delete_tips)
                .setNegativeButton(R.string.more_settings_exit_concel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(R.string.order_delete_sure,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ApiClient.cancelCall(requestCall);
                                // Deletes by the loaded order's id, orderModel.id, rather than the
                                // intent's orderId.
                                requestCall = OrderAfterSaleApi.get(OrderDetailActivity.this).asyncDeleteOrder(orderModel.id, new ApiClient2.ResultCallback<Object>() {
                                    @Override
                                    public void onFailure(@NonNull Request request, Throwable e) {
                                    }

                                    @Override
                                    public void onPostFailure(@NonNull Request request, Throwable e) {
                                        if (isDestroyed()) return;
                                        ToastUtils.toastShow(OrderDetailActivity.this, R.string.order_delete_fail);
                                    }

                                    @Override
                                    public void onResponse(@NonNull ApiResult<Object> result) {
                                    }

                                    @Override
                                    public void onPostResponse(@NonNull ApiResult<Object> result) {
                                        if (isDestroyed()) return;
                                        switch (result.getCode()) {
                                            case OK:
                                                ToastUtils.toastShow(OrderDetailActivity.this, R.string.order_delete_success);
                                                EventBusProvider.get().post(new OrderRefreshEvent());
                                                // Closes the screen after deletion, since there is
                                                // no order left to show. The refresh event lets
                                                // other screens update.
                                                finish();
                                                break;
                                            case UNKNOWN:
                                            case FAILURE:
                                                ToastUtils.toastShow(OrderDetailActivity.this, R.string.order_delete_fail);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).show();

    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Called from initData, onActivityResult and orderRefresh. Each call cancels the previous
     * request and shows the loading state until a response or failure arrives.
     */
    public void getNetData() {
        ApiClient.cancelCall(requestCall);
        showLoading(true);
        requestCall = OrderAfterSaleApi.get(this).asyncGetOrderDetail(orderId, new ApiClient2.ResultCallback<OrderDetailHeadModel>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable e) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                if (isDestroyed()) return;
                onOrderLoadFailed();
            }

            @Override
            public void onResponse(@NonNull ApiResult<OrderDetailHeadModel> result) {
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<OrderDetailHeadModel> result) {
                if (isDestroyed()) return;
                // Content is stored even when the code is FAILURE or UNKNOWN, but only OK goes on
                // to bind it.
                if (result.getContent() != null) {
                    orderDetail = result.getContent();
                }
                switch (result.getCode()) {
                    case OK:
                        onOrderLoaded();
                        break;
                    case FAILURE:
                    case UNKNOWN:
                        onOrderLoadFailed();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.order_detail_title);
        // Hides the info_point image on every start; it is shown nowhere in this class.
        mPoint.setVisibility(View.GONE);
        orderId = getIntent().getIntExtra("order_id", 0);

        // Creates and attaches the adapter only once, so a repeated initData keeps the same
        // adapter.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderDetailGoodsAdapter(this);
            mLvGoods.setAdapter(goodsAdapter);
        }
        // The four order buttons use this activity's onClick, which dispatches by the ids assigned
        // in showButton.
        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);
        mThirdButton.setOnClickListener(this);
        mLogisticsButton.setOnClickListener(this);
        getNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a 1001 child (cancel order or after-sale) reports RESULT_OK. Other
        // results and request codes change nothing.
        if (resultCode == RESULT_OK && requestCode == 1001)
            getNetData();
    }

    @Override
    public void onClick(View view) {
        // The cases match the ids set by showButton, not the layout ids. A button that never went
        // through showButton falls to default and does nothing.
        switch (view.getId()) {
            case R.id.button_cancel_order:
                goCancelOrder();
                break;
            case R.id.button_order_pay:
                payOrder();
                break;
            case R.id.button_take_delivery:
                confirmReceive();
                break;
            case R.id.button_delete_order:
                deleteOrder();
                break;
            case R.id.button_show_delivery:
                showDelivery(orderModel);
                break;
            case R.id.button_refunds_disputes:
                Intent intent1 = new Intent(this, EditAfterSaleActivity.class);
                intent1.putExtra("key_order_detail_id", orderModel.id);
                // An unshipped order asks for a money-only return. Any other status asks for goods
                // and money.
                if (orderModel.orderStatus == OrderModel.STATUS_UNSHIPPED) {
                    intent1.putExtra("key_return_type", EditAfterSaleActivity.RETURN_TYPE_MONEY);
                } else
                    intent1.putExtra("key_return_type", EditAfterSaleActivity.RETURN_TYPE_GOODS_MONEY);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.button_order_review:
                Intent intent = new Intent(this, EvaluateActivity.class);

                // The cast needs orderGoods to be an ArrayList at runtime, or it throws
                // ClassCastException.
                intent.putParcelableArrayListExtra("goods_models", (ArrayList<? extends Parcelable>) orderDetail.orderGoods);
                intent.putExtra("order_id", orderDetail.order.id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request before the activity is torn down, so its callbacks have less
        // chance to run afterwards.
        ApiClient.cancelCall(requestCall);
        super.onDestroy();
    }

    @Subscribe
    public void orderRefresh(OrderRefreshEvent event) {
        // Ignores refresh events that arrive after the activity has been destroyed.
        if (isDestroyed()) return;
        getNetData();

    }

    /**
     * Runs only from the "more" row, which bindOrderInfo shows only for more than three goods. For
     * example, with 5 goods the first tap sets the count to 5 and the arrow up, and the next tap
     * sets it back to 3 with a hint for 2 hidden items.
     */
    @OnClick(R.id.rl_product_list_more)
    public void productListMore() {
        if (!expanded) {
            this.goodsAdapter.setCount(orderDetail.orderGoods.size());
            mIvOrderPoint.setBackgroundResource(R.drawable.btn_arrow_up_select);
            mOrderHintCount.setText(R.string.orderdetail_hide);
            expanded = true;
        } else {
            this.goodsAdapter.setCount(3);
            mIvOrderPoint.setBackgroundResource(R.drawable.btn_arrow_down_select);
            mOrderHintCount.setText(getString(R.string.orderdetail_hide_num2, orderDetail.orderGoods.size() - 3));
            expanded = false;
        }
    }

    @OnItemClick(R.id.lv_order_goods)
    public void toGoodsDetailView(int position) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("goods_id", orderDetail.orderGoods.get(position).goodsId);
        intent.putExtra("goods_title", orderDetail.orderGoods.get(position).goodsName);
        startActivity(intent);
    }

    @OnClick(R.id.shop_info)
    public void toShopDetailView() {
        // Does nothing until an order has loaded or when the shop id is not positive.
        if (orderDetail != null && orderDetail.order.shopId > 0) {
            ShopDetailActivity.start(this, orderDetail.order.shopId, ShopDetailActivity.TAB_ALL);
        }
    }

}
