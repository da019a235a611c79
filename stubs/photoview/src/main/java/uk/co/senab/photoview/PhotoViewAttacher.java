/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher of Chris Banes' PhotoView library, which no
 * Maven repository serves under this package. A small working replacement: lays the drawable out
 * by scale type through the image matrix, zooms by pinch (app.gesture detectors) or double tap, pans when zoomed, and
 * reports taps on or outside the photo.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.gesture.DragScaleDetector;
import app.gesture.GestureDetectorFactory;
import app.gesture.OnGestureListener;

public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        /**
         * @param x where the photo was tapped, from the left of the photo, 0 to 1
         * @param y where the photo was tapped, from the top of the photo, 0 to 1
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final DragScaleDetector dragScaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) return false;
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    photoTapListener.onOutsidePhotoTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) return false;
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoViewAttacher.this.imageView.performLongClick();
            }
        });
        // Drag and pinch come from the app's own detectors (app.gesture)
        dragScaleDetector = GestureDetectorFactory.newInstance(imageView.getContext(), new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                if (!zoomable || getScale() <= MIN_SCALE || dragScaleDetector.isScaling()) return;
                suppMatrix.postTranslate(dx, dy);
                apply();
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
            }

            @Override
            public void onScale(float factor, float focusX, float focusY) {
                if (!zoomable) return;
                float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                scaleBy(next / getScale(), focusX, focusY);
            }
        });
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is how the attacher draws, so it is not a layout the photo can take.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            suppMatrix.reset();
            apply();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Current zoom, 1 when the photo is laid out by its scale type only. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the drawable is drawn in the view, or null when there is none. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Lays the drawable out again for its scale type and resets the zoom. */
    public void update() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            RectF src = new RectF(0, 0, dw, dh), dst = new RectF(0, 0, vw, vh);
            float scale;
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                    break;
                case CENTER_CROP:
                    scale = Math.max(vw / dw, vh / dh);
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                    break;
                case CENTER_INSIDE:
                    scale = Math.min(1f, Math.min(vw / dw, vh / dh));
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) return false;
        boolean handled = dragScaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || getScale() > MIN_SCALE) {
            // Keeps a pager from taking the gesture while the photo is zoomed or pinched.
            if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** Draws base then zoom, keeping a zoomed photo over the view and an unzoomed one where its scale type puts it. */
    private void apply() {
        if (getScale() <= MIN_SCALE) suppMatrix.reset();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null && getScale() > MIN_SCALE) {
            float vw = imageView.getWidth(), vh = imageView.getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= vw) dx = (vw - rect.width()) / 2f - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < vw) dx = vw - rect.right;
            if (rect.height() <= vh) dy = (vh - rect.height()) / 2f - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < vh) dy = vh - rect.bottom;
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
