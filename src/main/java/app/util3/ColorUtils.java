/*
 * Looks up colours and drawables through the support-library compat calls, so the same calls work
 * across API levels. Also reads one colour attribute from the context's theme.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

/**
 * 颜色与图片资源辅助类.
 */
public class ColorUtils {

	private ColorUtils() {
	}

	@ColorInt
	public static int getColor(Context context, @ColorRes int colorRes) {
		// Returns a packed ARGB int. It throws if colorRes is not a colour resource.
		return ContextCompat.getColor(context, colorRes);
	}

	public static Drawable getDrawable(Resources res, @DrawableRes int id, Resources.Theme theme) {
		return ResourcesCompat.getDrawable(res, id, theme);
	}

	/**
	 * Resolves a colour attribute of the context's theme; fallbackColor is returned when the
	 * theme does not set the attribute.
	 */
	@ColorInt
	public static int getAttributeColor(Context context, @AttrRes int attr, @ColorInt int fallbackColor) {
		// The attribute array has a single entry, so its value is at index 0 of the TypedArray.
		TypedArray a = context.obtainStyledAttributes(new int[]{attr});
		try {
			return a.getColor(0, fallbackColor);
		} finally {
			// The finally block recycles the TypedArray even if getColor throws, returning it to
			// the shared pool.
			a.recycle();
		}
	}
}
