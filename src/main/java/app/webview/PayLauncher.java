/*
 * Starts a payment through a bound remote service or through H5PayActivity. startPay resolves
 * exactly one service for the IOnlinePay action and binds to it. The connection callback then runs
 * doPay, which registers the callback, makes the blocking Pay call, stores the result under
 * PayConfig.RESULT_KEY, wakes the waiter on OrderPayer.lock and unbinds. When no unique service is
 * found, or for gateway payments, the order data goes to H5PayActivity instead.
 */
package app.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.config.PayConfig;

import com.dralelor.smartpay.sdk.activity.H5PayActivity;
import com.zte.smartpay.IOnlinePay;
import com.zte.smartpay.IRemoteServiceCallback;

import java.util.List;

public class PayLauncher {
    private static final String className = PayLauncher.class.getSimpleName();
    private Context context;
    private IOnlinePay onlinePay = null;
    private String orderInfo;
    private String ssoParam;
    public static final String gatewayWay = "gateway";
    public static final String wayKey = "way";
    /**
     * Set when a bind starts. It is cleared after doPay finishes or fails, or when no service
     * resolves.
     */
    private boolean connected = false;
    private String ssoParamKey = "ssoParam";
    private String orderInfoKey = "orderInfo";
    private Integer counter = 0;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Android delivers this on the main thread, so doPay and its blocking Pay call run there
        // once binding succeeds. onServiceDisconnected only drops the proxy.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
                onlinePay = IOnlinePay.Stub.asInterface(service);
                doPay();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.i(className, "onServiceDisconnected");
            onlinePay = null;
        }
    };

    private IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {

        // The remote service calls this to have the app start one of its activities. A null bundle
        // is replaced with an empty one, the caller's pid is added to the extras as CallingPid,
        // and nothing starts when context is null.
        @Override
        public void startActivity(String packageName, String activityName,
                                  int pid, Bundle data) throws RemoteException {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            if (data == null) {
                data = new Bundle();
            }
            try {
                data.putInt("CallingPid", pid);
                intent.putExtras(data);
            } catch (Exception e) {
                Logger.e(className, "--Pay--", e);
            }
            intent.setClassName(packageName, activityName);
            if (PayLauncher.this.context != null)
                PayLauncher.this.context.startActivity(intent);
        }
    };

    /**
     * Order matters here: the result is written to storage before resultReady is set and notify is
     * called, so the waiter in SmartPay.payLock can read it after waking. On an exception, the
     * exception text is stored as the result and the waiter is still notified.
     */
    private void doPay() {
        try {
            onlinePay.registerCallback(callback);
            Logger.i(className, "Befor Pay: orderInfo==" + orderInfo
                    + "&&ssoParam==***");
            String result = onlinePay.Pay(orderInfo, ssoParam);
            Logger.i(className, "After Pay: " + result);

            PayUtils.log("LOCK", "lock notifying");
            PayUtils.log("LOCK", result);
            PayUtils.putString(context, PayConfig.RESULT_KEY, result);
            synchronized (OrderPayer.lock) {
                OrderPayer.resultReady = true;
                OrderPayer.lock.notify();
            }

            PayUtils.log("LOCK", "clearString RTX_RESULT");
            connected = false;
            onlinePay.unregisterCallback(callback);
            if (this.context != null) {
                this.context.unbindService(serviceConnection);
                onlinePay = null;
            }
        } catch (Exception e) {
            Logger.e(className, "--Pay--", e);
            PayUtils.log("LOCK", "lock notifying");
            PayUtils.log("LOCK", e.toString());
            PayUtils.putString(context, PayConfig.RESULT_KEY, e.toString());
            synchronized (OrderPayer.lock) {
                OrderPayer.resultReady = true;
                OrderPayer.lock.notify();
            }
            connected = false;
            onlinePay = null;
        }
    }

    /**
     * 智能支付
     */
    public PayLauncher(Context context, String orderInfo, String ssoParam) {
        this.context = context;
        this.orderInfo = orderInfo;
        this.ssoParam = ssoParam;
    }

    /**
     * 其他网关支付
     */
    public PayLauncher(Context context, String webParam) {
        this.context = context;
        this.orderInfo = webParam;
    }

    /**
     * Returns a copy of the intent aimed at the resolved service, or null unless exactly one
     * service matches. For example, two matching services give null, just as none do.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    /**
     * 其他网关支付
     */
    public void startGatewayOrderPay() {
        // Opens H5PayActivity with the order data and way set to gateway; no SSO parameter is
        // passed.
        Bundle bundle = new Bundle();
        bundle.putString(orderInfoKey, orderInfo);
        bundle.putString(wayKey, gatewayWay);
        Intent webPay = new Intent(context, H5PayActivity.class);
        webPay.putExtras(bundle);
        context.startActivity(webPay);
    }

    /**
     * 支付
     */
    public void startPay() {
        // Does nothing while a bind is in flight or a proxy is still held. If no unique service
        // resolves, the flag is reset and the web payment opens instead. Otherwise doPay runs only
        // once the connection arrives.
        if (!connected) {
            connected = true;
            if (onlinePay == null) {
                Intent intent = new Intent();
                intent.setAction(IOnlinePay.class.getName());
                Intent implicitIntent = getExplicitIntent(context, intent);
                if (implicitIntent == null) {
                    // 没有唯一的支付服务, 同未安装时一样走网页支付
                    connected = false;
                    startWebPay();
                    return;
                }
                context.bindService(implicitIntent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 智能支付
     */
    public void startWebPay() {
        // Passes orderInfo and ssoParam to H5PayActivity; ssoParam is null when the gateway
        // constructor was used. A failure to start the activity is only logged.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(orderInfoKey, orderInfo);
            bundle.putString(ssoParamKey, ssoParam);
            Intent webPay = new Intent(context, H5PayActivity.class);
            webPay.putExtras(bundle);
            context.startActivity(webPay);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
