/*
 * Shows a payment page in a WebView below a title bar that is built in code. It reads order and
 * sign-on data from the launching Intent, URL-encodes them into a form body, and POSTs that body
 * into the WebView. The WebView comes from WebViewUtil, and this activity receives page-title
 * updates through setWebTitle and setWebTitleError and the end of payment through paymentEnd. In
 * onCreate, the layout and parseIntent must run before postPayData, which needs both webContainer
 * and requestParams. After paymentEnd, the on-screen back button leaves through PayUtils.goback
 * instead of stepping back through web history.
 */
package com.dralelor.smartpay.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.webview.AssetBitmapUtil;
import app.webview.Logger;
import app.webview.PaymentListener;
import app.webview.PayUtils;
import app.webview.SmartPay;
import app.webview.WebViewUtil;

import java.net.URLEncoder;

@SuppressLint("JavascriptInterface")
public class H5PayActivity extends Activity implements PaymentListener, WebViewUtil.WebTitleCallback {

	private static final String TAG = "WebActivity";
	private LinearLayout webContainer;
	private WebView webView = null;
	private String requestParams;
	private TextView titleView;
	private ImageView backButton;
	private String encodedOrderInfo;
	private String encodedSsoParam = "";
	/**
	 * Set only by paymentEnd, and it is never cleared, so once true the back button stops
	 * navigating page history.
	 */
	private boolean paymentFinished = false;

	/**
	 * The root is a vertical column with a dark bar holding the back icon and title text, followed
	 * by webContainer, into which onCreate later places the WebView.
	 */
	private LinearLayout buildContentView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#f5f4f9"));
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		{
			LinearLayout layout2 = new LinearLayout(context);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			layout2.setGravity(Gravity.CENTER_VERTICAL);
			layout2.setBackgroundColor(Color.parseColor("#2e2e3b"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			{
				backButton = new ImageView(context);
				backButton.setScaleType(ImageView.ScaleType.FIT_XY);
				backButton.setImageBitmap(AssetBitmapUtil.getBitmap(context,
						"actionbar_back.png", 40, 40));
				backButton.setPadding(30, 30, 30, 30);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				backButton.setLayoutParams(layoutParams);
				layout2.addView(backButton);
			}
			{
				titleView = new TextView(context);
				titleView.setText("标题");
				titleView.setTextColor(Color.WHITE);
				titleView.setTextSize(16f);
				titleView.setPadding(0, 30, 0, 30);
				LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titleView.setLayoutParams(titleTextParams);
				layout2.addView(titleView);
			}
			layout.addView(layout2);
		}
		{
			webContainer = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A zero height with weight 1 lets the container take all the vertical space left
			// below the title bar.
			layoutParams.height = 0;
			layoutParams.weight = 1;
			webContainer.setLayoutParams(layoutParams);
			layout.addView(webContainer);
		}
		return layout;
	}

	private void parseIntent() {
		try {
			if (getIntent() == null) {
				PayUtils.exit(H5PayActivity.this);
			} else {
				Bundle bundle = getIntent().getExtras();
				String orderInfo = bundle.getString("orderInfo");
				String ssoInfo = bundle.getString("ssoParam");
				// Without orderInfo, no request body is built and requestParams stays null.
				if (orderInfo != null) {
					// Percent-encoding keeps the values intact inside a form body, for example
					// "a=b&c" becomes "a%3Db%26c".
					encodedOrderInfo = URLEncoder.encode(orderInfo, "utf-8");
					// A missing or blank ssoParam keeps the empty default, so the non-gateway body
					// still carries "ssoParam=" with no value.
					if (ssoInfo != null && ssoInfo.trim().length() > 0)
						encodedSsoParam = URLEncoder.encode(ssoInfo, "utf-8");
					String way = bundle.getString("way");
					// The "gateway" way sends only orderInfo, and every other way, including none,
					// also sends sdkVersion and ssoParam.
					if (way != null && way.equals("gateway")) {
						requestParams = "orderInfo=" + encodedOrderInfo;
					} else {
						requestParams = "sdkVersion="
								+ SmartPay.getVersionCode(this) + "&ssoParam="
								+ encodedSsoParam + "&orderInfo="
								+ encodedOrderInfo;
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, such as an Intent with no extras, is only logged, and the activity
			// carries on with requestParams unset.
			Logger.logError(e);
		}
	}

	private void postPayData(String requestParams) {
		try {
			// The body is already percent-encoded, so converting it to bytes yields ASCII no
			// matter which charset is used.
			webView.postUrl("https://www.paygateway.example/wappay/wapTrade.action", requestParams
					.toString().getBytes());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout contentView = buildContentView(this);
		setContentView(contentView);
		// This must run before postPayData so that requestParams holds the encoded body.
		parseIntent();
		LinearLayout webContent = WebViewUtil.initWebView(this, true, this,
				this);
		// webView is read here because postPayData, the back listener and onDestroy all use this
		// field.
		webView = WebViewUtil.getWebView();
		webContainer.addView(webContent);
		postPayData(requestParams);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before payment ends, back first walks the WebView history and leaves only when
				// there is no earlier page.
				if (paymentFinished) {
					PayUtils.goback(H5PayActivity.this);
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						PayUtils.goback(H5PayActivity.this);
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The hardware back key ignores web history and paymentFinished and leaves at once, and
		// returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PayUtils.goback(H5PayActivity.this);
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void paymentEnd() {
		paymentFinished = true;
	}

	@Override
	public void setWebTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void setWebTitleError(String title) {
		titleView.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared WebView is handed back to WebViewUtil after the activity's own teardown.
		WebViewUtil.releaseWebView(webView);
	}
}
