/*
 * Shows the home page as a pull-to-refresh list of modules. On first creation a background thread
 * reads the cached module list, then on the main thread shows it if present and starts a network
 * load; without a cache it shows the spinner first. A successful result replaces the contents of
 * the shared modules list, which the adapter reads directly, and is written back to the cache for
 * the next start. After recreation the list comes from saved state instead, and no load starts
 * until the user pulls to refresh. The loading flag keeps a second request from starting while one
 * runs.
 */
package com.dalderia.mall.module.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.api.HomeApi;

import app.util3.HomePreferences;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.module.search.SearchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @title 首页
 */

public class HomeFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = LogUtils.makeLogTag("HomeFragment");
    private static final String MODULE_LIST_KEY = "module_list";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeModulesAdapter adapter;

    /**
     * Shared with the adapter by reference, so once the adapter exists it must be changed in place
     * and followed by a notify call, not replaced.
     */
    private ArrayList<HomeModuleModel> modules = new ArrayList<>();
    private View placeholderView;
    private Call call;
    private CacheLoaderThread cacheLoader;
    /**
     * Set when a request starts and cleared in the post callbacks below.
     */
    private boolean loading;

    public HomeFragment() {
    }

    private void loadHomeModules() {
        loading = true;
        // Cancels any earlier request before starting a new one.
        ApiClient.cancelCall(call);
        call = HomeApi.get(getActivity()).asynGetIndex(new ApiClient2.ResultCallback<ArrayList<HomeModuleModel>>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable) {
                // Returns early once the fragment has lost its context or view, so a late callback
                // does not touch a detached screen.
                if (getContext() == null || getView() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                loading = false;
                ToastUtils.show(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<ArrayList<HomeModuleModel>> result) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                // A non-OK code or missing content still stops the spinner and clears loading, but
                // keeps the list as it was.
                if (result.getCode().equals(RespCode.OK)) {
                    if (result.getContent() != null) {
                        // Clears and refills the same list object because the adapter holds this
                        // reference; assigning a new list would leave the adapter showing the old
                        // one.
                        modules.clear();
                        modules.addAll(result.getContent());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<ArrayList<HomeModuleModel>> result) {
                if (getContext() == null) {
                    return;
                }
                // Only a successful, non-null result is cached, so a failed request keeps the
                // previous cache for the next cold start.
                if (result.getCode().equals(RespCode.OK) && result.getContent() != null) {
                    HomePreferences.updateHomeModuleListCache(getContext(), result.getContent());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_search:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // Restores the list before onViewCreated builds the adapter, so the adapter is created
            // around the restored list.
            modules = savedInstanceState.getParcelableArrayList(MODULE_LIST_KEY);
        }

        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        getBaseActivity().getToolBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onDestroy() {
        ApiClient.cancelCall(call);
        // Interrupting makes the cache thread and its posted task stop at their next check instead
        // of touching the fragment.
        if (cacheLoader != null && cacheLoader.isAlive() && !cacheLoader.isInterrupted()) {
            cacheLoader.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_search:
                consumed = true;
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                // Other items fall through to the default handling.
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onRefresh() {
        // Ignores pull gestures while a request is in flight; the spinner stays on until that
        // request's post callback stops it.
        if (!loading) {
            loadHomeModules();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list so a recreated fragment can show it without waiting for the
        // network.
        outState.putParcelableArrayList(MODULE_LIST_KEY, modules);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //设置recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Passes the fragment's own list, not a copy, so later in-place changes reach the adapter.
        adapter = new HomeModulesAdapter(getActivity(), getChildFragmentManager(), modules);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);

        //设置refreshLayout
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 100 dp to pixels: at density 2.0 the pull must travel 200 px before a refresh
        // fires.
        refreshLayout.setDistanceToTriggerSync((int) (100 * metrics.density));
        refreshLayout.setOnRefreshListener(this);

        // Only a fresh start reads the cache and loads from the network; a restored fragment
        // already has its list from onCreate.
        if (savedInstanceState == null) {
            cacheLoader = new CacheLoaderThread(this);
            cacheLoader.start();
        }
    }

    /**
     * Cache loader
     */
    private static final class CacheLoaderThread extends Thread {

        /**
         * Weak so the running thread does not keep a destroyed fragment in memory.
         */
        private final WeakReference<HomeFragment> fragmentRef;

        /**
         * Sole constructor.
         */
        public CacheLoaderThread(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private boolean isActive() {
            // True while the thread is not interrupted and the fragment still exists and is
            // attached to a context.
            return (!isInterrupted() && fragmentRef.get() != null && fragmentRef.get().getContext() != null);
        }


        @Override
        public void run() {
            if (!isActive()) {
                return;
            }
            // Reads the cache on this background thread, then checks again because the fragment
            // may have gone away during the read.
            final ArrayList<HomeModuleModel> cached = HomePreferences.getHomeModuleListCache(fragmentRef.get().getContext());
            if (!isActive()) {
                return;
            }
            // The list, adapter and refresh layout are view state, so the result is applied on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HomeFragment fragment = fragmentRef.get();
                    // isInterrupted here is the loader thread's flag; the fragment is checked
                    // again because it may have been detached between posting and running.
                    if (isInterrupted() || fragment == null || fragment.getContext() == null) {
                        return;
                    }
                    // With a cache the stored modules show at once and are refreshed without a
                    // spinner; with none the spinner shows while the first load runs.
                    if (cached != null) {
                        fragment.modules.addAll(cached);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.loadHomeModules();
                    } else {
                        fragment.refreshLayout.setRefreshing(true);
                        fragment.loadHomeModules();
                    }
                }
            });

        }

    }
}
