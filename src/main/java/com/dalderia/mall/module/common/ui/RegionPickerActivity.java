/*
 * Lets the user pick one region from a server-supplied list and returns it as
 * EXTRA_SELECTED_REGION with RESULT_OK. onCreate wires a filterable list and reads goodsId and the
 * preselected region from the intent or saved state. It calls loadRegions unless a restored list
 * had already loaded. loadRegions fetches either one goods item's regions or the full country list
 * behind a cancelable loading dialog, sorts the result and replaces regions. The search view
 * narrows the list through the ListView text filter, and tapping a row finishes with that row.
 */
package com.dalderia.mall.module.common.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.api.RegionApi;

import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Region picker activity.
 */
public class RegionPickerActivity extends ToolbarActivity implements TextWatcher, AdapterView.OnItemClickListener {

    public final static String EXTRA_GOODS_ID = "goods_id";
    public final static String EXTRA_SELECTED_REGION = "selected_region";

    public final static String STATE_IS_INITIALIZED = "is_initialized";
    public final static String STATE_REGION_LIST = "region_list";
    public final static String STATE_SELECTED_REGION = EXTRA_SELECTED_REGION;
    private final static String STATE_GOODS_ID = EXTRA_GOODS_ID;

    private static final String LOG_TAG = LogUtils.makeLogTag("RegionPickerActivity");

    /**
     * A value indicating whether if the region list has been loaded from the server by {@link #regionApi}.
     */
    private boolean initialized;

    /**
     * The list view
     */
    private ListView listView;

    /**
     * The region adapter
     */
    private RegionAdapter regionAdapter;

    /**
     * The list of all the available countries or areas.
     */
    private ArrayList<RegionItemModel> regions = new ArrayList<>(0);

    /**
     * The call
     */
    private Call call;

    /**
     * Region related API service
     */
    private RegionApi regionApi;

    /**
     * A positive value selects the goods-specific request; 0, the default when the extra is
     * absent, requests all countries.
     */
    private int goodsId;

    /**
     * Highlighted in the adapter and returned when a row is tapped; may be null.
     */
    private RegionItemModel selectedRegion;

