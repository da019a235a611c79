/*
 * Passes a payment status to a thread waiting on OrderPayer.lock. endPay stores the status under
 * PayConfig.PAY_RESULT_KEY, then sets OrderPayer.resultReady and wakes one waiter.
 */
package com.dralelor.smartpay.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import app.config.PayConfig;

import app.webview.OrderPayer;
import app.webview.PayUtils;

public class PayResultActivity extends Activity {
    // 设置支付结果通知
    private void notifyPaymentResult(String msg) {
        PayUtils.log("LOCK", "lock notifying");
        PayUtils.log("LOCK", msg);
        // The result is stored before the notify so that a woken waiter can already read it.
        PayUtils.putString(PayResultActivity.this,
                PayConfig.PAY_RESULT_KEY, msg);
        // Setting the flag and calling notify under the same lock lets a waiter that checks
        // resultReady while holding the lock see the change even if the signal comes first.
        synchronized (OrderPayer.lock) {
            OrderPayer.resultReady = true;
            OrderPayer.lock.notify();
        }
    }

    public void endPay(String status) {
        String payResult = status;
        // Statuses other than these three are passed through unchanged.
        if (status.equals("success")) {
            payResult = "success";
        } else if (status.equals("cancel")) {
            payResult = "cancel";
        } else if (status.equals("fail")) {
            payResult = "fail";
        }

        notifyPaymentResult(payResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
