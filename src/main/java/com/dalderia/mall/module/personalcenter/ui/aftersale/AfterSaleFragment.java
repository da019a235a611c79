/*
 * Shows the logged-in user's after-sale orders as a paged list with pull-to-refresh, infinite
 * scroll and a footer holding a progress bar and a reload button. Every load goes through
 * loadPage. Page 1 comes from the delayed first load, a pull or a RefreshEvent, and replaces the
 * list; later pages come from scrolling near the end or tapping reload, and are appended. The
 * callbacks and listeners share the loading flag, currentPage and pageCount to avoid overlapping
 * requests and to stop at the last page. Views are bound in onCreateView and wired in
 * onViewCreated before any load runs.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;
import com.squareup.otto.Subscribe;
import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;

import event.RefreshEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AfterSaleFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = LogUtils.makeLogTag("AfterSaleFragment");

    private ListView orderList;
    private SwipeRefreshLayout emptyRefreshLayout;
    private TextView messageText;
    private TextView pageText;
    private ImageView emptyThumb;
    private SwipeRefreshLayout refreshLayout;

    private View footerView;
    private ProgressBar progressBar;
    private AppCompatButton reloadButton;

    private OrderAfterSaleAdapter adapter;
    /**
     * True from the start of a request until its response arrives, so a scroll or a pull does not
     * start a second request meanwhile.
     */
    private boolean loading;
    /**
     * Number of pages appended since the last page-1 load; the next page requested is currentPage
     * + 1.
     */
    private int currentPage;
    /**
     * Total pages reported by the last page-1 response; scroll loads stop once currentPage reaches
     * it, and none happen while it is still zero.
     */
    private int pageCount;
    private Call call;
    private LoadPageTask loadTask;

    private ArrayList<OrderAfterSaleModel> orders = new ArrayList<>();
    private int pageSize = 20;

    private static final String KEY_LIST = "list";
    private static final String KEY_CURRENT_PAGE_NO = "current_page_no";
    private static final String KEY_PAGE_COUNT = "page_count";
    private static final String KEY_PAGE_SIZE = "page_size";
    private Handler handler = new Handler();

    private void loadPage(@IntRange(from = 1) final int pageNo) {
        // With no logged-in user nothing is requested, and only the refresh spinners are stopped.
        if (AccountUtil.isLogined(getActivity())) {
            if (pageNo == 1) {
                refreshLayout.setRefreshing(true);
                emptyRefreshLayout.setRefreshing(true);
            }
            loading = true;
            // The previous call is cancelled first, so a new reload or scroll replaces any request
            // still running instead of racing it.
            ApiClient.cancelCall(call);

            call = OrderAfterSaleApi.get(getActivity()).asyncGetAfterSaleOrderList(pageSize, pageNo, "", new ApiClient2.ResultCallback<OrderAfterSaleHeadModel>() {

                @Override
                public void onResponse(@NonNull ApiResult<OrderAfterSaleHeadModel> result) {
                }

                @Override
                public void onFailure(@NonNull Request request, Throwable error) {
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<OrderAfterSaleHeadModel> result) {
                    loading = false;
                    // The response can arrive after the fragment's view is gone, so views are
                    // touched only while both the activity and the view exist.
                    if (getActivity() != null && getView() != null) {
                        if (pageNo == 1) {
                            refreshLayout.setRefreshing(false);
                            emptyRefreshLayout.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        reloadButton.setVisibility(View.GONE);

                        // Only the OK code updates the data; any other code leaves the list
                        // unchanged with the footer hidden.
                        switch (result.getCode()) {
                            case OK:
                                OrderAfterSaleHeadModel orderHead = result.getContent();
                                if (orderHead != null) {
                                    // A first page replaces everything: the list is cleared,
                                    // paging restarts from zero and pageCount is taken from this
                                    // response.
                                    if (pageNo == 1) {
                                        orders.clear();
                                        currentPage = 0;
                                        pageCount = orderHead.getTotalPages();
                                    }

                                    // currentPage advances only when the page carried data, so a
                                    // page with null data is asked for again on the next scroll.
                                    if (orderHead.data != null) {
                                        orders.addAll(orderHead.data);
                                        currentPage += 1;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable error) {
                    if (getActivity() != null && getView() != null) {
                        loading = false;
                        if (pageNo == 1) {
                            refreshLayout.setRefreshing(false);
                            emptyRefreshLayout.setRefreshing(false);
                        }
                        // The reload button stays visible so the user can request the page again.
                        reloadButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }


    private void showEmptyView(int msgId, int thumbResId) {
        messageText.setText(msgId);
        emptyThumb.setImageResource(thumbResId);
    }


    public static AfterSaleFragment newInstance() {
        return new AfterSaleFragment();
    }

    @Subscribe
    public void afterSaleRefresh(RefreshEvent event) {
        // Skipped while the fragment has no activity, view or context, because loadPage touches
        // the views.
        if (getActivity() != null && getView() != null && getContext() != null) {
            loadPage(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        orderList = (ListView) view.findViewById(R.id.list_order);
        emptyRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.empty_refresh_layout);

        messageText = (TextView) view.findViewById(R.id.text_message);
        pageText = (TextView) view.findViewById(R.id.text_page);
        emptyThumb = (ImageView) view.findViewById(R.id.image_empty_thumb);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        footerView = inflater.inflate(R.layout.layout_list_load_more_footer, orderList, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        reloadButton = (AppCompatButton) footerView.findViewById(R.id.reload);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and the delayed first load, so neither runs after
        // destruction.
        ApiClient.cancelCall(call);
        handler.removeCallbacks(loadTask);
    }

    @Override
    public void onRefresh() {
        // If a request is already running, the pull gesture is ended instead of starting another
        // request.
        if (!loading) {
            loadPage(1);
        } else {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The loaded list and the paging counters are saved so that a recreated fragment can show
        // them without reloading.
        outState.putParcelableArrayList(KEY_LIST, orders);
        outState.putInt(KEY_CURRENT_PAGE_NO, currentPage);
        outState.putInt(KEY_PAGE_COUNT, pageCount);
        outState.putInt(KEY_PAGE_SIZE, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new OrderAfterSaleAdapter(getActivity(), orders);

        // The footer is added before setAdapter, which older platform versions require for list
        // footers.
        orderList.addFooterView(footerView);
        orderList.setAdapter(adapter);
        // The empty view is the second refresh layout, so pull-to-refresh still works when there
        // are no orders.
        orderList.setEmptyView(emptyRefreshLayout);

        orderList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page when the list is scrolled near its end
                if (!loading && totalItemCount - (firstVisibleItem + visibleItemCount) <= 1) {
                    // totalItemCount includes the footer: with 20 orders plus the footer, a first
                    // visible item of 15 and 5 visible items give 21 - 20 = 1, which triggers a
                    // load while currentPage is below pageCount.
                    if (currentPage < pageCount) {
                        reloadButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        loadPage(currentPage + 1);
                    }
                }
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the page after currentPage, which is the same page a failed scroll load
                // asked for.
                loadPage(currentPage + 1);
                reloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        showEmptyView(R.string.empty_order, R.drawable.icon_empty_order);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        // 100 dp converted to pixels, for example 200 px at a density of 2.0; both refresh layouts
        // use it.
        int triggerDistance = (int) (100 * getResources().getDisplayMetrics().density);
        refreshLayout.setDistanceToTriggerSync(triggerDistance);
        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        emptyRefreshLayout.setDistanceToTriggerSync(triggerDistance);

        // After recreation the saved list and counters are restored and nothing is requested; a
        // fresh fragment instead schedules its first page 300 ms later.
        if (savedInstanceState != null) {
            ArrayList<OrderAfterSaleModel> savedOrders = savedInstanceState.getParcelableArrayList(KEY_LIST);
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE_NO);
            pageCount = savedInstanceState.getInt(KEY_PAGE_COUNT);
            pageSize = savedInstanceState.getInt(KEY_PAGE_SIZE);
            if (savedOrders != null) {
                orders.clear();
                orders.addAll(savedOrders);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadTask = new LoadPageTask(this);
            handler.postDelayed(loadTask, 300);
        }
    }


    /**
     * Delayed first load that reaches the fragment through a weak reference, so a pending post
     * does not keep a destroyed fragment alive; it loads only if the fragment still has a context
     * and a view.
     */
    private static final class LoadPageTask implements Runnable {
        private WeakReference<AfterSaleFragment> pageRef;

        public LoadPageTask(AfterSaleFragment fragment) {
            pageRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            AfterSaleFragment page = pageRef.get();
            if (page != null && page.getContext() != null && page.getView() != null) {
                page.loadPage(1);
            }
        }
    }
}
