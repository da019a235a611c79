/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener. A down starts a
 * new VelocityTracker and sets the anchor point. Each move is measured from that anchor. Once the
 * straight-line distance reaches the touch slop, every later move is reported as a drag and
 * becomes the new anchor. An up after a drag computes the velocity and reports a fling when either
 * axis reaches the minimum. Up and cancel both release the tracker. Coordinates are read through
 * getActiveX and getActiveY, which are not final and can be overridden.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer drag and fling detection, the base of the multi-pointer and scale detectors.
 * A move counts as a drag once it goes past the touch slop; an up after a drag reports a fling
 * when the velocity reaches the minimum fling velocity.
 */
public class BaseGestureDetector implements DragScaleDetector {

    /**
     * Receives onDrag and onFling. It is called without a null check, so it must be set before the
     * first drag is reported.
     */
    protected OnGestureListener listener;

    /**
     * Anchor for the next move delta. It is reset on down and moved to each reported drag
     * position, so the deltas add up to the whole drag.
     */
    float lastTouchX;
    float lastTouchY;

    /**
     * ViewConfiguration scales both thresholds to the screen density, so they are in pixels and
     * pixels per second.
     */
    private final float touchSlop;
    private final float minimumVelocity;
    /**
     * Created on down and recycled on up or cancel. It is null outside a gesture, hence the null
     * checks.
     */
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;
                if (!dragging) {
                    // The slop check uses Euclidean distance from the down point. For example,
                    // with a slop of 8, a move of (6, 6) is about 8.49 and starts the drag. The
                    // first reported delta includes that distance, because the anchor is still the
                    // down point.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    // Only moves within a drag feed the tracker, so movement before the slop is
                    // crossed does not count toward the fling velocity.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // 1000 makes the velocities pixels per second, the same unit as
                    // minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // The fling is decided by the faster axis alone. For example, vX = -900 and vY
                    // = 30 against a minimum of 50 passes, because |-900| >= 50.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, vX, vY);
                    }
                }
                recycle();
                break;

            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
        }
        // Returns true for every action, including ones not handled above.
        return true;
    }

    /**
     * Ends a gesture: the tracker goes back to the system pool, and isDragging reads false until
     * the next slop crossing.
     */
    private void recycle() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }
}
