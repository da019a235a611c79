/*
 * Shows a paged, pull-to-refresh list of the signed-in user's orders, filtered by an order status
 * taken from the fragment arguments. loadPage asks OrderAfterSaleApi for one page of pageSize
 * orders. Page 1 replaces the shared orders list and sets pageCount, later pages append to it, and
 * currentPage counts the pages that delivered data. Scrolling near the end, the footer reload
 * button, swipes on either refresh layout, Otto events and a delayed first load all lead to
 * loadPage, while the loading flag stops scrolling and swiping from starting overlapping loads.
 * Paying for an order goes through PayLauncher, which reports its result back to the handler.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import app.util3.AccountUtil;
import app.util3.ToastUtils;

import com.squareup.otto.Subscribe;

import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.pay.PayLauncher;
import com.dalderia.mall.module.personalcenter.model.OrderHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderModel;

import event.LoginState;
import event.OrderRefreshEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener,
        OrderAdapter.OrderPayListener {
    private static final String TAG = "OrderFragment";
    /**
     * Bundle keys for the list and paging state written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_ORDER_LIST = "order_list";
    private static final String KEY_CURRENT_PAGE = "current_page_no";
    private static final String KEY_PAGE_COUNT = "page_count";
    private static final String KEY_PAGE_SIZE = "page_size";
    /**
     * Argument key written by newInstance and read in onAttach.
     */
    private static final String ARG_ORDER_STATUS = "arg_order_status";
    private ListView listView;
    private OrderAdapter adapter;
    private ArrayList<OrderModel> orders = new ArrayList<>();
    private TextView pageText;
    private TextView messageText;
    private ImageView emptyImage;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;

    /**
     * Number of pages appended so far; load-more asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Total pages the server reported with page 1; load-more stops once currentPage reaches it.
     */
    private int pageCount;

    private int pageSize = 20;
    /**
     * Set when a request starts and cleared when its response or failure is handled; onScroll and
     * onRefresh check it before starting another load.
     */
    private boolean loading;
    /**
     * Footer row added to the list, holding the load-more spinner and the reload button used after
     * a failed page.
     */
    private View loadMoreFooter;
    private ProgressBar progressBar;
    private AppCompatButton reloadButton;
    /**
     * Status filter sent with every page request; replaced from the arguments in onAttach.
     */
    private int orderStatus = OrderModel.STATUS_ALL;
    /**
     * Receives the payment result that PayLauncher.ztepay posts with what MSG_ZTE_PAY. Messages that
     * arrive after the fragment has detached from its context are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(getContext() == null){
                return;
            }
            switch (msg.what) {
                case PayLauncher.MSG_ZTE_PAY: {
                    if(msg.obj == null){
                        return;
                    }
                    String data = (String) msg.obj;
                    // On success the order screen is opened with key_order_current_position set to
                    // 0.
                    if (data.equalsIgnoreCase("success")) {//支付成功
                        Intent intent = new Intent(getActivity(), OrderActivity2.class);
                        intent.putExtra("key_order_current_position", 0);
                        startActivity(intent);
                    } else if (data.equalsIgnoreCase("fail")) {
                        ToastUtils.toastShow(getContext(), R.string.cashierdesk_ztepay_error);
                    } else if (data.equalsIgnoreCase("cancel")) {
                        ToastUtils.toastShow(getContext(), R.string.cashierdesk_unionpay_usercancel);

                    } else {
                        // Any result string other than success, fail or cancel shows the
                        // unknown-result toast.
                        ToastUtils.toastShow(getContext(), R.string.cashierdesk_ztepay_unknow);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * The pending list request; it is cancelled before each new request and in onDestroy.
     */
    private Call call;
    /**
     * Delayed first load posted from onViewCreated, kept so onDestroy can remove it from the
     * handler.
     */
    private RefreshRunnable refreshTask;

    /**
     * Fetches one page for orderStatus. For page 1 both spinners are turned on, because either the
     * list's refresh layout or the empty view's may be the one on screen.
     */
    private void loadPage(@IntRange(from = 1) final int pageNo) {
        if (AccountUtil.isLogined(getActivity())) {
            if (pageNo == 1) {
                refreshLayout.setRefreshing(true);
                emptyRefreshLayout.setRefreshing(true);
            }
            loading = true;
            // Cancelling the previous call keeps at most one list request in call, so a refresh
            // started during a load-more replaces it.
            ApiClient.cancelCall(call);
            call = OrderAfterSaleApi.get(getActivity()).asyncGetAllOrderList(pageSize, pageNo, orderStatus, new ApiClient2.ResultCallback<OrderHeadModel>() {
                @Override
                public void onFailure(@NonNull Request request, Throwable throwable) {
                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable exception) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (getView() == null) return;
                    // The failed page shows the footer reload button; a failed page 1 also
                    // stops the refresh spinners.
                    loading = false;
                    if (pageNo == 1) {
                        refreshLayout.setRefreshing(false);
                        emptyRefreshLayout.setRefreshing(false);
                    }
                    reloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(@NonNull ApiResult<OrderHeadModel> result) {

                }

                @Override
                public void onPostResponse(@NonNull ApiResult<OrderHeadModel> resp) {
                    // Cleared before the attachment checks, so the flag is reset even when the
                    // fragment has lost its activity or view.
                    loading = false;

                    if (getActivity() == null) {
                        return;
                    }
                    if (getView() == null) {
                        return;
                    }
                    if (pageNo == 1) {
                        refreshLayout.setRefreshing(false);
                        emptyRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.GONE);
                    // Only OK changes the list; any other code leaves orders as they were, with
                    // the spinners and footer already hidden.
                    switch (resp.getCode()) {
                        case OK:
                            OrderHeadModel head = resp.getContent();
                            if (head != null) {
                                // Page 1 restarts paging: with 3 total pages and data present,
                                // currentPage goes from 0 to 1 and pageCount becomes 3, so two
                                // more load-more requests can follow.
                                if (pageNo == 1) {
                                    orders.clear();
                                    currentPage = 0;
                                    pageCount = head.getTotalPages();
                                }
                                // currentPage only advances when data came back, so it counts
                                // pages actually appended.
                                if (head.data != null) {
                                    orders.addAll(head.data);
                                    ++currentPage;
                                }
                                // Called even when data is null, so a page 1 that cleared the list
                                // is still redrawn.
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }

                }
            });
        } else {
            // Signed-out users get no request; spinners started by a swipe are stopped, and
            // loading is left unchanged.
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets the text and picture of the empty view shown while the list has no orders.
     */
    private void showEmptyView(final int resId, final int imgId) {
        messageText.setText(resId);
        emptyImage.setImageResource(imgId);
    }

    /**
     * Storing the status in the arguments lets onAttach restore it when the fragment is recreated.
     */
    public static OrderFragment newInstance(int orderStatus) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_STATUS, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle argsBundle = getArguments();
        if(argsBundle !=null) {
            // A missing key falls back to STATUS_ALL, the same value the field starts with.
            orderStatus = argsBundle.getInt(ARG_ORDER_STATUS, OrderModel.STATUS_ALL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,
                container,
                false);
        listView = (ListView) view.findViewById(R.id.list_order);
        emptyRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.empty_refresh_layout);
        messageText = (TextView) view.findViewById(R.id.text_message);
        pageText = (TextView) view.findViewById(R.id.text_page);
        emptyImage = (ImageView) view.findViewById(R.id.image_empty_thumb);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        // Inflated against listView for its layout params but not attached; onViewCreated adds it
        // as the list footer.
        loadMoreFooter = inflater.inflate(R.layout.layout_list_load_more_footer,
                listView,
                false);
        progressBar = (ProgressBar) loadMoreFooter.findViewById(R.id.progress);
        reloadButton = (AppCompatButton) loadMoreFooter.findViewById(R.id.reload);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request and removes the delayed first load if it is still
        // queued.
        ApiClient.cancelCall(call);
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onRefresh() {
        // A swipe during any load is dropped: the spinners turn off at once and no second request
        // starts.
        if (loading) {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
            return;
        }
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // orderStatus is not saved here because onAttach reads it again from the arguments.
        outState.putParcelableArrayList(KEY_ORDER_LIST, orders);
        outState.putInt(KEY_CURRENT_PAGE, currentPage);
        outState.putInt(KEY_PAGE_COUNT, pageCount);
        outState.putInt(KEY_PAGE_SIZE, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OrderAdapter(getActivity(), getBaseActivity(), orders, this);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(loadMoreFooter);
        listView.setAdapter(adapter);
        // With no orders the list is hidden and emptyRefreshLayout is shown, which is why both
        // layouts get this fragment as their refresh listener below.
        listView.setEmptyView(emptyRefreshLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. With 20 orders (21 items), firstVisibleItem
                // 12 and 8 visible rows, 21 - 20 = 1 triggers the next page, as long as no load is
                // running and currentPage < pageCount.
                if (!loading && totalItemCount - (firstVisibleItem + visibleItemCount) <= 1 && currentPage < pageCount) {
                    reloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadPage(currentPage + 1);
                }
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again for the page after the last one appended, then swaps the button for
                // the spinner.
                loadPage(currentPage + 1);
                reloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        showEmptyView(R.string.empty_order, R.drawable.icon_empty_order);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        // 100 dp converted to pixels; at density 2.0 a pull of 200 px starts a refresh.
        int triggerDistance = (int) (100 * getResources().getDisplayMetrics().density);
        refreshLayout.setDistanceToTriggerSync(triggerDistance);

        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        emptyRefreshLayout.setDistanceToTriggerSync(triggerDistance);

        // When recreated with saved state, the stored list and paging counters are restored and no
        // automatic reload starts.
        if (savedInstanceState != null) {
            ArrayList<OrderModel> values = savedInstanceState.getParcelableArrayList(KEY_ORDER_LIST);
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
            pageCount = savedInstanceState.getInt(KEY_PAGE_COUNT);
            pageSize = savedInstanceState.getInt(KEY_PAGE_SIZE);
            if (values != null) {
                orders.clear();
                orders.addAll(values);
                adapter.notifyDataSetChanged();
            }
        } else {
            // On first creation, page 1 loads after 300 ms through a weakly held runnable.
            refreshTask = new RefreshRunnable(this);
            handler.postDelayed(refreshTask, 300);
        }
    }

    @Override
    public void order2Pay(String payInfo) {
        // The payment result comes back to handler as a MSG_ZTE_PAY message.
        PayLauncher.ztepay(getActivity(), payInfo, handler, PayLauncher.MSG_ZTE_PAY);
    }

    @OnItemClick(R.id.list_order)
    public void orderItemClick(int position) {
        // the load-more footer is also a list item
        if (position >= orders.size()) {
            return;
        }
        // Opens the detail screen for the tapped order, passing its orderId under "order_id" with
        // request code 1001.
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id", orders.get(position).orderId);
        startActivityForResult(intent, 1001);
    }

    /**
     * Otto event that reloads from page 1, but only while the fragment still has an activity, view
     * and context, since loadPage uses the views.
     */
    @Subscribe
    public void orderRefresh(OrderRefreshEvent event) {
        if(getActivity() == null || getView() == null || getContext() == null){
            return;
        }

        loadPage(1);
    }

    /**
     * A login state change also reloads page 1; when signed out, loadPage only stops the spinners.
     */
    @Subscribe
    public void userInfoRefresh(LoginState loginState) {
        if(getActivity() == null || getView() == null || getContext() == null){
            return;
        }

        loadPage(1);
    }

    /**
     * Holds the fragment weakly so the queued task does not keep it alive, and checks that the
     * fragment still exists and has a context and view before loading.
     */
    private static final class RefreshRunnable implements Runnable {
        private WeakReference<OrderFragment> fragmentRef;

        public RefreshRunnable(OrderFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            OrderFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (fragment.getContext() == null) return;
            if (fragment.getView() == null) return;
            fragment.loadPage(1);
        }
    }
}
