/*
 * Supplies drawables for images in HTML text shown in a TextView. An empty source yields null, and
 * a source made only of digits is read as a drawable resource id. Any other source gets an empty
 * DelegatingDrawable at once while Glide loads the image in the background. When the image
 * arrives, it is scaled by screen density and placed inside the delegate, and the text is set
 * again so the view redraws.
 */
package app.html;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;

import app.util3.ColorUtils;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.target.SimpleTarget;

public class GlideImageGetter implements Html.ImageGetter {
    private TextView view;

    public GlideImageGetter(@NonNull TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(url)) {
            // do nothing
        }
        else  if (TextUtils.isDigitsOnly(url)) { // check resource case ex: 2131230898
            // Integer.valueOf throws NumberFormatException for a digit string too long for an int.
            drawable = ColorUtils.getDrawable(view.getContext().getResources(), Integer.valueOf(url), view.getContext().getTheme());
        }
        else {
            // The delegate is returned right away and is filled in later from the Glide callback.
            final DelegatingDrawable delegating = new DelegatingDrawable();
            drawable = delegating;
            final float density = view.getContext().getResources().getDisplayMetrics().density;
            Glide
                .with(view.getContext())
                .load(url)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false from both callbacks keeps Glide's default handling, so the
                    // target still receives the resource.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Intrinsic size is multiplied by density; for example, a 100 by 50 image
                        // at density 2.0 gets bounds of 200 by 100.
                        int w = (int) (resource.getIntrinsicWidth() * density);
                        int h = (int) (resource.getIntrinsicHeight() * density);
                        resource.setBounds(0, 0, w, h);
                        resource.setVisible(true, true);
                        // The text's image span sizes itself from the delegate's bounds, so these
                        // must match the scaled image before the text is reset.
                        delegating.setBounds(0, 0, w, h);
                        delegating.setDrawable(resource);
                        // Setting the same text again forces a new layout that picks up the new
                        // bounds.
                        view.setText(view.getText());
                        if (resource instanceof GifDrawable) {
                            final GifDrawable gifDrawable = (GifDrawable) resource;
                            // GIFs are set to loop forever and are started here.
                            gifDrawable.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }
                    }
                });
        }

        return drawable;
    }
}
