/*
 * Lets the user pick where a goods item ships and which shipping method to use, then returns both
 * to the caller as an activity result. A caller launches it through either start overload, passing
 * goods id, quantity and an optional current region and method. onCreate restores these from saved
 * state or the intent extras, falls back to a default region, shows it, and requests the method
 * list for that goods, quantity and region. The shared methodList backs the adapter and is
 * refilled by the request callback, which also chooses the selected method. Tapping the ship-to
 * header opens a region picker whose result triggers a new request, and the apply button validates
 * the region and method before finishing with RESULT_OK.
 */
package com.dalderia.mall.module.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter2.ShippingMethodAdapter;

import app.api.GoodsApi;

import app.util3.ToastUtils;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.module.common.ui.RegionPickerActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsShipActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for the region picker, matched in onActivityResult.
     */
    private static final int REGION_REQUEST_CODE = 0x0101;
    /**
     * Keys for saved instance state. GOODS_ID_KEY, QUANTITY_KEY and SHIPPING_METHOD_KEY also name
     * the launch extras written by start.
     */
    private static final String GOODS_ID_KEY = "goods_id";
    private static final String REGION_KEY = "region";
    private static final String QUANTITY_KEY = "quantity";
    private static final String SHIPPING_METHOD_KEY = "shipping_method";
    private static final String METHOD_LIST_KEY = "method_list";

    /**
     * Keys of the result intent sent on apply. SHIPPING_REGION_EXTRA also names the region in the
     * launch extras.
     */
    public static final String GOODS_ID_EXTRA = "goods_id";
    public static final String SHIPPING_REGION_EXTRA = "shipping_region";
    public static final String QUANTITY_EXTRA = "quantity";
    public static final String SHIPPING_METHOD_EXTRA = "shipping_method";

    private View rootLayout;
    private ListView listView;
    private AppCompatTextView shipToText;
    private AppCompatImageView shipToFlag;
    private AppCompatButton applyButton;
    private ContentLoadingProgressBar loadingProgress;
    private ShippingMethodAdapter adapter;
    private RegionItemModel region;
    private ShippingMethodModel shippingMethod;
    /**
     * Passed to the adapter when it is created, and only ever cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<ShippingMethodModel> methodList = new ArrayList<>();
    private int goodsId;
    private int quantity;
    /**
     * The one outstanding shipping method request, cancelled before each new request, on a region
     * change and in onDestroy.
     */
    private Call pendingCall;

    /**
     * Also stores the region as the current one. A region with a code loads a flag from the
     * country_region_flag_url template filled with the upper-cased code, so code "fr" becomes
     * "FR". Without a code the unknown flag is shown, and a null region clears both the text and
     * the flag.
     */
    private void showRegion(RegionItemModel region) {
        this.region = region;
        if (null != region) {
            shipToText.setText(region.name);
            if (!TextUtils.isEmpty(region.code)) {
                Glide.with(this)
                        .load(getString(R.string.country_region_flag_url, region.code.toUpperCase()))
                        .asBitmap()
                        .placeholder(R.drawable.ic_unknown_country_region_flag)
                        .fallback(R.drawable.ic_unknown_country_region_flag)
                        .into(shipToFlag);
            } else {
                shipToFlag.setImageResource(R.drawable.ic_unknown_country_region_flag);
            }
        } else {
            shipToText.setText(null);
            shipToFlag.setImageDrawable(null);
        }
    }

    /**
     * Clears the shown list and cancels any earlier request before sending a new one. With no
     * region, the id of RegionItemModel.DEFAULT_REGION is sent.
     */
    private void loadShippingMethods() {
        adapter.clear();
        ApiClient.cancelCall(pendingCall);
        loadingProgress.show();
        int regionId = (null != region) ? region.id : RegionItemModel.DEFAULT_REGION.id;
        pendingCall = GoodsApi.get(this).asyncGetShippingMethodList(goodsId, quantity, regionId, new ApiClient2.ResultCallback<List<ShippingMethodModel>>() {
            // Only the onPost callbacks update the views; this callback and onResponse are left
            // empty.
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable) {
                // The activity may already be destroyed when the reply arrives, so views are not
                // touched then. The indefinite snackbar's action calls loadShippingMethods again
                // with whatever region is current at that moment.
                if (isDestroyed()) return;
                loadingProgress.hide();
                adapter.clear();
                Snackbar.make(rootLayout, R.string.goods_shipping_method_loading_failed, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.goods_shipping_method_reloading, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadShippingMethods();
                            }
                        })
                        .show();
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<List<ShippingMethodModel>> result) {
                List<ShippingMethodModel> list = result.getContent();
                // Same guard as on failure: nothing is shown once the activity is destroyed.
                if (isDestroyed()) return;
                loadingProgress.hide();
                methodList.clear();
                // The previous choice is kept only to look it up in the new list. If the list is
                // empty, shippingMethod stays null, so apply refuses until a new list arrives.
                ShippingMethodModel preSelected = shippingMethod;
                shippingMethod = null;
                if (null == list || list.size() <= 0) {
                    Snackbar.make(rootLayout, R.string.goods_shipping_method_not_shipping_region, Snackbar.LENGTH_SHORT).show();
                } else {
                    methodList.addAll(list);
                    // A previous choice still in the new list stays selected; otherwise the first method is
                    int index = methodList.indexOf(preSelected);
                    // indexOf compares models with equals. If the old choice is third in the new
                    // list, index is 2 and it stays selected; if it is absent, index is -1 and
                    // position 0 is chosen.
                    shippingMethod = methodList.get(index > -1 ? index : 0);
                }
                // Also runs in the empty case, where it passes null.
                adapter.setSelectedItem(shippingMethod);
            }

            @Override
            public void onResponse(@NonNull ApiResult<List<ShippingMethodModel>> result) {

            }
        });
    }

    /**
     * Both overloads put the same extras, and onCreate reads them back under the same keys. The
     * activity's result is delivered with requestCode to the caller's onActivityResult.
     */
    public static void start(@NonNull Activity activity, int requestCode, @IntRange(from = 1) int goodsId, @IntRange(from = 1) int quantity, @Nullable RegionItemModel shippingRegion, @Nullable ShippingMethodModel shippingMethod) {
        Intent intent = new Intent(activity, GoodsShipActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(GOODS_ID_KEY, goodsId);
        extras.putInt(QUANTITY_KEY, quantity);
        extras.putParcelable(SHIPPING_REGION_EXTRA, shippingRegion);
        extras.putParcelable(SHIPPING_METHOD_KEY, shippingMethod);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity overload, except the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void start(@NonNull Fragment fragment, int requestCode, @IntRange(from = 1) int goodsId, @IntRange(from = 1) int quantity, @Nullable RegionItemModel shippingRegion, @Nullable ShippingMethodModel shippingMethod) {
        Intent intent = new Intent(fragment.getContext(), GoodsShipActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(GOODS_ID_KEY, goodsId);
        extras.putInt(QUANTITY_KEY, quantity);
        extras.putParcelable(SHIPPING_REGION_EXTRA, shippingRegion);
        extras.putParcelable(SHIPPING_METHOD_KEY, shippingMethod);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is handled, with the region read from the
        // "selected_region" extra. The old method is dropped first, so the reloaded list selects
        // its first entry instead of keeping a method chosen for the previous region.
        if (requestCode == REGION_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            RegionItemModel selectedRegion = data.getParcelableExtra("selected_region");
            if (null != selectedRegion) {
                showRegion(selectedRegion);
                shippingMethod = null;
                ApiClient.cancelCall(pendingCall);
                loadShippingMethods();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply: {
                // Apply needs a region with a positive id and a method with a positive expressId.
                // Otherwise a snackbar is shown and the activity stays open.
                if (null == region || region.id <= 0) {
                    Snackbar.make(rootLayout, R.string.goods_shipping_method_wrong_region, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (null == shippingMethod || shippingMethod.expressId <= 0) {
                    Snackbar.make(rootLayout, R.string.goods_shipping_method_wrong_ship, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The result carries the goods id and quantity received at launch, together with
                // the chosen region and method.
                Intent data = new Intent();
                data.putExtra(SHIPPING_REGION_EXTRA, region);
                data.putExtra(SHIPPING_METHOD_EXTRA, shippingMethod);
                data.putExtra(GOODS_ID_EXTRA, goodsId);
                data.putExtra(QUANTITY_EXTRA, quantity);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case R.id.ship_to: {
                // Passes the goods id and the current region; the picked region comes back through
                // onActivityResult with REGION_REQUEST_CODE.
                RegionPickerActivity.start(this, REGION_REQUEST_CODE, goodsId, region);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_ship);
        initToolbar();
        rootLayout = findViewById(R.id.root_layout);
        listView = (ListView) findViewById(R.id.list_view);
        View listHeader = getLayoutInflater().inflate(R.layout.layout_ship_method_list_header, listView, false);
        View shipToLayout = listHeader.findViewById(R.id.ship_to);
        shipToText = (AppCompatTextView) shipToLayout.findViewById(R.id.ship_to_text);
        shipToFlag = (AppCompatImageView) shipToLayout.findViewById(R.id.ship_to_flag);
        applyButton = (AppCompatButton) findViewById(R.id.apply);
        loadingProgress = (ContentLoadingProgressBar) findViewById(R.id.loading_progress);
        shipToLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // The ship-to row is added as a non-selectable header. Positions given to onItemClick
        // therefore count the header, and getItemAtPosition on the wrapping adapter maps them back
        // to list items.
        listView.addHeaderView(listHeader, null, false);
        listView.setHeaderDividersEnabled(false);
        adapter = new ShippingMethodAdapter(this, methodList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // After recreation a non-empty saved list is reused and no request is sent; otherwise the
        // list is requested again once the region is settled.
        boolean shouldLoad = false;
        if (null != savedInstanceState) {
            goodsId = savedInstanceState.getInt(GOODS_ID_KEY);
            quantity = savedInstanceState.getInt(QUANTITY_KEY);
            region = savedInstanceState.getParcelable(REGION_KEY);
            shippingMethod = savedInstanceState.getParcelable(SHIPPING_METHOD_KEY);
            // Here the saved method is handed straight to the adapter, because no reply will
            // arrive to choose one.
            ArrayList<ShippingMethodModel> list = savedInstanceState.getParcelableArrayList(METHOD_LIST_KEY);
            if (null != list && !list.isEmpty()) {
                methodList.addAll(list);
                adapter.setSelectedItem(shippingMethod);
            } else {
                shouldLoad = true;
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                // Missing extras give a goods id of 0 and a quantity of 1. A goods id of 0 or less
                // shows a toast and finishes before any region is shown or request sent.
                goodsId = extras.getInt(GOODS_ID_KEY, 0);
                quantity = extras.getInt(QUANTITY_KEY, 1);
                shippingMethod = extras.getParcelable(SHIPPING_METHOD_KEY);
                region = extras.getParcelable(SHIPPING_REGION_EXTRA);
                if (goodsId <= 0) {
                    ToastUtils.show(this, R.string.goods_shipping_method_wrong_goods, Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                shouldLoad = true;
            }
        }
        // Runs on both paths. A missing region, or one with an id of 0 or less such as a null
        // passed by the caller, is replaced by the default region before it is shown and used for
        // the request.
        if (null == region || region.id <= 0) {
            region = RegionItemModel.getDefaultRegion(this);
        }
        showRegion(region);
        if (shouldLoad) loadShippingMethods();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request so it does not outlive the activity; the callbacks still check
        // isDestroyed for any reply that arrives anyway.
        ApiClient.cancelCall(pendingCall);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header row was added as not selectable, so the clicked item comes from methodList.
        shippingMethod = (ShippingMethodModel) adapterView.getItemAtPosition(position);
        adapter.setSelectedItem(shippingMethod);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(GOODS_ID_KEY, goodsId);
        outState.putParcelable(REGION_KEY, region);
        outState.putInt(QUANTITY_KEY, quantity);
        outState.putParcelable(SHIPPING_METHOD_KEY, shippingMethod);
        // Saving the whole list lets onCreate restore it without sending a new request.
        outState.putParcelableArrayList(METHOD_LIST_KEY, methodList);
    }
}
