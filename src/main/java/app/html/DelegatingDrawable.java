/*
 * Placeholder drawable that forwards drawing, alpha, color filter and opacity to an inner drawable
 * supplied later through setDrawable.
 */
package app.html;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable {
    /**
     * Null until setDrawable is called; before then draw, setAlpha and setColorFilter do nothing.
     */
    private Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);

        }
    }

    @Override
    public int getOpacity() {
        // PixelFormat.UNKNOWN is used while nothing is set.
        return drawable != null ? drawable.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (drawable != null) {
            drawable.setColorFilter(cf);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
