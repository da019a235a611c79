/*
 * Shows a paged list of one shop's goods with pull-to-refresh and load-more. newInstance stores
 * the shop id and sort key as arguments; onViewCreated reads them, creates the adapter over
 * goodsList, and then either restores saved state or requests page one. getShopGoodsList requests
 * pageNo; an OK reply appends the page's goods, or replaces them on page one, and LoadGoodsTask
 * refreshes the adapter, while a failure rolls pageNo back. Keyword and view-type events, received
 * while the fragment is attached, restart from page one or switch between grid and linear layout.
 */
package com.dalderia.mall.module.shop;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import event.ViewTypeChangeEvent;
import event.Keyword;

import app.base.EventBusProvider;

import app.api.FollowApi;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.search.model.HeadModel;
import com.dalderia.mall.module.search.model.SearchGoodsModel;
import com.dalderia.mall.module.shop.model.ShopHeadModel;
import com.dalderia.mall.widget.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsFragment extends Fragment {

    private static final int GRID_SPAN_COUNT = 2;
    private static final int FIRST_PAGE_NO = 1;
    private static final int VIEW_TYPE_GRID = 2;
    /**
     * Latest page reply; its totalPages decides whether load-more asks for another page.
     */
    private HeadModel headModel = new HeadModel();
    private ShopHeadModel shopHeadModel = new ShopHeadModel();
    private GoodsListAdapter goodsAdapter;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it is only ever changed in place.
     */
    private ArrayList<SearchGoodsModel> goodsList = new ArrayList<>(1);
    /**
     * Page count kept only for saving and restoring state.
     */
    private int pageCount;
    private final static String KEY_GOODS_LIST = "shop_goods_list";
    private final static String KEY_CURRENT_PAGE = "current_page_no";
    private final static String KEY_PAGE_COUNT = "page_count";
    private final static String KEY_PAGE_SIZE = "page_size";
    private Call call;

    // Shop variables
    private int shopId = 0;
    private static String ARG_SHOP_ID = "arg_shop_id";
    private static String ARG_SORT_KEY = "arg_shop_sortkey";
    private static String ARG_KEYWORD = "arg_shop_keyword";
    private int sortKey = SORT_MODE_ALL;
    private int sortOrder = 2;
    private int pageNo = FIRST_PAGE_NO;
    private int categoryId = 0;
    private boolean promotionOnly = false;
    private String keyword = "";
    private int pageSize = 20;

    public static final int SORT_MODE_ALL = 1;
    public static final int SORT_MODE_HOT_SALE = 2;
    public static final int SORT_MODE_PROMOTION = 3;
    public static final int SORT_MODE_4 = 4;

    private void updateEmptyState() {
        if (goodsList != null && goodsList.size() > 0) {
            recyclerView.setEmptyGone();
        } else {
            recyclerView.setEmptyVisible();
        }
    }

    /**
     * Page one replaces the list and later pages append; e.g. two full pages of 20 leave 40 items.
     */
    private void onGoodsLoaded(){
        if (pageNo == FIRST_PAGE_NO) {
            goodsList.clear();
        }
        if(headModel.data != null && headModel.data.size() > 0) {
            goodsList.addAll(headModel.data);
        }
        updateEmptyState();
        new LoadGoodsTask().execute();
    }

    public static ShopGoodsFragment newInstance(int shopId, int sortKey) {
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOP_ID, shopId);
        args.putInt(ARG_SORT_KEY, sortKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page one also shows the refresh spinner; promotionOnly is true only for SORT_MODE_PROMOTION, and any
     * running request is cancelled so replies from stale pages are dropped.
     */
    public void getShopGoodsList() {
        if (pageNo == FIRST_PAGE_NO) {
            recyclerView.setRefreshing(true);
        }
        promotionOnly = sortKey == SORT_MODE_PROMOTION;
        // The page number is captured so the callbacks can tell whether pageNo changed after this
        // request was sent.
        final int requestedPageNo = pageNo;
        ApiClient.cancelCall(call);
        call = FollowApi.get(getActivity()).shopGoodsList(shopId, categoryId, keyword, sortKey, sortOrder,
                promotionOnly, pageNo, pageSize, new ApiClient2.ResultCallback<ShopHeadModel>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<ShopHeadModel> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                        // Replies can arrive after the view is gone; returning early avoids
                        // touching a detached recyclerView.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // A failed load-more steps back one page so the next pull asks for it
                        // again; e.g. pageNo 3 fails and returns to 2. Page one is never lowered.
                        if (pageNo == requestedPageNo && pageNo > FIRST_PAGE_NO) {
                            pageNo--;
                        }
                        updateEmptyState();
                        recyclerView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<ShopHeadModel> result) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // headModel is replaced only when content is present; otherwise its old
                        // data is dropped so the last page is not appended again on OK.
                        if(result.getContent() != null){
                            shopHeadModel = result.getContent();
                            headModel = shopHeadModel.result;
                        } else {
                            headModel.data = null;
                        }
                        // Codes other than OK, FAILURE and UNKNOWN do nothing beyond the headModel
                        // update above.
                        switch (result.getCode()) {
                            case OK:
                                onGoodsLoaded();
                                break;
                            case FAILURE:
                            case UNKNOWN:
                                if (pageNo == requestedPageNo && pageNo > FIRST_PAGE_NO) {
                                    pageNo--;
                                }
                                updateEmptyState();
                                recyclerView.setPullLoadMoreCompleted();
                                break;
                        }

                    }

                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so bus events arrive only while attached.
        EventBusProvider.get().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_goods, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusProvider.get().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page count is taken from headModel when present and from the saved pageCount
        // otherwise.
        outState.putParcelableArrayList(KEY_GOODS_LIST, goodsList);
        outState.putInt(KEY_CURRENT_PAGE, pageNo);
        outState.putInt(KEY_PAGE_COUNT, headModel != null ? headModel.totalPages : pageCount);
        outState.putInt(KEY_PAGE_SIZE, pageSize);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new LoadMoreListener());
        recyclerView.setEmptyThumbAndMessage(R.drawable.icon_empty_collect_goods, R.string.empty_shop_goods);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Missing arguments fall back to 0.
            shopId = bundle.getInt(ARG_SHOP_ID, 0);
            sortKey = bundle.getInt(ARG_SORT_KEY, 0);
        }
        if (goodsAdapter == null) {
            // Grid mode uses GRID_SPAN_COUNT columns; any other type uses a linear list.
            if(ShopDetailActivity.getCurrentViewType() == VIEW_TYPE_GRID) {
                recyclerView.setGridLayout(GRID_SPAN_COUNT);
            }else {
                recyclerView.setLinearLayout();
            }
            goodsAdapter = new GoodsListAdapter(getActivity(), goodsList);
            recyclerView.setAdapter(goodsAdapter);
        }
        // On restore no request is sent; the saved page count is copied into headModel.totalPages
        // so load-more still knows where to stop.
        if (savedInstanceState != null) {
            ArrayList<SearchGoodsModel> list = savedInstanceState.getParcelableArrayList(KEY_GOODS_LIST);
            pageNo = savedInstanceState.getInt(KEY_CURRENT_PAGE);
            pageCount = savedInstanceState.getInt(KEY_PAGE_COUNT);
            if (headModel != null) {
                headModel.totalPages = pageCount;
            }
            pageSize = savedInstanceState.getInt(KEY_PAGE_SIZE);
            if (list != null && list.size() > 0) {
                goodsList.clear();
                goodsList.addAll(list);
                goodsAdapter.notifyDataSetChanged();
                recyclerView.setEmptyGone();
                recyclerView.setPullLoadMoreCompleted();
            } else {
                recyclerView.setEmptyVisible();
            }
        } else {
            getShopGoodsList();
        }
    }

    @Subscribe
    public void onKeywordChanged(Keyword event) {
        // Resetting to page one makes the reply replace the list instead of appending to it.
        keyword = event.getKeyword();
        pageNo = FIRST_PAGE_NO;
        getShopGoodsList();
    }
    @Subscribe
    public void onViewTypeChanged(ViewTypeChangeEvent event) {
        // The event can come while the view is not present, when recyclerView cannot be used.
        if(getActivity() == null || getView() == null || getContext() == null) {
            return;
        } else {
            if(ShopDetailActivity.getCurrentViewType() == VIEW_TYPE_GRID) {
                recyclerView.setGridLayout(GRID_SPAN_COUNT);
            }else {
                recyclerView.setLinearLayout();
            }
        }
    }

    /**
     * 上拉加载分页
     */
    class LoadMoreListener implements PullLoadMoreRecyclerView.LoadMoreCallback {

        @Override
        public void onLoadMore() {
            // Load-more asks for the next page only while pages remain; e.g. with 3 total pages,
            // pageNo 2 becomes 3 and is requested, while pageNo 3 ends loading and reports no
            // more.
            if (headModel != null
                    && headModel.totalPages > pageNo) {
                ++pageNo;
                getShopGoodsList();
            } else {
                recyclerView.setHasMore(false);
                recyclerView.setPullLoadMoreCompleted();
                recyclerView.setPullRefreshEnable(true);
            }
        }

        @Override
        public void onRefresh() {
            // Refresh starts over at page one, which also shows the refresh spinner.
            pageNo = FIRST_PAGE_NO;
            getShopGoodsList();
        }
    }

    class LoadGoodsTask extends AsyncTask<Void, Float, List<SearchGoodsModel>> {

        @Override
        protected List<SearchGoodsModel> doInBackground(Void... params) {
            return loadGoods(params);
        }
        protected List<SearchGoodsModel> loadGoods(Void... params) {
            // Returns the same goodsList instance that onGoodsLoaded already filled, so no copy is
            // made.
            return goodsList;
        }
        @Override
        protected void onPostExecute(List<SearchGoodsModel> result) {
            onGoodsReady(result);
        }

        protected void onGoodsReady(List<SearchGoodsModel> goods) {
            super.onPostExecute(goods);
            // Runs after the list is changed, telling the adapter to redraw and ending the loading
            // indicator.
            goodsAdapter.notifyDataSetChanged();
            recyclerView.setPullLoadMoreCompleted();
        }
    }
}
