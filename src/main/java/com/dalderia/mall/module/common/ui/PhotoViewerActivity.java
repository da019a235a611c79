/*
 * Shows a full-screen, swipeable gallery of photos and reports back which photo was showing.
 * onCreate takes the photo list, background color, zoom setting, scale type and start position
 * from the launching intent or, after recreation, from the saved state. It then hands the list to
 * an inner PagerAdapter that builds one PhotoView per page and loads its image with Glide.
 * onPageSelected keeps currentPosition current, and a back press or a tap on a photo returns it
 * under EXTRA_CURRENT_POSITION with RESULT_OK. Callers must put the photo list under
 * EXTRA_PHOTO_LIST in the extras, or the activity finishes with RESULT_CANCELED.
 */
package com.dalderia.mall.module.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.util3.LogUtils;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Activity for viewing photos
 */
public class PhotoViewerActivity extends ToolbarActivity implements View.OnLongClickListener,
        PhotoViewAttacher.OnPhotoTapListener, ViewPager.OnPageChangeListener {

    public final static String EXTRA_PHOTO_LIST = "photo_list";
    public final static String EXTRA_CURRENT_POSITION = "current_position";
    public final static String EXTRA_BACKGROUND_COLOR = "background_color";
    public final static String EXTRA_ZOOMABLE = "zoomable";
    public final static String EXTRA_SCALE_TYPE = "scale_type";

    /**
     * State keys reuse the extra names, so the same strings serve both the intent and the saved
     * bundle.
     */
    private static final String STATE_PHOTO_LIST = EXTRA_PHOTO_LIST;
    private static final String STATE_ZOOMABLE = EXTRA_ZOOMABLE;
    private static final String STATE_SCALE_TYPE = EXTRA_SCALE_TYPE;
    private static final String STATE_BACKGROUND_COLOR = EXTRA_BACKGROUND_COLOR;
    private static final String STATE_CURRENT_POSITION = EXTRA_CURRENT_POSITION;

    public final static String LOG_TAG = LogUtils.makeLogTag("PhotoViewerActivity");

    /**
     * The list of photos to display
     */
    private ArrayList<PhotoModel> photos;

    /**
     * The image scale type
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    /**
     * The background color of the photo viewer screen
     */
    private int backgroundColor = Color.BLACK;

    /**
     * A value indicating whether the photo is zoomable
     */
    private boolean zoomable = true;

    /**
     * The current position where the user acesses the photo swipe order.
     */
    private int currentPosition = 0;

    /**
     * The view pager
     */
    private PhotoViewerViewPager viewPager;

    /**
     * The pager adapter of the view pager
     */
    private PagerAdapter pagerAdapter;

    /**
     * Start the photo viewer activity
     *
     * @param activity the calling activity
     * @param photos not used
     * @param extras The bundle that holds the info for the photo viewer
     */
    public static void startPhotoViewer(@NonNull Activity activity, @NonNull List<PhotoModel> photos,
                                        @Nullable Bundle extras) {

        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        if (extras != null) intent.putExtras(extras);
        // Started without expecting a result, so the position the activity sets is not delivered
        // back to the caller.
        ActivityCompat.startActivity(activity, intent, null);
    }

    /**
     * Start the photo viewer activity
     *
     * @param activity the calling activity
     * @param photos not used
     * @param requestCode the request code of the intent
     * @param extras The bundle that holds the info for the photo viewer
     */
    public static void startPhotoViewerReturnPosition(@NonNull Activity activity,
                                        @NonNull List<PhotoModel> photos, int requestCode,
                                        @Nullable Bundle extras) {

        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        if (extras != null) intent.putExtras(extras);
        // The position set by onBackPressed or onPhotoTap arrives in the caller's onActivityResult
        // under this requestCode.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the position
        // reaches the caller.
        Intent intent = new Intent();

        //Simply return the current view pager position.
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both window changes come before super.onCreate, because a window feature must be
        // requested before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (savedInstanceState != null) {

            photos = savedInstanceState.getParcelableArrayList(STATE_PHOTO_LIST);
            // Background color is written in onSaveInstanceState and restored here as well.
            scaleType = (ImageView.ScaleType) savedInstanceState.getSerializable(STATE_SCALE_TYPE);
            backgroundColor = savedInstanceState.getInt(STATE_BACKGROUND_COLOR, backgroundColor);
            zoomable = savedInstanceState.getBoolean(STATE_ZOOMABLE, true);
            // Read with the EXTRA key, which is the same string as STATE_CURRENT_POSITION.
            currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, 0);
        } else {

            ArrayList<PhotoModel> photos = intent.getParcelableArrayListExtra(EXTRA_PHOTO_LIST);
            // With no photo list there is nothing to page through. The activity reports
            // RESULT_CANCELED and returns before touching any view.
            if (photos == null) {
                Toast.makeText(this, "The photo list can't be NULL.", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }

            this.photos = photos;
            backgroundColor = intent.getIntExtra(EXTRA_BACKGROUND_COLOR, backgroundColor);
            zoomable = intent.getBooleanExtra(EXTRA_ZOOMABLE, true);
            // A missing scale type falls back to CENTER, replacing the CENTER_INSIDE field
            // default.
            scaleType = (ImageView.ScaleType) intent.getSerializableExtra(EXTRA_SCALE_TYPE);
            if (scaleType == null)
                scaleType = ImageView.ScaleType.CENTER;


            currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);
        }

        //Set the top level layout's background color.
        getWindow().getDecorView().setBackgroundColor(backgroundColor);

        viewPager = (PhotoViewerViewPager) findViewById(R.id.viewpager);
        // The adapter receives this same list reference, not a copy.
        pagerAdapter = new PhotoPagerAdapter(photos);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Set after setAdapter, because ViewPager ignores a current item while it has no adapter
        // or pages.
        viewPager.setCurrentItem(currentPosition);


    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onOutsidePhotoTap() {
        // Finishes without setting a result, unlike onPhotoTap.
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // After onCreate this is the only place currentPosition changes. The value set here is
        // what the back press, the photo tap and the saved state report.
        currentPosition = position;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

        Intent intent = new Intent();

        //Simply return the current view pager position.
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Photos, zoomable, scale type, background color and position are saved.
        outState.putParcelableArrayList(STATE_PHOTO_LIST, photos);
        outState.putInt(STATE_BACKGROUND_COLOR, backgroundColor);
        outState.putBoolean(STATE_ZOOMABLE, zoomable);
        outState.putSerializable(STATE_SCALE_TYPE, scaleType);
        // Stored under the EXTRA key, matching the read in onCreate.
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    /**
     * Builds pages on demand. Each instantiateItem call creates a new PhotoView and returns that
     * view itself as the page key.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<PhotoModel> photos;

        public PhotoPagerAdapter(@NonNull ArrayList<PhotoModel> photos) {

            this.photos = photos;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the view returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext());
            // Scale type, zoom and both listeners are taken from the activity's fields when each
            // page is created.
            photoView.setScaleType(scaleType);
            photoView.setZoomable(zoomable);
            photoView.setOnPhotoTapListener(PhotoViewerActivity.this);
            photoView.setOnLongClickListener(PhotoViewerActivity.this);

            // Glide decodes the photo URL to a Bitmap and the custom target puts it into this
            // PhotoView. Passing the activity ties the request to the activity's lifecycle.
            Glide.with(PhotoViewerActivity.this).load(photos.get(position).getUrl())
                    .asBitmap()
                    .into(new BitmapImageTarget(photoView));

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check suffices because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        /**
         * A Glide target that fixes the requested size in getSize and otherwise behaves like
         * BitmapImageViewTarget.
         */
        class BitmapImageTarget extends BitmapImageViewTarget {

            public BitmapImageTarget(PhotoView view) {
                super(view);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Request the bitmap at its original size
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                // Only delegates: the base target sets the bitmap on the view.
                super.onResourceReady(bitmap, anim);
            }

        }
    }
}
