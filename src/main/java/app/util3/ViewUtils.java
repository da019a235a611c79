/*
 * Builds a fade-out animation and puts an error hint on an input field.
 */
package app.util3;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;

/**
 * View 辅助类.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** 淡出动画, 结束后保持透明 */
	public static Animation getFadeOutAnimation(Context context, long durationMillis, Animation.AnimationListener listener) {
		// Fades from fully opaque to fully transparent over durationMillis.
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(durationMillis);
		// fillAfter holds the final alpha of 0, so the view stays invisible after the animation
		// while still taking its layout space.
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		return animation;
	}

	/** 在输入框上显示错误提示并让它获得焦点 */
	public static void showEditViewError(EditText editText, @StringRes int resId) {
		showEditViewError(editText, editText.getContext().getString(resId));
	}

	public static void showEditViewError(EditText editText, String error) {
		// The field takes focus before setError, so the error popup opens next to the field the
		// user is sent to.
		editText.requestFocus();
		editText.setError(error);
	}
}
