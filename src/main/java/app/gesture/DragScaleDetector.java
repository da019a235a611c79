/*
 * Contract for a touch detector that tracks drag and scale gestures and reports them to a
 * listener.
 */
package app.gesture;

import android.view.MotionEvent;

public interface DragScaleDetector {

    boolean isDragging();

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
