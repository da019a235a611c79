/*
 * Shows one goods item and what can be done with it. onCreate binds the views, reads the id, title
 * and follow flag, and starts the detail request. Its response fills the page, sets the default
 * shipping, and replaces the follow flag with the server's value. The chosen SKU, count, region
 * and method are kept in fields. The spec dialog and the shipping screen update these fields and
 * receive them again when opened. Pending calls are cancelled in onDestroy, and every callback
 * returns early once the screen is destroyed.
 */
package com.dalderia.mall.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.adapter2.PhotoPagerAdapter;
import app.adapter2.WholesalePriceAdapter;
import app.api.FollowApi;
import app.api.GoodsApi;
import app.util3.AccountUtil;
import app.util3.CurrencyUtils;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.model.PhotoModel;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.module.common.ui.PhotoViewerActivity;

import java.util.ArrayList;

/**
 * 商品详情: photos, title, price, wholesale tiers and shop of one goods item, with follow, the spec
 * selector (add to cart / buy now), shipping, reviews, questions and the description page.
 * The caller may pass goods_favorite; the follow state goes back as goods_favorite and goods_id.
 */
public class GoodsDetailActivity extends ToolbarActivity implements View.OnClickListener,
        GoodsSpecificDialog.SelectionListener {
    /**
     * Intent extra keys. goods_id and goods_favorite are also the keys of the result Intent that
     * setFavorite sets.
     */
    public static final String EXTRA_GOODS_ID = "goods_id";
    public static final String EXTRA_GOODS_TITLE = "goods_title";
    public static final String EXTRA_GOODS_FAVORITE = "goods_favorite";

    /**
     * When this request returns RESULT_OK, the pager moves to the position the viewer reports.
     */
    private static final int REQUEST_PHOTO_VIEWER = 12314;
    /**
     * The RESULT_OK data for this request carries the chosen shipping region and method.
     */
    private static final int REQUEST_SHIPPING = 0x1003;
    /**
     * Fragment tag under which the spec dialog is shown.
     */
    private static final String DIALOG_TAG = "goods_specific";

    private ViewPager photoPager;
    private AppCompatTextView titleText;
    private AppCompatTextView priceText;
    private RecyclerView wholesaleList;
    private AppCompatTextView shopNameText;
    private AppCompatTextView specificText;
    private AppCompatTextView shippingText;
    private AppCompatTextView reviewText;
    private AppCompatTextView consultationText;
    private AppCompatButton followButton;
    private ContentLoadingProgressBar loadingProgress;

    /**
     * 0 when the caller passes no id; the detail request is still sent with it.
     */
    private int goodsId;
    private String goodsTitle;
    /**
     * Starts from the caller's extra and is overwritten by the server's value once the details
     * load.
     */
    private boolean favorite;
    /**
     * Null until the detail request succeeds. showSpecificDialog does nothing while it is null.
     */
    private GoodsModel goods;
    /**
     * The same list is cleared and refilled in each showGoods before a new pager adapter is set.
     */
    private ArrayList<PhotoModel> photos = new ArrayList<>();
    /**
     * 0 until the spec dialog reports a SKU.
     */
    private int selectedSkuId;
    /**
     * Stays at least 1, because both dialog callbacks accept only positive counts.
     */
    private int count = 1;
    /**
     * Starts from the goods' defaults and is replaced by the shipping screen or the spec dialog.
     */
    private RegionItemModel shippingRegion;
    private ShippingMethodModel shippingMethod;
    /**
     * Kept so onDestroy, and a new follow toggle for followCall, can cancel them.
     */
    private Call detailCall;
    private Call followCall;

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initToolbar();

        photoPager = (ViewPager) findViewById(R.id.viewpager);
        titleText = (AppCompatTextView) findViewById(R.id.text_title);
        priceText = (AppCompatTextView) findViewById(R.id.text_price);
        wholesaleList = (RecyclerView) findViewById(R.id.list_wholesale);
        shopNameText = (AppCompatTextView) findViewById(R.id.text_shop_name);
        specificText = (AppCompatTextView) findViewById(R.id.text_specifics);
        shippingText = (AppCompatTextView) findViewById(R.id.text_shipping);
        reviewText = (AppCompatTextView) findViewById(R.id.text_reviews);
        consultationText = (AppCompatTextView) findViewById(R.id.text_consultations);
        followButton = (AppCompatButton) findViewById(R.id.button_follow);
        loadingProgress = (ContentLoadingProgressBar) findViewById(R.id.loading_progress);
        wholesaleList.setLayoutManager(new LinearLayoutManager(this));

        specificText.setOnClickListener(this);
        shippingText.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        consultationText.setOnClickListener(this);
        findViewById(R.id.text_media_detail).setOnClickListener(this);
        followButton.setOnClickListener(this);
        findViewById(R.id.button_add_cart).setOnClickListener(this);
        findViewById(R.id.button_buy_now).setOnClickListener(this);

        Intent intent = getIntent();
        // Read after the views are bound and before loadDetail, which sends this id.
        goodsId = intent.getIntExtra(EXTRA_GOODS_ID, 0);
        goodsTitle = intent.getStringExtra(EXTRA_GOODS_TITLE);
        favorite = intent.getBooleanExtra(EXTRA_GOODS_FAVORITE, false);
        // The title passed in shows right away; showGoods replaces it with the server's title.
        if (!TextUtils.isEmpty(goodsTitle)) {
            setTitle(goodsTitle);
        }
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests that are still running. The isDestroyed checks in the callbacks cover
        // responses that arrive anyway.
        ApiClient.cancelCall(detailCall);
        ApiClient.cancelCall(followCall);
        super.onDestroy();
    }

    private void loadDetail() {
        // The spinner stays until one of the two callbacks hides it.
        loadingProgress.show();
        detailCall = GoodsApi.get(this).asyncGetProductDetail(goodsId, new ApiClient2.SimpleResponseCallback<GoodsModel>() {
            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                // The response can arrive after the activity is gone, so each callback checks
                // isDestroyed before touching views.
                if (isDestroyed()) return;
                loadingProgress.hide();
                ToastUtils.show(GoodsDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<GoodsModel> result) {
                if (isDestroyed()) return;
                loadingProgress.hide();
                // Needs both an OK code and non-null content. Anything else shows the load-failed
                // message, which is separate from network_error.
                if (RespCode.OK.equals(result.getCode()) && result.getContent() != null) {
                    showGoods(result.getContent());
                } else {
                    ToastUtils.show(GoodsDetailActivity.this, R.string.goods_detail_load_failed, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showGoods(GoodsModel goods) {
        this.goods = goods;
        // The server title replaces the one passed in and is later handed to the spec dialog and
        // the description page.
        goodsTitle = goods.getTitle();
        setTitle(goodsTitle);
        titleText.setText(goodsTitle);
        // The price is always formatted as USD, whatever the device locale.
        priceText.setText(CurrencyUtils.format(goods.getCurrencyPrice(), "USD"));
        shopNameText.setText(goods.getShopName());
        reviewText.setText(getString(R.string.goods_detail_reviews, goods.getReviewCount()));
        consultationText.setText(getString(R.string.goods_detail_consultations, goods.getConsultationCount()));

        // A non-null image list is used even if it is empty, which leaves no photos. The main
        // image is used only when the list is null.
        photos.clear();
        if (goods.getGoodsImages() != null) {
            for (GoodsModel.GoodsImage image : goods.getGoodsImages()) {
                photos.add(new PhotoModel(image.getId(), image.getUrl(), null));
            }
        } else if (!TextUtils.isEmpty(goods.getMainImage())) {
            photos.add(new PhotoModel(goods.getMainImage()));
        }
        photoPager.setAdapter(new PhotoPagerAdapter(this, photos));

        // Tiers need both the flag and a list. The adapter gets the current count here and again
        // from onUpdate.
        if (goods.hasWholesale() && goods.getWholesaleList() != null) {
            WholesalePriceAdapter adapter = new WholesalePriceAdapter(this, goods.getWholesaleList());
            adapter.setCurrentCount(count);
            wholesaleList.setAdapter(adapter);
            wholesaleList.setVisibility(View.VISIBLE);
        } else {
            wholesaleList.setVisibility(View.GONE);
        }

        // The server defaults replace any earlier choice of region and method.
        shippingRegion = goods.getDefaultRegion();
        shippingMethod = goods.getShippingMethod();
        showShipping();
        // The server's follow state wins over the one the caller passed.
        setFavorite(goods.isIsFollow());
    }

    private void showShipping() {
        // Both region and method are needed for the detailed text; otherwise the generic shipping
        // label shows.
        if (shippingRegion != null && shippingMethod != null) {
            shippingText.setText(getString(R.string.goods_detail_selected_shipping_method_detail, shippingRegion.name,
                    shippingMethod.expressName, shippingMethod.deliveryTime));
        } else {
            shippingText.setText(R.string.goods_detail_shipping);
        }
    }

    /**
     * Shows the follow state and hands it back to the caller (FavoriteGoodsFragment reads it).
     */
    private void setFavorite(boolean favorite) {
        this.favorite = favorite;
        followButton.setText(favorite ? R.string.goods_detail_unfollow : R.string.goods_detail_follow);
        Intent data = new Intent();
        data.putExtra(EXTRA_GOODS_FAVORITE, favorite);
        data.putExtra(EXTRA_GOODS_ID, goodsId);
        // The result is set on every change, so the caller gets the latest state however the
        // screen closes, including by back.
        setResult(RESULT_OK, data);
    }

    private void toggleFollow() {
        // When not logged in, the login flow starts and no request is sent.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
            return;
        }
        // A new toggle cancels any follow request still pending.
        ApiClient.cancelCall(followCall);
        // The target state is fixed now. For example, with favorite false, follow is true,
        // followGoods is called, and success sets the state to true.
        final boolean follow = !favorite;
        ApiClient2.SimpleResponseCallback<String> callback = new ApiClient2.SimpleResponseCallback<String>() {
            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                if (!isDestroyed()) {
                    ToastUtils.show(GoodsDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> result) {
                if (isDestroyed()) return;
                // The state changes only on an OK code. A failed request leaves the button and the
                // result Intent as they were.
                if (RespCode.OK.equals(result.getCode())) {
                    setFavorite(follow);
                } else {
                    ToastUtils.show(GoodsDetailActivity.this, R.string.goods_detail_follow_failed, Toast.LENGTH_SHORT);
                }
            }
        };
        if (follow) {
            followCall = FollowApi.get(this).followGoods(goodsId, callback);
        } else {
            followCall = FollowApi.get(this).unFollowGoods(goodsId, callback);
        }
    }

    private void showSpecificDialog() {
        // Before the details arrive there is no SKU data to show.
        if (goods == null) return;
        // The dialog gets the current SKU, count, title and shipping choice.
        GoodsSpecificDialog.newInstanceForAddTo(GoodsModel.GoodsSkuModel.createFromGoods(goods), selectedSkuId,
                goodsTitle, count, shippingRegion, shippingMethod).show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_specifics:
            // Add to cart and buy now both open the same spec dialog; the action is not told apart
            // here.
            case R.id.button_add_cart:
            case R.id.button_buy_now:
                showSpecificDialog();
                break;
            case R.id.text_shipping:
                // Passes the current count and shipping choice; the answer comes back under
                // REQUEST_SHIPPING.
                GoodsShipActivity.start(this, REQUEST_SHIPPING, goodsId, count, shippingRegion, shippingMethod);
                break;
            case R.id.text_reviews:
                GoodsReviewListActivity.start(this, goodsId);
                break;
            case R.id.text_consultations:
                GoodsConsultationActivity.start(this, goodsId);
                break;
            case R.id.text_media_detail: {
                Intent intent = new Intent(this, GoodsMediaDetailActivity.class);
                // The description page gets the id and the current title, which is the server's
                // once the details have loaded.
                intent.putExtra(GoodsMediaDetailActivity.EXTRA_GOODS_ID, goodsId);
                intent.putExtra(GoodsMediaDetailActivity.EXTRA_GOODS_NAME, goodsTitle);
                startActivity(intent);
            }
            break;
            case R.id.button_follow:
                toggleFollow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs RESULT_OK and non-null data. Any other result goes to the superclass.
        if (requestCode == REQUEST_PHOTO_VIEWER && resultCode == RESULT_OK && data != null) {
            photoPager.setCurrentItem(data.getIntExtra(PhotoViewerActivity.EXTRA_CURRENT_POSITION, 0));
        } else if (requestCode == REQUEST_SHIPPING && resultCode == RESULT_OK && data != null) {
            // A missing extra gives null, and showShipping then falls back to the generic label.
            shippingRegion = data.getParcelableExtra(GoodsShipActivity.SHIPPING_REGION_EXTRA);
            shippingMethod = data.getParcelableExtra(GoodsShipActivity.SHIPPING_METHOD_EXTRA);
            showShipping();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Live updates from the spec dialog: the SKU and a positive count are kept, the spec text is
     * shown, and the wholesale list gets the new count.
     */
    @Override
    public void onUpdate(@Nullable GoodsModel.GoodsSku.SkuSpecific[] selectedSpecifics, @Nullable String specificValue,
                         int skuId, int count) {
        selectedSkuId = skuId;
        // A count of 0 or less keeps the old one, so the count never drops below 1.
        if (count > 0) this.count = count;
        specificText.setText(specificValue);
        RecyclerView.Adapter adapter = wholesaleList.getAdapter();
        // The adapter is a WholesalePriceAdapter only when showGoods found wholesale tiers.
        if (adapter instanceof WholesalePriceAdapter) {
            ((WholesalePriceAdapter) adapter).setCurrentCount(this.count);
        }
    }

    /**
     * The dialog's final choice. which is not read here.
     */
    @Override
    public void onResult(int which, @Nullable GoodsModel.GoodsSku.SkuSpecific[] selectedSpecifics,
                         @Nullable String specificValue, int skuId, int count,
                         ShippingMethodModel shippingMethod, RegionItemModel regionItem) {
        selectedSkuId = skuId;
        if (count > 0) this.count = count;
        // Shipping is replaced only when both method and region come back, so region and method
        // always come from the same choice.
        if (shippingMethod != null && regionItem != null) {
            this.shippingMethod = shippingMethod;
            this.shippingRegion = regionItem;
            showShipping();
        }
    }
}
