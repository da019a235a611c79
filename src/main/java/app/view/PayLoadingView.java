package app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a pay order is being placed. initView shows it and then reports ready;
 * closeWindow may be called from any thread.
 */
public class PayLoadingView {

    public interface ReadyCallback {
        void ready();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ReadyCallback callBack;
    private Dialog dialog;

    public PayLoadingView(Context context) {
        this.context = context;
    }

    public void setCallBack(ReadyCallback callBack) {
        this.callBack = callBack;
    }

    public void initView() {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        if (callBack != null) {
            callBack.ready();
        }
    }

    public void closeWindow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
