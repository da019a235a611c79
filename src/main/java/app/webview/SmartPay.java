/*
 * Entry points for payments: startSmartPay takes the bound-service route when a matching package
 * is installed and web payment otherwise, and startGatewayPay opens the gateway page. payLock and
 * payResultNotify are the two sides of a handoff over OrderPayer.lock, and PayLauncher.doPay is
 * another notifier. The result passes through storage under PayConfig.RESULT_KEY.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.config.PayConfig;

import java.util.List;

public class SmartPay {

    private PayLauncher payLauncher;

    /**
     * Scans the installed packages for one whose name matches, ignoring case.
     */
    private boolean isSmartPayInstalled(Context ctx) {
        boolean hasSmartPay = false;
        List<PackageInfo> packageInfos = ctx.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String name = packageInfos.get(i).packageName;
            if (name.equalsIgnoreCase("")) {
                hasSmartPay = true;
                break;
            }
        }
        return hasSmartPay;
    }

    public static final String tag = "SmartPayUtil";

    /**
     * Returns the app's version name, or an empty string if the lookup fails.
     */
    public static String getVersionCode(Context ctx) {
        String version = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Blocks until a notifier sets resultReady. It loops on the flag, so a result posted before
     * the wait and a spurious wakeup are both handled. It then clears the flag, reads the stored
     * result and removes it. It must not run on the thread that delivers the result. If
     * interrupted, it logs and returns an empty string.
     */
    public static String payLock(Context ctx) {
        String strResult = "";
        try {
            synchronized (OrderPayer.lock) {
                PayUtils.log("LOCK", " locker Start waitting");
                while (!OrderPayer.resultReady) {
                    OrderPayer.lock.wait();
                }
                OrderPayer.resultReady = false;
                PayUtils.log("LOCK", "locker Ending waitting");
                OrderPayer.windowShown = false;
                strResult = PayUtils.getString(ctx, PayConfig.RESULT_KEY, "");
                PayUtils.clearString(ctx, PayConfig.RESULT_KEY);
            }
            return strResult;
        } catch (InterruptedException ie) {
            Logger.e(ie);
        }
        return strResult;
    }

    /**
     * toPayResult must not be null, since equals is called on it first. The result is stored
     * before the flag is set and notify is called, matching the order in which payLock reads.
     * notify wakes only one waiter, and the activity is finished afterwards.
     */
    public static void payResultNotify(Activity ctx, String toPayResult) {
        if (toPayResult.equals("success")) {
            toPayResult = "success";
        } else if (toPayResult.equals("cancel")) {
            toPayResult = "cancel";
        } else if (toPayResult.equals("fail")) {
            toPayResult = "fail";
        }
        PayUtils.log("LOCK", "lock notifying");
        PayUtils.log("LOCK", toPayResult);
        PayUtils.putString(ctx, PayConfig.RESULT_KEY, toPayResult);
        synchronized (OrderPayer.lock) {
            OrderPayer.resultReady = true;
            OrderPayer.lock.notify();
        }
        ctx.finish();
    }

    /**
     * 网关支付
     */
    public void startGatewayPay(Context ctx, String webParam) {
        payLauncher = new PayLauncher(ctx, webParam);
        payLauncher.startGatewayOrderPay();
    }

    /**
     * 智能支付
     */
    public void startSmartPay(Context ctx, String orderInfo, String ssoParam) {
        payLauncher = new PayLauncher(ctx, orderInfo, ssoParam);
        if (isSmartPayInstalled(ctx)) {
            payLauncher.startPay();
        } else {
            payLauncher.startWebPay();
        }
    }
}
