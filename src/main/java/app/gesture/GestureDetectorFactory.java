package app.gesture;

import android.content.Context;
import android.os.Build;

/**
 * Creates a suitable instance of a {@link DragScaleDetector} depending on the Android API version
 * of the current system.
 *
 */
public final class GestureDetectorFactory {
    public static DragScaleDetector newInstance(Context context,
                                                  OnGestureListener listener) {
        int sdkVersion = Build.VERSION.SDK_INT;
        DragScaleDetector gestureDetector;
        // Below ECLAIR (API 5) there are no pointer ids, so only single-pointer dragging is
        // possible.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            gestureDetector = new BaseGestureDetector(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            gestureDetector = new MultiPointerGestureDetector(context);
        }
        else {
            gestureDetector = new ScaleDragGestureDetector(context);
        }

        // Set before returning, so no event is handled without a listener.
        gestureDetector.setOnGestureListener(listener);

        return gestureDetector;
    }
}
