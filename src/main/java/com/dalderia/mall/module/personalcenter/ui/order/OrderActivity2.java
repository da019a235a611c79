/*
 * Shows the signed-in user's orders one page at a time, filtered by the status picked in a
 * spinner. The last spinner entry switches to after-sale orders, which have their own list,
 * adapter and loader. Both loaders share currentPage, totalPages, the loading flag and the single
 * tracked call, so a change of type restarts from page 1 and each new request cancels the previous
 * one. Page 1 is requested from onCreate, the spinner, pull to refresh and bus events, while later
 * pages come from scrolling near the footer or from its reload button. A payment result comes back
 * through payHandler, and a success reopens the list on all orders.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;
import app.util3.AccountUtil;
import app.util3.ToastUtils;

import com.squareup.otto.Subscribe;

import event.LoginState;
import event.OrderRefreshEvent;
import event.RefreshEvent;

import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.main.MainActivity;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;
import com.dalderia.mall.module.personalcenter.model.OrderHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.OrderAfterSaleAdapter;
import com.dalderia.mall.module.pay.PayLauncher;

import java.util.ArrayList;

/**
 * 我的订单页面
 */

public class OrderActivity2 extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, OrderAdapter.OrderPayListener {
    private static final String TAG = "OrderActivity";

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; the two lists use separate keys,
     * LIST_KEY for after-sale orders and ORDER_LIST_KEY for regular orders.
     */
    private static final String ORDER_LIST_KEY = "order_list";
    private static final String LIST_KEY = "list";
    private static final String CURRENT_PAGE_NO_KEY = "current_page_no";
    private static final String CURRENT_ORDER_TYPE_KEY = "current_order_type";
    private static final String PAGE_COUNT_KEY = "page_count";
    private static final String PAGE_SIZE_KEY = "page_size";

    private ListView listView;
    private TextView messageText;
    private TextView pageText;
    private ImageView emptyThumb;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    /**
     * The footer holds the load-more progress bar and the reload button that appears after a later
     * page fails.
     */
    private View footerView;
    private ProgressBar loadMoreProgress;
    private AppCompatButton reloadButton;

    private OrderAdapter orderAdapter;
    private OrderAfterSaleAdapter afterSaleAdapter;



    /**
     * Backing lists handed to the adapters in initData; they are filled in place and never
     * replaced, so the adapters keep seeing the same objects.
     */
    private ArrayList<OrderModel> orders = new ArrayList<>();
    private ArrayList<OrderAfterSaleModel> afterSaleOrders = new ArrayList<OrderAfterSaleModel>();
    /**
     * currentPage counts the pages actually appended to the shown list, and totalPages is read
     * from the first page's reply only; more pages are requested while currentPage is below
     * totalPages.
     */
    private int currentPage;
    private int totalPages;
    private int pageSize = 20;

    /**
     * Holds one of the values in orderTypes; STATUS_AFTER_SALE selects the after-sale list in
     * every branch of this class.
     */
    private int orderType = OrderModel.STATUS_ALL;

    /**
     * Indexed by spinner position: positions 0 to 4 map straight to a status, and any position
     * from 5 up is treated as after-sale.
     */
    private int[] orderTypes = new int[]{OrderModel.STATUS_ALL, OrderModel.STATUS_UNPAID, OrderModel.STATUS_UNSHIPPED, OrderModel.STATUS_SHIPPED, OrderModel.STATUS_UNREVIEWED, OrderModel.STATUS_AFTER_SALE};

    /**
     * Set when a request starts and cleared by its callback; while it is set, scrolling asks for
     * no further page and pull to refresh is refused.
     */
    private boolean loading;

