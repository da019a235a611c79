/*
 * Stand-in for uk.co.senab.photoview.Compat of Chris Banes' PhotoView library, which no Maven
 * repository serves under this package. A small working replacement: only the member the app calls.
 */
package uk.co.senab.photoview;

import android.view.MotionEvent;

public class Compat {

    /**
     * Index of the pointer that an ACTION_POINTER_DOWN/UP action refers to.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
