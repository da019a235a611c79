/*
 * Adds pinch-zoom to the multi-pointer drag detector. Every touch event goes first to a platform
 * ScaleGestureDetector, which passes each usable scale step to the listener, and then to the
 * superclass drag handling.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleDragGestureDetector extends MultiPointerGestureDetector {
    protected final ScaleGestureDetector scaleDetector;

    public ScaleDragGestureDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // A NaN or infinite factor is dropped and false is returned, so the platform
                // detector keeps accumulating movement rather than treating this step as handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                ScaleDragGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets every pinch start a scale gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isScaling() {
        // True only while the platform detector has a pinch in progress.
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        try {
            // The scale detector sees each event before the drag logic does.
            scaleDetector.onTouchEvent(ev);
            handled = super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e) {
            // ignored, the event counts as handled
        }

        return handled;
    }
}
