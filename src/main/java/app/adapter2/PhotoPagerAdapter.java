/*
 * Pages through a list of photos, creating one ImageView per position and filling it through Glide
 * with a default placeholder. The ImageView itself is the key object the pager tracks. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view. One adapter-wide
 * click listener serves every page and opens PhotoViewerActivity with the whole list and the
 * tapped index.
 */
package app.adapter2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.model.PhotoModel;
import com.dalderia.mall.module.common.ui.PhotoViewerActivity;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ArrayList<PhotoModel> photos;
    private ToolbarActivity host;

    public PhotoPagerAdapter(@NonNull ToolbarActivity activity,
                             @NonNull ArrayList<PhotoModel> photos) {
        this.photos = photos;
        this.host = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(this);
        // The page index is stored under a dedicated tag key. The single shared onClick reads it
        // to know which photo was tapped.
        view.setTag(R.id.tag_key_position, position);
        Glide.with(host)
                .load(photos.get(position).getUrl())
                .crossFade()
                .placeholder(R.drawable.ic_default)
                .into(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            // This unboxing depends on instantiateItem having set the tag on every page view. An
            // ImageView without that tag would make the cast fail.
            int pos = (int) v.getTag(R.id.tag_key_position);
            Intent intent = new Intent(host, PhotoViewerActivity.class);
            intent.putExtra("photo_list", photos);
            intent.putExtra("current_position", pos);
            intent.putExtra("scale_type", ImageView.ScaleType.CENTER_INSIDE);
            intent.putExtra("zoomable", true);
            // The host activity receives the viewer's result in its own onActivityResult under
            // request code 12314.
            host.startActivityForResult(intent, 12314);
        }
    }
}
