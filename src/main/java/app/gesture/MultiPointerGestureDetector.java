/*
 * Tracks which finger drives a drag across multi-touch events before handing each event to the
 * base detector. onTouchEvent updates the active pointer id on down, up, cancel and pointer-up,
 * resolves that id to an index in the current event, and then calls super.onTouchEvent. getActiveX
 * and getActiveY read coordinates at that stored index.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import uk.co.senab.photoview.Compat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Id of the pointer driving the drag, or INVALID_POINTER_ID after an up or cancel.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer in the current event, recomputed before every call into the base
     * class.
     */
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        float x = 0;
        // If the stored index does not fit this event, the exception is caught and the primary
        // pointer's x is used instead.
        try {
            x = ev.getX(activePointerIndex);
        }
        catch (Exception e) {
            x = ev.getX();
        }

        return x;
    }

    @Override
    float getActiveY(MotionEvent ev) {
        float y = 0;
        try {
            y = ev.getY(activePointerIndex);
        }
        catch (Exception e) {
            y = ev.getY();
        }

        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // Resetting the last touch point to the remaining pointer stops the lifted
                    // finger's position from carrying over.
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, id 0 is looked up instead; findPointerIndex yields -1 when the
        // id is not in the event.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        boolean handled = true;
        try {
            handled = super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e) {
            // ignored, the event counts as handled
        }

        return handled;
    }
}
