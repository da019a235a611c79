/*
 * Wraps view calls whose platform method differs by API level, choosing the newer API when
 * available and an older equivalent otherwise.
 */
package app.util3;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils2 {
    /**
     * Produces the tag "zteup_ViewUtil", well under the 17-character room.
     */
    private static final String TAG = LogUtils.makeLogTag("ViewUtil");
    private static final AtomicInteger NEXT_VIEW_ID = new AtomicInteger(1);

    private ViewUtils2() {
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    @IdRes
    public static int generateViewId() {
        // Below API 17 there is no View.generateViewId, so a local atomic counter supplies IDs
        // starting at 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = NEXT_VIEW_ID.get();
                int newValue = result + 1;
                // Wrapping past 0x00ffffff back to 1 keeps the high byte zero, away from aapt's
                // build-time IDs, which carry a nonzero package byte.
                if (newValue > 0x00ffffff) newValue = 1;
                // If another thread moved the counter since the read, the compare fails and the
                // loop retries with the fresh value, so no ID is handed out twice.
                if (NEXT_VIEW_ID.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    public static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setTextAppearance(@NonNull TextView textView, @StyleRes int resId) {
        // The resource-only setTextAppearance overload exists only from API 23, so earlier
        // versions pass the view's own context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(textView.getContext(), resId);
        } else {
            textView.setTextAppearance(resId);
        }
    }
}
