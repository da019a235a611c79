/*
 * Supplies drawables for images in HTML text shown in a TextView and downloads remote images with
 * an AsyncTask. Empty sources yield null, and all-digit sources are resolved as drawable resource
 * ids. Any other source returns an empty LevelListDrawable at once, which ImageLoadTask fills in.
 * doInBackground opens the URL and decodes a bitmap; onPostExecute then adds it as level 1, sizes
 * the drawable to it and resets the text so the image appears.
 */
package app.html;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.util3.ColorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView view;

    public HtmlImageGetter(@NonNull TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(url)) {
            // do nothing
        }
        else  if (TextUtils.isDigitsOnly(url)) { // check resource case ex: 2131230898
            drawable = ColorUtils.getDrawable(view.getContext().getResources(), Integer.valueOf(url), view.getContext().getTheme());
        }
        else {
            drawable = new LevelListDrawable();
            // Parameter order matters: loadBitmap reads params[0] as the source string and
            // params[1] as the drawable.
            new ImageLoadTask().execute(url, drawable);
        }

        return drawable;
    }

    class ImageLoadTask extends AsyncTask {
        private static final String TAG = "LoadImage";

        /**
         * Set during the background load and read later on the main thread in applyBitmap.
         */
        private LevelListDrawable level;

        protected Bitmap loadBitmap(Object... params) {
            Bitmap bitmap = null;
            String source = (String) params[0];
            level = (LevelListDrawable) params[1];
            Log.d(TAG, "doInBackground " + source);
            InputStream is = null;
            try {
                is = new URL(source).openStream();
                // decodeStream gives null for data it cannot decode; like an IOException, that
                // leaves the placeholder empty.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        protected void applyBitmap(Bitmap bitmap) {
            Log.d(TAG, "onPostExecute drawable " + level);
            Log.d(TAG, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);

                // The image is added as level 1 and the level switched to 1, replacing the empty
                // initial state.
                level.addLevel(1, 1, drawable);
                // Bounds use the raw bitmap pixel size, with no density scaling.
                level.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                level.setLevel(1);
                // set the same text again so the TextView lays out the loaded image
                view.setText(view.getText());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            applyBitmap((Bitmap) object);
        }
    }
}
