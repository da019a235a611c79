/*
 * Backs the picture picker of a return request, with one cell per ImageModel and a per-image
 * progress spinner. While fewer than three images are present, a trailing add cell is also shown.
 * Count, item lookup and view choice all depend on the same size check against three.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.ImageModel;

import java.util.List;

public class ReturnPicsAdapter extends ArrayAdapter<ImageModel> {
    private Context context;
    private static final String TAG = "ReturnPicsAdapter";
    private List<ImageModel> images;

    public ReturnPicsAdapter(@NonNull Context context, List<ImageModel> images) {
        super(context, R.layout.list_item_return_pic_add);
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // below three pictures an extra "add" item is shown at the end
        if (images != null && images.size() >= 3) {
            return images == null ? 0 : images.size();
        }
        return images == null ? 1 : images.size() + 1;
    }

    @Override
    public ImageModel getItem(int position) {
        // Returns null for the add cell, so callers need a null check before using the item.
        return images.size() >= 3 ? images.get(position) : (position == getCount() - 1 ? null : images.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        if (images.size() >= 3 || position != getCount() - 1) {
            item = LayoutInflater.from(context).inflate(R.layout.list_item_return_pic, parent, false);
            ImageView imageView = (ImageView) item.findViewById(R.id.iv_pic);
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) item.findViewById(R.id.progress);

            ImageModel imageModel = images.get(position);
            // The spinner follows the model's isProgressShow at bind time; a change appears only
            // after the adapter is asked to redraw.
            if (imageModel.isProgressShow) {
                progressBar.show();
            } else {
                progressBar.hide();
            }

            Glide.with(this.context)
                    .load(imageModel.uri)
                    .crossFade()
                    .error(R.drawable.ic_default)
                    .into(imageView);

        } else {
            item = LayoutInflater.from(context).inflate(R.layout.list_item_return_pic_add, parent, false);
        }
        return item;
    }
}
