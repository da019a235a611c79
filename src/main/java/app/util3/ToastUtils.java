/*
 * Shows toasts from a string resource or from text. The toastShow overloads fix the duration at
 * LENGTH_SHORT.
 */
package app.util3;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast 提示辅助类.
 */
public class ToastUtils {

	private ToastUtils() {
	}

	/**
	 * duration is passed through unchanged. Toast.makeText needs a thread with a Looper, normally
	 * the main thread.
	 */
	public static void show(Context context, @StringRes int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** 短时间显示提示 */
	public static void toastShow(Context context, @StringRes int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}

	/** 短时间显示提示 */
	public static void toastShow(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}
}
