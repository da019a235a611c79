/*
 * Small helpers: connectivity is checked through DeviceUtils, and the soft keyboard is shown for a
 * given field or hidden from the activity's focused view.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.webview.DeviceUtils;

/**
 * 网络与软键盘辅助类.
 */
public class NetUtils {

	private NetUtils() {
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetConnectionAvailable(Context context) {
		return DeviceUtils.isConnectingToInternet(context);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request. The keyboard appears only if the field can take input
		// focus in a visible window.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// With no focused view there is no window token to hide from, so nothing happens.
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}
}
