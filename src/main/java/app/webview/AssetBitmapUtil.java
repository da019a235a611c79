/*
 * Decodes an asset into a bitmap and scales it, with filtering, to the exact width and height
 * given, ignoring the aspect ratio. Any failure is logged and returns null.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads a bitmap from the app's assets, scaled to the given size.
 */
public class AssetBitmapUtil {

    public static Bitmap getBitmap(Context context, String assetName, int width, int height) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                // decodeStream returns null for data it cannot decode, such as an asset that is
                // not an image.
                return null;
            }
            // The decoded full-size bitmap is not recycled here. If the size already matches,
            // createScaledBitmap can return that same bitmap.
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        } finally {
            // The stream is closed on every path, including the early null return. Errors from
            // close are dropped.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
