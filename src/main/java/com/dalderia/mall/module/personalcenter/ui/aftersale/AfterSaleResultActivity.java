/*
 * Shows the outcome of an after-sale request passed in as an OrderAfterSaleModel extra, picking
 * the message text and visible panels from its returnStatus. For the unreceived-goods status it
 * fetches the return deadline from the server and runs a one-second countdown on handler,
 * finishing the activity when time runs out. The cancel button asks for confirmation and then asks
 * the server to cancel the request, and the return button opens SaleReturnHandleActivity.
 * pendingCall holds the one in-flight request shared by the deadline fetch and the cancel call,
 * and onDestroy cancels it and stops the countdown.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;

import app.util2.StringUtils;

import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;
import com.dalderia.mall.module.personalcenter.model.OutTimeModel;

public class AfterSaleResultActivity extends ToolbarActivity {

    public static final String TAG = "OrderAfterSaleResultActivity";

    /**
     * Intent extra key under which the caller must put the Parcelable OrderAfterSaleModel that
     * initData reads.
     */
    public static final String EXTRA_AFTER_SALE_MODEL =
            "order_after_sale_model";

    @Bind(R.id.tv_success_msg)
    TextView tvSuccessMsg;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_return_handle)
    TextView tvReturnHandle;
    @Bind(R.id.tv_cancel_apply)
    TextView tvCancelApply;
    @Bind(R.id.rl_aftersale1)
    RelativeLayout rlAftersale1;
    @Bind(R.id.rl_aftersale2)
    RelativeLayout rlAftersale2;
    @Bind(R.id.rl_aftersale3)
    RelativeLayout rlAftersale3;
    /**
     * Countdown label, looked up only in the unreceived-goods case; countdownRunnable writes to it
     * on every tick.
     */
    TextView timeText;
    /**
     * Only one request is tracked. Starting a new one cancels whichever is still pending, so
     * confirming a cancellation also drops a deadline fetch still in progress.
     */
    private Call pendingCall;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; both the countdown and its removal go through it.
     */
    Handler handler = new Handler();
    private int returnId;
    private OutTimeModel outTimeModel;
    /**
     * Second argument sent with every deadline request; nothing in this class changes it from "0".
     */
    private String timeParam = "0";
    /**
     * Seconds left before the return deadline. It is set from the server reply and decremented
     * once per tick.
     */
    private long remainingSeconds;
    private OrderAfterSaleModel saleModel;

    /**
     * Left-pads a single-digit number with a zero, e.g. "7" becomes "07", while "12" passes
     * through unchanged.
     */
    private static String padTwoDigits(String num) {
        switch (num.length()) {
            case 1:
                return "0" + num;
        }
        return num;
    }

    /**
     * 剩余时间的处理
     */
    public static String dealTime(long seconds) {
        // Splits the seconds into days, hours, minutes and seconds. For 90061: 90061 / 86400 gives
        // 1 day, the remainder 3661 gives 1 hour, and the remaining 61 gives 1 minute and 1
        // second, producing 1天01小时01分钟01秒. Hours, minutes and seconds are zero-padded, but days
        // are not.
        StringBuffer buffer = new StringBuffer();
        long day = seconds / (24 * 60 * 60);//剩余天
        long hour = (seconds % (24 * 60 * 60)) / (60 * 60);//剩余时
        long minute = (seconds % (24 * 60 * 60) % (60 * 60)) / (60);//剩余分
        long second = (seconds % (24 * 60 * 60) % (60 * 60)) % (60);//剩余秒
        String dayS = String.valueOf(day);
        String hourS = String.valueOf(hour);
        String minuteS = String.valueOf(minute);
        String secondS = String.valueOf(second);
        hourS = padTwoDigits(hourS);
        minuteS = padTwoDigits(minuteS);
        secondS = padTwoDigits(secondS);

        // Each number is followed by its unit label for day, hour, minute and second.
        buffer.append(dayS).append("天")
                .append(hourS).append("小时")
                .append(minuteS).append("分钟")
                .append(secondS).append("秒");
        return buffer.toString();
    }

    /**
     * Requests the deadline for returnId after cancelling any pending call. onResponse only stores
     * the data, while onPostResponse acts on the result code.
     */
    private void loadReturnDeadline() {
        ApiClient.cancelCall(pendingCall);
        pendingCall = OrderAfterSaleApi.get(this).asyncGetOutTime(returnId,
                timeParam, new ApiClient2.ResultCallback<OutTimeModel>() {

                    @Override
                    public void onFailure(@NonNull Request request,
                                          Throwable throwable) {

                    }

                    @Override
                    public void onResponse(@NonNull ApiResult<OutTimeModel> apiResult) {
                        if (apiResult.getContent() != null) {
                            outTimeModel = apiResult.getContent();
                            // The difference is divided by 1000, treating both times as
                            // milliseconds and truncating; a deadline 90500 ms after the server's
                            // current time gives 90. When content is null, remainingSeconds keeps
                            // its earlier value.
                            remainingSeconds = (outTimeModel.returnEndTime - outTimeModel.currentTime) / 1000;
                        }
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<OutTimeModel> apiResult) {
                        switch (apiResult.getCode()) {
                            case OK:
                                // Starts the countdown at once using the remainingSeconds stored
                                // in onResponse. If that value is zero or less, the first tick
                                // finishes the activity.
                                handler.post(countdownRunnable);
                                break;
                            case FAILURE:
                            case UNKNOWN:
                                // A FAILURE or UNKNOWN reply shows the server message and closes
                                // the screen, because there is no deadline to count down.
                                ToastUtils.toastShow(AfterSaleResultActivity.this,
                                        apiResult.getMsg());
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request,
                                              Throwable throwable) {
                        // A failed request only shows a toast; the screen stays open and no
                        // countdown is posted.
                        ToastUtils.toastShow(AfterSaleResultActivity.this,
                                R.string.order_after_timeout_fail);
                    }

                });
    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_aftersale_result;
    }

    @OnClick(R.id.tv_cancel_apply)
    public void cancelApply() {
        // Asks for confirmation before cancelling. The negative button does nothing beyond the
        // dialog's own dismissal.
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.order_after_dialog_msg)
                .setNegativeButton(R.string.more_settings_exit_concel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .setPositiveButton(R.string.order_confirm_receive_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Replacing pendingCall here cancels any deadline fetch still in
                                // flight. The request uses saleModel's returnId and returnType.
                                ApiClient.cancelCall(pendingCall);
                                pendingCall = OrderAfterSaleApi
                                        .get(AfterSaleResultActivity.this)
                                        .asyncCancelReturn(saleModel.returnId,
                                                saleModel.returnType,
                                                new ApiClient2.ResultCallback<Object>() {

                                                    @Override
                                                    public void onFailure(@NonNull Request request,
                                                                          Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onResponse(@NonNull ApiResult<Object> apiResult) {

                                                    }

                                                    @Override
                                                    public void onPostResponse(@NonNull ApiResult<Object> apiResult) {
                                                        switch (apiResult
                                                               .getCode()) {
                                                            case OK:
                                                                ToastUtils
                                                                        .toastShow(AfterSaleResultActivity.this, apiResult.getMsg());
                                                                // On success the launching activity receives
                                                                // RESULT_OK and this screen closes. On FAILURE or
                                                                // UNKNOWN only the message is shown and the screen
                                                                // stays open for another try.
                                                                setResult(RESULT_OK);
                                                                finish();
                                                                break;
                                                            case FAILURE:
                                                            case UNKNOWN:
                                                                ToastUtils
                                                                        .toastShow(AfterSaleResultActivity.this, apiResult.getMsg());
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void onPostFailure(@NonNull Request request,
                                                                              Throwable throwable) {
                                                        ToastUtils
                                                                .toastShow(AfterSaleResultActivity.this,
                                                                        R.string.order_after_cancel_fail);
                                                    }

                                                });

                            }
                        }).show();
    }

    @Override
    protected void initData() {
        setTitle(R.string.order_after_sale_result_title);
        // Callers must put the model under EXTRA_AFTER_SALE_MODEL, since returnId is read from it
        // right away.
        saleModel = getIntent().getParcelableExtra(EXTRA_AFTER_SALE_MODEL);
        returnId = saleModel.returnId;

        // Status 3 is the only case that fetches the deadline and fills timeText; the countdown
        // reads timeText, so it must be assigned before loadReturnDeadline runs. Statuses
        // outside 1 to 6 leave the default layout.
        switch (saleModel.returnStatus) {
            case OrderAfterSaleModel.AFTER_SALE_STATUS_PROCESSING:
                tvSuccessMsg.setText(R.string.order_after_sale_result2);
                rlAftersale2.setVisibility(View.VISIBLE);
                tvCancelApply.setVisibility(View.VISIBLE);
                tvReturnHandle.setVisibility(View.GONE);
                break;
            // Differs from the processing case only in its message and in also showing the button
            // that opens SaleReturnHandleActivity.
            case OrderAfterSaleModel.AFTER_SALE_STATUS_RETURN_GOODS_AGREED:
                tvSuccessMsg.setText(R.string.order_after_sale_result4);
                rlAftersale2.setVisibility(View.VISIBLE);
                tvCancelApply.setVisibility(View.VISIBLE);
                tvReturnHandle.setVisibility(View.VISIBLE);
                break;
            case OrderAfterSaleModel.AFTER_SALE_STATUS_RETURN_GOODS_UNRECEIVED:
                tvSuccessMsg.setText(R.string.order_after_sale_result3);
                rlAftersale3.setVisibility(View.VISIBLE);

                timeText = (TextView) findViewById(R.id.time);
                loadReturnDeadline();
                break;
            // Shows returnAmount formatted to two decimals inside the app_money_symbol string.
            case OrderAfterSaleModel.AFTER_SALE_STATUS_FINISHED:
                tvSuccessMsg.setText(R.string.order_after_sale_result1);
                rlAftersale1.setVisibility(View.VISIBLE);
                tvMoney.setText(getString(R.string.app_money_symbol, StringUtils
                        .formatMoney(saleModel.returnAmount, 2)));
                break;
            // The failed and canceled states only change the message; no panel or button is made
            // visible here.
            case OrderAfterSaleModel.AFTER_SALE_STATUS_FAILED:
                tvSuccessMsg.setText(R.string.order_after_sale_result5);
                break;
            case OrderAfterSaleModel.AFTER_SALE_STATUS_CANCELED:
                tvSuccessMsg.setText(R.string.order_after_sale_result6);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request and removing queued ticks keeps callbacks from touching views or
        // calling finish after the activity is destroyed.
        ApiClient.cancelCall(pendingCall);
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Runs once per second on handler, decrementing before it displays. A start of 3 shows 2, 1
     * and 0, and the next tick, seeing 0, finishes the activity.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                --remainingSeconds;
                timeText.setText(dealTime(remainingSeconds));
                handler.postDelayed(this, 1000);
            } else {
                // Drops any still-queued tick before the screen closes.
                handler.removeCallbacks(countdownRunnable);
                finish();
            }
        }
    };

    @OnClick(R.id.tv_return_handle)
    public void returnHandle() {
        // Passes the request id under after_sale_id and starts the activity for a result with
        // request code 1001.
        Intent intent = new Intent(this, SaleReturnHandleActivity.class);
        intent.putExtra("after_sale_id", saleModel.returnId);
        startActivityForResult(intent, 1001);
    }
}
