/*
 * When the superclass throws IllegalArgumentException while handling a touch, the event is
 * dropped. onInterceptTouchEvent then returns false, so children keep the gesture, and
 * onTouchEvent returns false, so the event counts as not consumed. Exceptions of any other type
 * still propagate to the caller.
 */
package com.dalderia.mall.module.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores IllegalArgumentException thrown while handling touch events.
 */
public final class PhotoViewerViewPager extends ViewPager {

    public PhotoViewerViewPager(Context context) {
        super(context);
    }

    public PhotoViewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {

        }
        return false;
    }
}
