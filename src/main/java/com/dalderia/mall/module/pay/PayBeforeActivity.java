/*
 * Shows the amounts and serial number of a confirmed order, lets the user pick one of three
 * payment channels, and on the pay button asks the server for a pay order id before launching the
 * chosen channel. The order model and the source page arrive through the launching Intent in
 * initData. payType is shared state: the radio buttons and row clicks write it, and it is read
 * only when the server reply arrives. Results come back either as messages on payHandler, posted
 * from PayLauncher's worker thread, or through onActivityResult. Both paths forward success or
 * failure to PayResultActivity with the same order model, and onDestroy cancels the pending
 * request held in payCall.
 */
package com.dalderia.mall.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OrderAfterSaleApi;

import app.util3.CurrencyUtils;
import app.util3.ToastUtils;

import payment.AlipayResult;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

/**
 * 调用支付控件
 */
public class PayBeforeActivity extends ToolbarActivity {

    public static final String TAG = "PayBeforeActivity";

    private static final String LOG_TAG = "PayBeforeActivity";

    /**
     * Channel codes stored in payType; the switch in the server callback maps each to a
     * PayLauncher method, and PAY_TYPE_ALIPAY goes to PayLauncher.ztepay.
     */
    private static final int PAY_TYPE_ALIPAY = 0;

    private static final int PAY_TYPE_UNIONPAY = 1;

    private static final int PAY_TYPE_WXPAY = 2;

    /**
     * Fields marked with Bind are assigned by PayBeforeActivity$$ViewBinder when views are bound,
     * so they are null before that and after unbind.
     */
    @Bind(R.id.tv_createorder_serialnumber)
    TextView mSerialnumber;

    @Bind(R.id.checkbox_createorder_alipay)
    AppCompatRadioButton mAlipayCheckBox;

    @Bind(R.id.checkbox_createorder_unipay)
    AppCompatRadioButton mUnipayCheckBox;

    @Bind(R.id.checkbox_createorder_wxpay)
    AppCompatRadioButton mWxpayCheckBox;

    @Bind(R.id.payment_result_successful_tips)
    TextView mTips;

    @Bind(R.id.btn_createorder_pay)
    AppCompatButton mPayBtn;

    /**
     * Looked up with findViewById in initComponents instead of through the binder, so they have
     * no entry in PayBeforeActivity$$ViewBinder.
     */
    private AppCompatTextView currencyAmountView;     // 美金

    private AppCompatTextView cnyAmountView;     // 人民币

    /**
     * Intent extra naming the screen that opened this one; FROM_PAGE_NEW_ORDER shows the tips view
     * and reroutes Back to the order list, and any other value keeps the default Back.
     */
    public static final String EXTRA_FROM_PAGE = "extra_from_page";
    public static final int FROM_PAGE_NEW_ORDER = 1;
    public static final int FROM_PAGE_ORDER_LIST = 2;

    // 支付结果消息类型
    public static final int MSG_ALI_PAY_FLAG = 1;
    public static final int MSG_CHECK_PAY_FLAG = 2;

    // 配置的支付方式
    private int payType = PAY_TYPE_ALIPAY;

    /**
     * Parcelable read from the "create_order_model" extra; when it is null the screen keeps its
     * layout text and the pay button does nothing.
     */
    private ConfirmOrderResultModel orderModel;
    private int fromPage = FROM_PAGE_NEW_ORDER;

    /**
     * The in-flight pay id request, kept so onDestroy can cancel it; it stays null until pay is
     * first pressed and is overwritten on each press.
     */
    private Call payCall;

    @Override
    protected void initComponents() {
        super.initComponents();
        initToolbar();
        setTitle(R.string.create_order_title);

        currencyAmountView = (AppCompatTextView) findViewById(R.id.payment_account_amount_currency);
        cnyAmountView = (AppCompatTextView) findViewById(R.id.payment_account_amount_cny);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_createorder;
    }

