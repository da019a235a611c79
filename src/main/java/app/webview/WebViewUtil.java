package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Builds the WebView of the H5 pay page. The page reports through the "smartpay" JavaScript
 * object: paymentEnd() when the payment is over, payResult(result) with "success", "fail" or
 * "cancel", which hands the result to the waiting payer.
 */
public class WebViewUtil {

    public interface WebTitleCallback {
        void setWebTitle(String title);

        void setWebTitleError(String title);
    }

    private static WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static LinearLayout initWebView(final Activity activity, boolean javaScriptEnabled,
                                           final PaymentListener listener, final WebTitleCallback titleCallback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleCallback.setWebTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                titleCallback.setWebTitleError(description);
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void paymentEnd() {
                listener.paymentEnd();
            }

            @JavascriptInterface
            public void payResult(String result) {
                SmartPay.payResultNotify(activity, result);
            }
        }, "smartpay");
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public static WebView getWebView() {
        return webView;
    }

    /** Lets go of the WebView built for a screen once that screen is destroyed. */
    public static void releaseWebView(WebView view) {
        if (webView == view) {
            webView = null;
        }
    }
}
