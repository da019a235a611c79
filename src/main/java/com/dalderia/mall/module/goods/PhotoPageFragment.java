/*
 * Shows one goods photo as a full-page image. The photo model comes from the arguments on first
 * creation and from saved state after recreation. Once the view exists, Glide loads the photo's
 * URL into it with a cross-fade.
 */
package com.dalderia.mall.module.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util3.LogUtils;

import com.bumptech.glide.Glide;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.model.PhotoModel;

public class PhotoPageFragment extends AppFragment {

    public static final String LOG_TAG = LogUtils.makeLogTag("GoodsDetailPhotoPageFragment");

    private static final String PHOTO_ARG = "photo";
    private static final String PHOTO_STATE_KEY = "photo";

    private PhotoModel photo;

    public static PhotoPageFragment newInstance(PhotoModel photo){
        PhotoPageFragment fragment = new PhotoPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(PHOTO_ARG, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getMainContentViewId() {
        return 0;
    }

    @Override
    public void initComponents(View mainContentView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments; if neither bundle is present, photo
        // stays null.
        if (null != savedInstanceState){
            photo = savedInstanceState.getParcelable(PHOTO_STATE_KEY);
        }else {
            Bundle args = getArguments();
            if (null != args){
                photo = args.getParcelable(PHOTO_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The layout's root must be an ImageView, because onViewCreated casts the returned view to
       // one.
       return inflater.inflate(R.layout.fragment_goods_detail_photo_page, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PHOTO_STATE_KEY, photo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // photo must be non-null here, so the fragment has to be created through newInstance with
        // a photo.
        ImageView photoView = (ImageView) view;
        Glide.with(getActivity())
                .load(photo.getUrl())
                .crossFade()
                .into(photoView);
    }
}