    /**
     * Only one request is tracked, so both loaders cancel it before starting a new one and
     * onDestroy cancels it as well.
     */
    private Call currentCall;
    /**
     * 获取订单列表(默认全部订单)
     *
     * @param page 页码
     */
    private void loadOrders(@IntRange(from = 1) final int page) {
        // When the user is not signed in, nothing is requested and any running refresh spinner is
        // just stopped.
        if (AccountUtil.isLogined(this)) {
            // Only page 1 shows the pull-to-refresh spinners; for later pages the caller has
            // already switched the footer to its progress bar.
            if (page == 1) {
                refreshLayout.setRefreshing(true);
                emptyRefreshLayout.setRefreshing(true);
            }

            loading = true;

            // Drops the previous request, whichever list it was for, so that two page requests are
            // not in flight at the same time.
            ApiClient.cancelCall(currentCall);
            // The request is filtered by orderType as it stands at call time; the reply is used
            // only in onPostResponse.
            currentCall = OrderAfterSaleApi.get(this).asyncGetAllOrderList(pageSize, page, orderType,
                    new ApiClient2.ResultCallback<OrderHeadModel>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {
                            // Work is now done in onPostFailure()
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<OrderHeadModel> result) {
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {
                            // Once the activity is destroyed its views are no longer used, so the
                            // failure is ignored.
                            if (!isDestroyed()) {
                                loading = false;

                                if (page == 1) {
                                    refreshLayout.setRefreshing(false);
                                    emptyRefreshLayout.setRefreshing(false);
                                } else {
                                    // A failed later page swaps the footer progress for the reload
                                    // button, which retries currentPage + 1 because currentPage
                                    // did not advance.
                                    loadMoreProgress.setVisibility(View.GONE);
                                    reloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<OrderHeadModel> result) {
                            loading = false;

                            if (!isDestroyed()) {
                                if (page == 1) {
                                    refreshLayout.setRefreshing(false);
                                    emptyRefreshLayout.setRefreshing(false);
                                }
                                // The footer is reset on every reply, for page 1 as well as for
                                // later pages.
                                loadMoreProgress.setVisibility(View.GONE);
                                reloadButton.setVisibility(View.GONE);

                                switch (result.getCode()) {
                                    case OK:
                                        OrderHeadModel content = result.getContent();

                                        if (content != null) {
                                            // Page 1 replaces the list and restarts the count. For
                                            // example, a first reply with totalPages 3 leaves
                                            // currentPage at 1, scrolling then fetches pages 2 and
                                            // 3, and at currentPage 3 no further request is made.
                                            if (page == 1) {
                                                orders.clear();
                                                currentPage = 0;
                                                totalPages = content.getTotalPages();
                                            }

                                            // currentPage advances only when data is present, so a
                                            // reply with null data is requested again as the same
                                            // page on the next scroll.
                                            if (content.data != null) {
                                                orders.addAll(content.data);
                                                currentPage += 1;
                                            }

                                            orderAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    // Any code other than OK leaves the list and the page counters
                                    // as they were.
                                    default:
                                }
                            }
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 设置空数据状态的文字和图片
     */
    private void setEmptyState(int resId, int imgId) {
        // Sets the text and picture of the empty view that the list shows while its adapter has no
        // rows.
        messageText.setText(resId);
        emptyThumb.setImageResource(imgId);
    }

    /**
     * 开始指定的订单列表页面
     *
     * @param context  上下文
     * @param position 订单类型位置（传入后加一）
     */
    public static void startOrderListView(Context context, int position) {
        // The extra is a spinner position one above the given value. For example, position 0 opens
        // spinner entry 1, which is orderTypes[1], and position 4 or more opens the after-sale
        // list.
        Intent intent = new Intent(context, OrderActivity2.class);
        intent.putExtra("key_order_current_position", position + 1);
        context.startActivity(intent);

    }

    /**
     * Receives the payment outcome from PayLauncher.ztepay as a String in msg.obj; messages that
     * arrive after the activity is destroyed are dropped.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) return;

            switch (msg.what) {
                // MSG_ZTE_PAY matches the code that order2Pay passes to PayLauncher.ztepay.
                case PayLauncher.MSG_ZTE_PAY:
                    // A null result shows nothing at all.
                    if (msg.obj != null) {
                        String result = (String) msg.obj;

                        // Results are matched ignoring case; a success starts a new instance of
                        // this activity on spinner position 0, which is all orders.
                        if (result.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(OrderActivity2.this, OrderActivity2.class);
                             intent.putExtra("key_order_current_position", 0);
                                  startActivity(intent);
                        } else if (result.equalsIgnoreCase("fail")) {
                            ToastUtils.toastShow(OrderActivity2.this, R.string.cashierdesk_ztepay_error);
                        } else if (result.equalsIgnoreCase("cancel")) {
                            ToastUtils.toastShow(OrderActivity2.this, R.string.cashierdesk_unionpay_usercancel);
                        } else {
                            // Any other string gets the unknown-result message.
                            ToastUtils.toastShow(OrderActivity2.this, R.string.cashierdesk_ztepay_unknow);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取售后订单列表
     *
     * @param page 页码
     */
    private void loadAfterSaleOrders(@IntRange(from = 1) final int page) {
        // Follows the same flow as loadOrders, but fills afterSaleOrders through afterSaleAdapter
        // and passes an empty string as the third request argument. It shares currentPage,
        // totalPages, loading and currentCall with loadOrders.
        if (AccountUtil.isLogined(this)) {
            if (page == 1) {
                refreshLayout.setRefreshing(true);
                emptyRefreshLayout.setRefreshing(true);
            }

            loading = true;

            ApiClient.cancelCall(currentCall);
            currentCall = OrderAfterSaleApi.get(this).asyncGetAfterSaleOrderList(pageSize, page, "",
                    new ApiClient2.ResultCallback<OrderAfterSaleHeadModel>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {
                            // Work is now done in onPostFailure()
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<OrderAfterSaleHeadModel> result) {
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {
                            if (!isDestroyed()) {
                                loading = false;

                                if (page == 1) {
                                    refreshLayout.setRefreshing(false);
                                    emptyRefreshLayout.setRefreshing(false);
                                } else {
                                    // As in loadOrders, a failed later page leaves the reload
                                    // button in place to retry that page.
                                    loadMoreProgress.setVisibility(View.GONE);
                                    reloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<OrderAfterSaleHeadModel> result) {
                            loading = false;

                            if (!isDestroyed()) {
                                if (page == 1) {
                                    refreshLayout.setRefreshing(false);
                                    emptyRefreshLayout.setRefreshing(false);
                                }
                                loadMoreProgress.setVisibility(View.GONE);
                                reloadButton.setVisibility(View.GONE);

                                switch (result.getCode()) {
                                    case OK:
                                        OrderAfterSaleHeadModel content = result.getContent();

                                        if (content != null) {
                                            // Page 1 clears afterSaleOrders and takes totalPages
                                            // from this reply; the regular orders list is left
                                            // untouched.
                                            if (page == 1) {
                                                afterSaleOrders.clear();
                                                currentPage = 0;
                                                totalPages = content.getTotalPages();
                                            }

                                            if (content.data != null) {
                                                afterSaleOrders.addAll(content.data);
                                                currentPage += 1;
                                            }

                                            afterSaleAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each of the three bus handlers reloads page 1 of whichever list is current, and does nothing
     * once the activity is destroyed.
     */
    @Subscribe
    public void orderRefresh(OrderRefreshEvent orderRefreshEvent) {
        if (!isDestroyed()) {
            if (orderType == OrderModel.STATUS_AFTER_SALE)
                loadAfterSaleOrders(1);
            else loadOrders(1);
        }
    }

    /**
     * Does the same reload as orderRefresh, here for a RefreshEvent.
     */
    @Subscribe
    public void afterSaleRefresh(RefreshEvent afterSaleRefreshEvent) {
        if (!isDestroyed()) {
            if (orderType == OrderModel.STATUS_AFTER_SALE)
                loadAfterSaleOrders(1);
            else
                loadOrders(1);
        }
    }

    /**
     * A LoginState event reloads page 1; when the user is signed out, the loader only stops the
     * spinners.
     */
    @Subscribe
    public void userInfoRefresh(LoginState loginState) {
        if (!isDestroyed()) {
            if (orderType == OrderModel.STATUS_AFTER_SALE)
                loadAfterSaleOrders(1);
            else loadOrders(1);
        }
    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_order2;
    }

    @Override
    protected void initData() {
        // The position comes from startOrderListView or from payHandler; without the extra it is
        // 0, which means all orders.
        int position = getIntent().getIntExtra("key_order_current_position", 0);
        Spinner spinner = (Spinner) findViewById(R.id.id_spinner);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item_order_spinner, getResources().getStringArray(R.array.order_status));
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // For example, position 3 gives orderTypes[3] and selects spinner entry 3, while position
        // 5 or more gives after-sale and selects the last entry, 5.
        if (position < orderTypes.length - 1) {
            orderType = orderTypes[position];
            spinner.setSelection(position);
        } else {
            orderType = OrderModel.STATUS_AFTER_SALE;
            spinner.setSelection(orderTypes.length - 1);
        }

        // Picking an entry puts the matching adapter on the list before page 1 is requested, so
        // the reply updates the adapter that is being shown.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < orderTypes.length - 1)
                    orderType = orderTypes[position];
                else orderType = OrderModel.STATUS_AFTER_SALE;
                if (orderType == OrderModel.STATUS_AFTER_SALE) {
                    listView.setAdapter(afterSaleAdapter);
                    loadAfterSaleOrders(1);
                } else {
                    listView.setAdapter(orderAdapter);
                    loadOrders(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView = (ListView) findViewById(R.id.list_order);
        emptyRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.empty_refresh_layout);
        messageText = (TextView) findViewById(R.id.text_message);
        pageText = (TextView) findViewById(R.id.text_page);
        emptyThumb = (ImageView) findViewById(R.id.image_empty_thumb);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Inflated against the list but not attached, so it takes the list's layout parameters and
        // joins the list only through addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_list_load_more_footer, listView, false);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.progress);
        reloadButton = (AppCompatButton) footerView.findViewById(R.id.reload);

        orderAdapter = new OrderAdapter(this, this, orders, this);
        afterSaleAdapter = new OrderAfterSaleAdapter(this,afterSaleOrders);
        listView.addFooterView(footerView);
        // The empty layout takes the list's place whenever the adapter has no rows, which is why
        // both refresh layouts are started and stopped together.
        listView.setEmptyView(emptyRefreshLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. For example, 20 orders plus the footer make
                // 21 items; with the first visible item at 12 and 8 visible, 21 - 20 = 1, so the
                // next page is requested.
                if (!loading && totalItemCount - (firstVisibleItem + visibleItemCount) <= 1) {
                    // The footer switches from the reload button to the progress bar before the
                    // request starts.
                    if (currentPage < totalPages) {
                        reloadButton.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        if (orderType == OrderModel.STATUS_AFTER_SALE) {
                            loadAfterSaleOrders(currentPage + 1);
                        } else {
                            loadOrders(currentPage + 1);
                        }
                    }
                }
            }
        });
        // Retries the page after the last one loaded, currentPage + 1, for whichever list is
        // current.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType == OrderModel.STATUS_AFTER_SALE) {
                    loadAfterSaleOrders(currentPage + 1);
                } else {
                    loadOrders(currentPage + 1);
                }
                reloadButton.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        });
        setEmptyState(R.string.empty_order, R.drawable.icon_empty_order);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        // The pull distance is 100 dp converted to pixels; at a density of 2.0 that is 200.
        refreshLayout.setDistanceToTriggerSync((int) (100 * getResources().getDisplayMetrics().density));

        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
        emptyRefreshLayout.setDistanceToTriggerSync((int) (100 * getResources().getDisplayMetrics().density));

    }

    @Override
    public void onBackPressed() {
        // Back opens the main screen's mine page instead of finishing this activity. With
        // CLEAR_TOP, when a MainActivity is already in the task, the activities above it, this one
        // included, are removed.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("main_page", MainActivity.PAGE_MINE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapters and refresh layouts used below must already exist when super.onCreate
        // returns. On restore, the list and page counters come back from the bundle and no request
        // is made; only the list of the saved type is read, under its own key.
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt(CURRENT_ORDER_TYPE_KEY);
            if (orderType == OrderModel.STATUS_AFTER_SALE) {
                ArrayList<OrderAfterSaleModel> orderAfterSaleModels = savedInstanceState.getParcelableArrayList(LIST_KEY);
                currentPage = savedInstanceState.getInt(CURRENT_PAGE_NO_KEY);
                totalPages = savedInstanceState.getInt(PAGE_COUNT_KEY);
                pageSize = savedInstanceState.getInt(PAGE_SIZE_KEY);

                if (orderAfterSaleModels != null) {
                    afterSaleOrders.clear();
                    afterSaleOrders.addAll(orderAfterSaleModels);
                    afterSaleAdapter.notifyDataSetChanged();
                }
            } else {
                ArrayList<OrderModel> orderModels = savedInstanceState.getParcelableArrayList(ORDER_LIST_KEY);
                currentPage = savedInstanceState.getInt(CURRENT_PAGE_NO_KEY);
                totalPages = savedInstanceState.getInt(PAGE_COUNT_KEY);
                pageSize = savedInstanceState.getInt(PAGE_SIZE_KEY);

                if (orderModels != null) {
                    orders.clear();
                    orders.addAll(orderModels);
                    orderAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // A fresh start loads page 1 of the list for the current orderType.
            if (orderType == OrderModel.STATUS_AFTER_SALE)
                loadAfterSaleOrders(1);
            else loadOrders(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending request; any callback that still arrives checks isDestroyed before
        // touching views.
        ApiClient.cancelCall(currentCall);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh is ignored while any page request is in flight, and its spinner is
        // hidden again.
        if (!loading) {
            if (orderType == OrderModel.STATUS_AFTER_SALE) {
                loadAfterSaleOrders(1);
            } else {
                loadOrders(1);
            }
        } else {
            refreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // orderType is saved so that onCreate can choose which list key to read back.
        outState.putInt(CURRENT_ORDER_TYPE_KEY, orderType);
        if (orderType == OrderModel.STATUS_AFTER_SALE) {
            // Only the current type's list is saved, so the other list comes back empty.
            outState.putParcelableArrayList(LIST_KEY, afterSaleOrders);
        } else outState.putParcelableArrayList(ORDER_LIST_KEY, orders);
        outState.putInt(CURRENT_PAGE_NO_KEY, currentPage);
        outState.putInt(PAGE_COUNT_KEY, totalPages);
        outState.putInt(PAGE_SIZE_KEY, pageSize);
    }

    @Override
    public void order2Pay(String ztePayInfo) {
        // The outcome arrives later in payHandler, under MSG_ZTE_PAY.
        PayLauncher.ztepay(this, ztePayInfo, payHandler, PayLauncher.MSG_ZTE_PAY);
    }

    @OnItemClick(R.id.list_order)
    public void orderItemClick(int position) {
        // Taps on after-sale rows and on the footer open nothing; the footer's position equals
        // orders.size(), so with 20 orders it is position 20.
        if (orderType != OrderModel.STATUS_AFTER_SALE && position < orders.size()) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order_id", orders.get(position).orderId);
            // Uses OrderDetailGoodsAdapter.REQUEST_CODE, 1001, as the request code.
            startActivityForResult(intent, OrderDetailGoodsAdapter.REQUEST_CODE);
        }

    }

}
