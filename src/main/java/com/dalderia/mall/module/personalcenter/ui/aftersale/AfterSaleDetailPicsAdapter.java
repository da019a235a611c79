/*
 * Supplies a list with one image cell per PhotoModel for the after-sale detail screen, taking
 * count and items straight from the list handed to the constructor and loading each picture from
 * its URL with Glide.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.model.PhotoModel;

import java.util.List;

public class AfterSaleDetailPicsAdapter extends ArrayAdapter<PhotoModel> {
    private Context context;
    private static final String TAG = "AfterSaleDetailPicsAdapter";
    private List<PhotoModel> photos;

    public AfterSaleDetailPicsAdapter(@NonNull Context context, List<PhotoModel> photos) {
        // The layout passed to the superclass is never shown, since getView inflates its own rows;
        // the superclass's internal list stays empty, so getCount and getItem read photos instead.
        super(context, R.layout.list_item_return_pic_add);
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the view asks for no items.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public PhotoModel getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
            item = LayoutInflater.from(context).inflate(R.layout.list_item_return_pic, parent, false);
            ImageView imageView = (ImageView) item.findViewById(R.id.iv_pic);
            PhotoModel imageModel = photos.get(position);

            // The picture is fetched asynchronously and cross-faded in; if loading fails,
            // ic_default is shown instead.
            Glide.with(this.context)
                    .load(imageModel.getUrl())
                    .crossFade()
                    .error(R.drawable.ic_default)
                    .into(imageView);
        return item;
    }
}