    @Override
    protected void initData() {
        super.initData();
        orderModel = getIntent().getParcelableExtra("create_order_model");
        // Defaults to -1 when the extra is missing, which matches neither FROM_PAGE constant, so
        // the tips stay hidden and Back behaves normally.
        fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, -1);
        if (orderModel != null) {
            cnyAmountView.setText(CurrencyUtils.format(orderModel.paymentAmount, "CNY"));
            currencyAmountView.setText(CurrencyUtils.format(orderModel.currencyPaymentAmount, "USD"));
            mSerialnumber.setText(getString(R.string.create_order_content_3, orderModel.paymentSn));
        }
        // The tips show only when fromPage is FROM_PAGE_NEW_ORDER, that is, when this screen was
        // opened straight from order creation.
        if (fromPage == FROM_PAGE_NEW_ORDER) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }
    }

    /**
     * Handles any returning activity without checking requestCode or resultCode, keyed only on the
     * "pay_result" string extra compared case-insensitively. Success or fail opens
     * PayResultActivity, cancel shows a toast, and an empty or unknown value is ignored. Unlike
     * the fail branch in payHandler, this path never finishes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            String result = extras.getString("pay_result");
            if (!TextUtils.isEmpty(result)) {
                if (result.equalsIgnoreCase("success")) {
                    Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                    intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_SUCCESS);
                    intent.putExtra("create_order_model", orderModel);
                    startActivity(intent);
                } else if (result.equalsIgnoreCase("fail")) {
                    Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                    intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_FAIL);
                    intent.putExtra("create_order_model", orderModel);
                    startActivity(intent);
                } else if (result.equalsIgnoreCase("cancel")) {
                    ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_unionpay_usercancel);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Coming from a new order, Back opens the order list through
        // OrderActivity2.startOrderListView and skips super, so this activity is not finished
        // here.
        if (fromPage == FROM_PAGE_NEW_ORDER) {
            OrderActivity2.startOrderListView(this, -1);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Keeps the three buttons mutually exclusive: checking one sets payType and unchecks the other
     * two. Those setChecked(false) calls re-enter this method with checked false, which does
     * nothing, so the recursion stops after one level.
     */
    @OnCheckedChanged({R.id.checkbox_createorder_alipay, R.id.checkbox_createorder_unipay, R.id.checkbox_createorder_wxpay})
    protected void onCheckedClick(CompoundButton b, boolean checked) {
        switch (b.getId()) {
            case R.id.checkbox_createorder_alipay:
                if (checked) {
                    payType = PAY_TYPE_ALIPAY;
                    mUnipayCheckBox.setChecked(false);
                    mWxpayCheckBox.setChecked(false);
                }
                break;
            case R.id.checkbox_createorder_unipay:
                if (checked) {
                    payType = PAY_TYPE_UNIONPAY;
                    mAlipayCheckBox.setChecked(false);
                    mWxpayCheckBox.setChecked(false);
                }
                break;
            case R.id.checkbox_createorder_wxpay:
                if (checked) {
                    payType = PAY_TYPE_WXPAY;
                    mAlipayCheckBox.setChecked(false);
                    mUnipayCheckBox.setChecked(false);
                }
                break;
        }
    }

    /**
     * Tapping a whole row selects its channel. setChecked(true) already fires onCheckedClick,
     * which clears the others and sets payType; the explicit clearing and assignment below repeat
     * that, so the row still applies when its button was already checked and no change event
     * fires.
     */
    @OnClick({R.id.ll_createorder_alipay, R.id.ll_createorder_unipay, R.id.ll_createorder_wxpay, R.id.btn_createorder_pay})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_createorder_alipay:
                if (!mAlipayCheckBox.isChecked()) {
                    mAlipayCheckBox.setChecked(true);
                }
                mUnipayCheckBox.setChecked(false);
                mWxpayCheckBox.setChecked(false);
                payType = PAY_TYPE_ALIPAY;
                break;
            case R.id.ll_createorder_unipay:
                if (!mUnipayCheckBox.isChecked()) {
                    mUnipayCheckBox.setChecked(true);
                }
                mAlipayCheckBox.setChecked(false);
                mWxpayCheckBox.setChecked(false);
                payType = PAY_TYPE_UNIONPAY;
                break;
            case R.id.ll_createorder_wxpay:
                if (!mWxpayCheckBox.isChecked()) {
                    mWxpayCheckBox.setChecked(true);
                }
                mAlipayCheckBox.setChecked(false);
                mUnipayCheckBox.setChecked(false);
                payType = PAY_TYPE_WXPAY;
                break;
            case R.id.btn_createorder_pay:
                // This call starts the pay id request, and the channel is launched when the reply
                // arrives.
                requestPayOrderId();
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is tied
     * to that thread's Looper and handleMessage runs there, not on the payment worker thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker thread keeps running after the activity goes away, so a late result is
            // dropped here rather than starting activities or toasts.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Result from PayLauncher.ztepay: msg.obj is the string returned by
                // OrderPayer.standardOrderPay, compared case-insensitively. A null result is
                // dropped silently. Fail also finishes this activity while success leaves it on
                // the back stack, and unrecognised strings show the unknown-result toast.
                case PayLauncher.MSG_ZTE_PAY:
                    if (msg.obj != null) {
                        String content = (String) msg.obj;
                        if (content.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                            intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_SUCCESS);
                            intent.putExtra("create_order_model", orderModel);
                            startActivity(intent);
                        } else if (content.equalsIgnoreCase("fail")) {
                            Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                            intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_FAIL);
                            intent.putExtra("create_order_model", orderModel);
                            startActivity(intent);
                            finish();
                        } else if (content.equalsIgnoreCase("cancel")) {
                            // 支付用户中途取消
                            ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_unionpay_usercancel);
                        } else {
                            ToastUtils.toastShow(getApplicationContext(), R.string.cashierdesk_ztepay_unknow);
                        }
                    }
                    break;
                // Parses msg.obj as an AlipayResult and branches on its status string; any status
                // other than the two checked below, including null, counts as failure and finishes
                // this activity.
                case MSG_ALI_PAY_FLAG:
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 交易过程成功------
                        Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                        intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_SUCCESS);
                        intent.putExtra("create_order_model", orderModel);

                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 服务器支付结果确认中
                        Toast.makeText(PayBeforeActivity.this, R.string.pay_result_confirm, Toast.LENGTH_SHORT).show();
                    } else {
                        // 交易过程失败------
                        Intent intent = new Intent(PayBeforeActivity.this, PayResultActivity.class);
                        intent.putExtra("pay_result", PayResultActivity.PAY_RESULT_FAIL);
                        intent.putExtra("create_order_model", orderModel);
                        startActivity(intent);
                        finish();
                    }
                    break;
                // Appends the string form of msg.obj to the pay_result_tip text; a null obj shows
                // as "null".
                case MSG_CHECK_PAY_FLAG:
                    Toast.makeText(PayBeforeActivity.this, getString(R.string.pay_result_tip) + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取 payOrderId
     */
    private void requestPayOrderId() {
        // Without an order model there is no id to send, so the press is ignored and no loading
        // indicator appears.
        if (orderModel == null) return;
        showLoading(true);
        // asyncSubPay sends orderModel.id and expects the pay order id as the content string; only
        // the two onPost callbacks do work, and both hide the loading indicator.
        payCall = OrderAfterSaleApi.get(getApplicationContext()).asyncSubPay(orderModel.id, new ApiClient2.ResultCallback<String>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable exception) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable exception) {
                showLoading(false);
            }

            @Override
            public void onResponse(@NonNull ApiResult<String> baseModel) {

            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> baseModel) {
                showLoading(false);
                // An unsuccessful result or null content ends here with the loading indicator
                // hidden and no message to the user.
                if (baseModel.isSuccess() && baseModel.getContent() != null) {
                    String payOrderId = baseModel.getContent();
                    // payType is read when the reply arrives, not when pay was pressed, so a
                    // channel switched while the request was pending is the one launched.
                    switch (payType) {
                        case PAY_TYPE_ALIPAY:
                            // The Alipay choice goes through ztepay, which pays on a background
                            // thread and reports to payHandler with what set to MSG_ZTE_PAY; the
                            // other two branches pass no handler.
                            PayLauncher.ztepay(PayBeforeActivity.this, payOrderId, payHandler, PayLauncher.MSG_ZTE_PAY);
                            break;
                        case PAY_TYPE_UNIONPAY:
                            PayLauncher.unionPay(PayBeforeActivity.this, payOrderId);
                            break;
                        case PAY_TYPE_WXPAY:
                            PayLauncher.weixinPay(getApplicationContext(), payOrderId);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding pay id request through ApiClient.cancelCall before the base
        // teardown; payCall is still null here if pay was never pressed.
        ApiClient.cancelCall(payCall);
        super.onDestroy();
    }
}
