/*
 * Shows the outcome of a payment for one order, reading the order model and a success or fail code
 * from the Intent that PayBeforeActivity sends. initData fills in the amounts and serial number,
 * then sets the icon, texts, title and visible buttons according to the result code. Every exit
 * leads elsewhere: Back and the return button open the order list, and the other two buttons bring
 * MainActivity forward with a page index.
 */
package com.dalderia.mall.module.pay;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.CurrencyUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.module.main.MainActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

/**
 * 支付结果页界面
 */
public class PayResultActivity extends ToolbarActivity {

    /**
     * Values of the "pay_result" int extra; PayBeforeActivity writes them and initData reads them
     * back.
     */
    public static final int PAY_RESULT_SUCCESS = 0;

    public static final int PAY_RESULT_FAIL = 1;

    @Bind(R.id.iv_pay_result_icon)
    ImageView mPayResultIcon;

    @Bind(R.id.tv_pay_result_tips)
    TextView mPayResultTips;

    @Bind(R.id.tv_createorder_serialnumber)
    TextView mCreateorderSerialnumber;

    @Bind(R.id.tv_pay_result_content)
    TextView mPayResultContent;

    @Bind(R.id.btn_pay_result_return)
    AppCompatButton btnPayResultReturn;

    @Bind(R.id.btn_pay_result_continue)
    Button btnPayResultContinue;

    @Bind(R.id.btn_pay_result_topersonal)
    Button btnPayResultTopersonal;

    private AppCompatTextView currencyAmountView;    // 美金

    private AppCompatTextView cnyAmountView;     // 人民币

    private ConfirmOrderResultModel orderModel;

    /**
     * Overwritten in initData, where a missing extra yields PAY_RESULT_FAIL rather than this
     * initial value.
     */
    private int payResult = PAY_RESULT_SUCCESS;

    @Override
    protected void initComponents() {
        super.initComponents();
        initToolbar();

        currencyAmountView = (AppCompatTextView) findViewById(R.id.payment_result_money_currency);
        cnyAmountView = (AppCompatTextView) findViewById(R.id.payment_result_money_cny);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {
        super.initData();
        orderModel = getIntent().getParcelableExtra("create_order_model");
        // The FAIL default means an Intent without the extra still shows the failure layout.
        payResult = getIntent().getIntExtra("pay_result", PAY_RESULT_FAIL);
        // All setup, including the result branch and title, runs only with a model; without one
        // the layout's own defaults stay on screen.
        if (orderModel != null) {
            cnyAmountView.setText(CurrencyUtils.format(orderModel.paymentAmount, "CNY"));
            currencyAmountView.setText(CurrencyUtils.format(orderModel.currencyPaymentAmount, "USD"));
            mCreateorderSerialnumber.setText(getString(R.string.create_order_content_3, orderModel.paymentSn));
            // Any code other than the two constants matches no case and leaves the views as
            // inflated.
            switch (payResult) {
                case PAY_RESULT_SUCCESS:
                    mPayResultIcon.setImageResource(R.drawable.ic_pay_success);
                    mPayResultTips.setText(R.string.pay_success_tips);
                    // Success shows the content text plus the continue and topersonal buttons and
                    // hides return; failure shows exactly the opposite set.
                    mPayResultContent.setVisibility(View.VISIBLE);
                    btnPayResultReturn.setVisibility(View.GONE);
                    btnPayResultContinue.setVisibility(View.VISIBLE);
                    btnPayResultTopersonal.setVisibility(View.VISIBLE);

                    setTitle(R.string.pay_success_title);
                    break;
                case PAY_RESULT_FAIL:
                    mPayResultIcon.setImageResource(R.drawable.ic_pay_fail);
                    mPayResultTips.setText(R.string.pay_fail_tips);
                    mPayResultContent.setVisibility(View.GONE);
                    btnPayResultReturn.setVisibility(View.VISIBLE);
                    btnPayResultContinue.setVisibility(View.GONE);
                    btnPayResultTopersonal.setVisibility(View.GONE);

                    setTitle(R.string.pay_fail_title);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never pops to the previous screen; it always opens the order list through
        // OrderActivity2.startOrderListView and does not finish this activity.
        OrderActivity2.startOrderListView(this, -1);
    }

    @OnClick({R.id.btn_pay_result_return, R.id.btn_pay_result_continue, R.id.btn_pay_result_topersonal})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_result_return:
                // Return reuses onBackPressed, so both exits open the order list.
                onBackPressed();
                break;
            case R.id.btn_pay_result_continue:
                Intent gotohome = new Intent(this, MainActivity.class);
                // main_page is 0 here and 3 below; FLAG_ACTIVITY_CLEAR_TOP finishes the activities
                // above an existing MainActivity in the task instead of stacking a new one on top.
                gotohome.putExtra("main_page", MainActivity.PAGE_HOME);
                gotohome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotohome);
                break;
            case R.id.btn_pay_result_topersonal:
                Intent gotoPersonal = new Intent(this, MainActivity.class);
                gotoPersonal.putExtra("main_page", MainActivity.PAGE_MINE);
                gotoPersonal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoPersonal);
                break;
        }
    }
}
