/*
 * Starts payment channels for a pay order id; only ztepay does work, running the blocking payer
 * call on a new thread and posting its result string to the caller's Handler.
 */
package com.dalderia.mall.module.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.webview.OrderPayer;

public class PayLauncher {
    private static final String DEFAULT_RESULT_CODE = "00";

    /**
     * The returned thread is already started; the Message is obtained for handler, so its
     * handleMessage receives what and the raw result string in obj.
     */
    public static Thread ztepay(final Activity activity, final String orderInfo, final Handler handler, final int what) {
        final OrderPayer payer = new OrderPayer(activity);

        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = payer.standardOrderPay(orderInfo, null);
                Message msg = Message.obtain(handler);
                msg.obj = result;
                msg.what = what;    // 当前是中兴支付的回调
                handler.sendMessage(msg);
            }
        });
        payThread.start();
        return payThread;
    }

    public static void unionPay(Activity activity, String orderInfo) {

    }

    public static void weixinPay(Context applicationContext, String payOrderId) {

    }

    /**
     * Must differ from PayBeforeActivity's MSG_ALI_PAY_FLAG and MSG_CHECK_PAY_FLAG, which share
     * payHandler's switch, where duplicate case labels would not compile.
     */
    public static final int MSG_ZTE_PAY = 1001;

}
