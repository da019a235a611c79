/*
 * Searches shops by keyword and shows the results as a paged list. initData reads the keyword from
 * the launching intent, builds the adapter over the shared shops list and starts doSearch.
 * doSearch records the keyword in search history and then requests a page; submitting in the
 * toolbar search box restarts at page 1. Each OK response installs a PageScrollListener whose
 * loadMoreListener bumps pageIndex and searches again. Results are appended to shops, which is
 * cleared only for page 1, and a failed later page rolls pageIndex back.
 */
package com.dalderia.mall.module.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.dalderia.mall.module.search.model.SearchShopModel;
import com.dalderia.mall.module.search.model.SearchShopRequest;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.api.SearchApi;
import dao.SearchHistoryDao;

import butterknife.Bind;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends ToolbarActivity {

    @Bind(R.id.id_listview)
    protected ListView mListView;
    @Bind(R.id.text_page)
    protected TextView tvPage;
    @Bind(R.id.layout_empty)
    protected RelativeLayout rlEmpty;

    private BaseListAdapter<SearchShopModel> adapter;
    /**
     * The last page response received; it starts as an empty object and is replaced only by a
     * successful response with content.
     */
    private SearchShopRequest request = new SearchShopRequest();
    private List<SearchShopModel> shops = new ArrayList<>();


    private SearchView searchView;
    private String keyword;
    /**
     * pageIndex is 1-based: page 1 clears shops and shows the loading view, while higher pages
     * append.
     */
    private int pageSize = 10, pageIndex = 1;
    /**
     * The in-flight request, cancelled before each new request and in onDestroy.
     */
    private Call call;
    private SearchHistoryDao historyDao;
    private SearchHistoryModel searchHistory;


    private void setupSearchView(MenuItem searchMenuItem) {
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setLayoutParams(
                new ActionMenuView.LayoutParams(ActionMenuView.LayoutParams.WRAP_CONTENT,
                        ActionMenuView.LayoutParams.WRAP_CONTENT));
        // The action view is expanded at once and then unfocused; its searchable info comes from
        // this activity's own component.
        MenuItemCompat.expandActionView(searchMenuItem);
        searchView.setSubmitButtonEnabled(true);
        searchView.clearFocus();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName = new ComponentName(this, SearchShopActivity.class);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));

        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        // Collapsing the search box leaves the screen; returning false keeps the
                        // item from collapsing.
                        onBackPressed();
                        return false;
                    }
                });

        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setQuery(keyword, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String key) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                keyword = s;
                // 新的关键字从第一页开始加载
                pageIndex = 1;
                searchView.clearFocus();
                doSearch();
                // Returning false also lets SearchView run its default submit handling after this
                // search.
                return false;
            }
        });
    }

    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }

    }

    @Override
    protected void initComponents() {
        initToolbar();
    }



    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search_shop;
    }

    /**
     * 保存搜索记录并加载店铺列表
     */
    protected void doSearch() {

        // Each search saves its keyword as a new history row (the DAO keeps a keyword once).
        searchHistory = new SearchHistoryModel();
        historyDao = SearchHistoryDao.get(this);
        searchHistory.searchKey = keyword;
        // A failure to save history is only logged; the list request still runs.
        try {
            historyDao.saveOrUpdateSearchHistory(searchHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getShopSearchList();

    }

    /**
     * 加载店铺列表
     */
    public void getShopSearchList() {
        ApiClient.cancelCall(call);
        if (pageIndex == 1) {
            showLoading(true);
        }
        // The page this call asks for, kept so the failure path can tell whether pageIndex has
        // moved on since.
        final int requestedPage = pageIndex;
        call = SearchApi.get(this).asyncGetShopList(keyword, pageSize, pageIndex,
                new ApiClient2.ResultCallback<SearchShopRequest>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<SearchShopRequest> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {

                    }

                    @Override
                    public void onPostResponse(
                            @NonNull ApiResult<SearchShopRequest> result) {
                        showLoading(false);
                        // The adapter's list changes only on success, when the adapter is told.
                        if (result.isSuccess() && result.getContent() != null) {
                            request = result.getContent();
                            if (pageIndex == 1) {
                                shops.clear();
                            }
                            shops.addAll(request.data);
                        }
                        switch (result.getCode()) {
                            case OK:
                                if (request != null) {
                                    // A new scroll listener is set on every OK response so it
                                    // carries the latest totalPages. It reports pages on tvPage
                                    // and calls loadMoreListener for the next one.
                                    mListView.setOnScrollListener(
                                            PageScrollListener.newInstance(tvPage,
                                                    request.totalPages, pageSize,
                                                    loadMoreListener));
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            default:
                                break;
                        }
                        clearSearchFocus();
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {
                        // A failed later page is undone only if no newer page has been asked for.
                        // If page 3 fails while pageIndex is still 3, pageIndex and the listener's
                        // shared currentPage go back to 2, so scrolling asks for page 3 again. A
                        // failed page 1 leaves pageIndex at 1.
                        if (requestedPage > 1 && pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                            PageScrollListener.currentPage = pageIndex;
                        }
                        showLoading(false);
                        clearSearchFocus();

                    }
                });
    }

    /**
     * Called by PageScrollListener when the next page is needed; going through doSearch also saves
     * the keyword to history again.
     */
    PageScrollListener.LoadMoreCallback loadMoreListener =
            new PageScrollListener.LoadMoreCallback() {
                @Override
                public void getNetDataCallBack() {
                    // 加载下一页
                    pageIndex++;
                    doSearch();
                }
            };

    @Override
    public void initData() {

        // The search_key extra wins when it is non-empty. Otherwise the keyword is the query extra
        // used by Android search intents, which is null when absent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("search_key"))) {
            keyword = getIntent().getStringExtra("search_key");
        } else {
            keyword = getIntent().getStringExtra("query");
        }

        // Built once, over shops, the same list the response handler fills.
        if (adapter == null) {
            adapter = new BaseListAdapter<SearchShopModel>(this, shops,
                    R.layout.list_item_search_shop) {
                @Override
                public void convert(final ViewHolder holder, SearchShopModel item) {

                    // Without a logo, any pending load on the reused view is cleared before the
                    // default icon is set.
                    if (!TextUtils.isEmpty(item.shopLogo)) {
                        holder.setImageByUrl(R.id.iv_shop_icon, item.shopLogo);
                    } else {
                        ImageView shopIcon = holder.getView(R.id.iv_shop_icon);
                        Glide.clear(shopIcon);
                        shopIcon.setImageResource(R.drawable.ic_default);
                    }
                    if (!TextUtils.isEmpty(item.shopName)) {
                        holder.setText(R.id.tv_shop_name, item.shopName);
                    }
                    holder.setText(R.id.id_shop_collect, String.valueOf(item.followCount));
                    // Counts of zero or below are shown as 0; for example, -2 becomes 0.
                    if (item.goodsCount > 0) {
                        holder.setText(R.id.id_shop_count,
                                context.getString(R.string.myattention_shop_goods_count,
                                        item.goodsCount));
                    } else {
                        holder.setText(R.id.id_shop_count,
                                context.getString(R.string.myattention_shop_goods_count, 0));
                    }

                }
            };
        }
        mListView.setAdapter(adapter);
        // rlEmpty replaces the list whenever the adapter has no rows.
        mListView.setEmptyView(rlEmpty);

        doSearch();
    }

    /**
     * Opens the shop's detail on its all-goods tab. It is reached through the ViewBinder's
     * item-click listener, with the row position used as the shops index.
     */
    @OnItemClick(R.id.id_listview)
    public void toShopDetailView(int position) {
        ShopDetailActivity.start(this, shops.get(position).shopId, ShopDetailActivity.TAB_ALL);
    }

    /**
     * Pops a fragment back-stack entry if there is one; otherwise finishes, running any
     * shared-element return transition.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        setupSearchView(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.cancelCall(call);
        // Also tears down PageScrollListener's shared state, which the failure path writes through
        // currentPage.
        PageScrollListener.destroyListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent; no new search starts here, so later getIntent() reads
        // see the new extras.
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    protected void onPause() {
        clearSearchFocus();
        super.onPause();
    }

}