    /**
     * Each call shows a new loading dialog and replaces call, so cancelling the dialog or
     * destroying the activity cancels the most recent request.
     */
    private void loadRegions() {

        final LoadingDialog loadingDialog = LoadingDialog.show(this, null, getString(R.string.dialog_loading), true);

        ApiClient2.ResultCallback<List<RegionItemModel>> resultCallback = new ApiClient2.ResultCallback<List<RegionItemModel>>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable) {
                // The isDestroyed checks keep the dialog and toast from being touched once the
                // activity is gone.
                if (!isDestroyed()) {

                    loadingDialog.dismiss();
                    ToastUtils.toastShow(RegionPickerActivity.this, R.string.network_error);
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<List<RegionItemModel>> result) {

                // A null content leaves initialized false.
                if (!isDestroyed()) {

                    loadingDialog.dismiss();
                }
                // On success the list is replaced rather than appended, so a refresh after a
                // restore does not duplicate rows.
                if (!isDestroyed() && result.getContent() != null) {

                    initialized = true;
                    regions.clear();
                    regions.addAll(result.getContent());
                    regionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<List<RegionItemModel>> result) {
                // Sorts the received list in place with CollatorComparator; null content is
                // skipped.
                if (result.getContent() != null)
                    Collections.sort(result.getContent(), new CollatorComparator());
            }
        };

        // Example: goodsId 42 requests that goods item's regions, while 0 or below requests every
        // country.
        if (goodsId > 0)
            call = regionApi.asyncGetGoodsRegionList(goodsId, resultCallback);
        else
            call = regionApi.asyncGetAllCountryRegionList(resultCallback);


        // The listener reads the call field at cancel time, after it has been assigned above.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelCall(call);
            }
        });
    }

    /**
     * Starts the picker for one goods item's regions; the choice returns in onActivityResult under
     * EXTRA_SELECTED_REGION.
     */
    public static void start(@NonNull Activity activity, int requestCode,
                             int goodsId,
                             @Nullable RegionItemModel selectedRegion) {

        Intent intent = new Intent(activity, RegionPickerActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_SELECTED_REGION, selectedRegion);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With no goods id extra, goodsId reads as 0 and the full country list is loaded.
     */
    public static void start(@NonNull Activity activity, int requestCode,
                             @Nullable RegionItemModel selectedRegion) {

        Intent intent = new Intent(activity, RegionPickerActivity.class);
        intent.putExtra(EXTRA_SELECTED_REGION, selectedRegion);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean shouldInitLayout() {
        // onCreate sets the content view and calls initToolbar itself.
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // An empty filter clears filtering so every region shows again.
        String filter = s.toString();
        if (TextUtils.isEmpty(filter))
            listView.clearTextFilter();
        else
            listView.setFilterText(filter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_picker);
        initToolbar();

        listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.empty);

        AppCompatButton buttonRefresh = (AppCompatButton) findViewById(R.id.button_refresh);
        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRegions();
            }
        });

        regionAdapter = new RegionAdapter(this, regions);
        listView.setEmptyView(emptyView);
        listView.setAdapter(regionAdapter);
        listView.setOnItemSelectedListener(regionAdapter);
        listView.setOnItemClickListener(this);
        // The search handlers and afterTextChanged call setFilterText, which needs text filtering
        // enabled here.
        listView.setTextFilterEnabled(true);
        listView.setFastScrollAlwaysVisible(true);

        // Created before the load below, which depends on it.
        regionApi = new RegionApi(this);

        // After recreation the saved flag, list, goods id and selection are restored instead of
        // being read from the intent.
        if (savedInstanceState != null) {

            this.initialized = savedInstanceState.getBoolean(STATE_IS_INITIALIZED);
            ArrayList<RegionItemModel> items = savedInstanceState.getParcelableArrayList(STATE_REGION_LIST);
            if (items != null)
                this.regions.addAll(items);

            this.goodsId = savedInstanceState.getInt(STATE_GOODS_ID, 0);
            this.selectedRegion = savedInstanceState.getParcelable(STATE_SELECTED_REGION);
        } else {

            Intent intent = getIntent();
            this.goodsId = intent.getIntExtra(EXTRA_GOODS_ID, 0);

            selectedRegion = intent.getParcelableExtra(EXTRA_SELECTED_REGION);
        }

        regionAdapter.setSelectedItem(selectedRegion);

        // Example: after a rotation with a loaded list, initialized is true and no request is
        // made. If the first load failed or was cancelled, it is false and the list is fetched
        // again.
        if (savedInstanceState == null || !initialized) {

            loadRegions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_country_region_picker, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSubmitButtonEnabled(false);
        // Cleared so the search field does not take focus when the menu is created.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed and does nothing, since filtering already follows every
                // text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (TextUtils.isEmpty(newText))
                    listView.clearTextFilter();
                else
                    listView.setFilterText(newText);

                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        // Cancels the request still in flight, if any, before the activity is torn down.
        ApiClient.cancelCall(call);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item is read from the adapter view and becomes both the highlighted
        // selection and the result.
        RegionItemModel regionItemModel = (RegionItemModel) parent.getItemAtPosition(position);
        regionAdapter.setSelectedItem(regionItemModel);
        selectedRegion = regionItemModel;

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_REGION, selectedRegion);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt(STATE_GOODS_ID, goodsId);
        outState.putParcelable(STATE_SELECTED_REGION, selectedRegion);
        // The whole fetched list is saved, so a recreated activity with initialized true can show
        // it without a new request.
        outState.putParcelableArrayList(STATE_REGION_LIST, regions);
        outState.putBoolean(STATE_IS_INITIALIZED, initialized);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
