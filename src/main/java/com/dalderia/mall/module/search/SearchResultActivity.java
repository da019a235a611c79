/*
 * Shows goods found by a keyword search or within a category, and lets the user change sort order,
 * filters and the list or grid layout, loading more pages while scrolling. initData picks the mode
 * from the launching intent: doSearch serves keywords and getCategoryGoodsList serves categories.
 * handleResult takes each reply, rebuilds the FilterFragment's filter groups when asked, and
 * passes the goods to showResultView, which replaces or extends goodsList and refreshes the
 * adapter in view. Sort taps and load-more go through sortKeyRequest, which resends with the
 * stored filter fields. The page number is kept both in pageNo and in PageScrollListener's static
 * state, and every reset updates both.
 */
package com.dalderia.mall.module.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.FollowApi;
import app.api.SearchApi;
import app.util3.AccountUtil;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.dalderia.mall.module.search.model.AllPropsModel;
import com.dalderia.mall.module.search.model.BrandsModel;
import com.dalderia.mall.module.search.model.FilterModel;
import com.dalderia.mall.module.search.model.HeadModel;
import com.dalderia.mall.module.search.model.ResultModel;
import com.dalderia.mall.module.search.model.SearchGoodsModel;
import com.dalderia.mall.module.search.model.ValuesModel;

import dao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-搜索结果页面
 */
public class SearchResultActivity extends ToolbarActivity {

    //排序类型:默认/最新上架
    public final static int SORT_LATEST     = 1;
    //销量排序
    public final static int SORT_SALES      = 2;
    //价格排序
    public final static int SORT_PRICE      = 3;

    //筛选结果类型：分类结果
    public final static int RESULT_TYPE_CATEGORY = 2;

    /**
     * The layout currently shown. It starts as grid, toggleViewMode flips it, and showResultView
     * uses it to decide which adapter view to show and refresh.
     */
    private static final int VIEW_MODE_LIST = 1;
    private static final int VIEW_MODE_GRID = 2;

    /**
     * Pages are counted from 1. When pageNo equals this value, showResultView clears goodsList
     * before adding, and both request methods show the loading indicator.
     */
    static final int PAGE_FIRST  = 1;   //首页

    /** search filter fragment */
    private FilterFragment filterFragment;

    /**
     * Holds the filter panel as its end-side drawer, which the filter button opens and closes.
     */
    @Bind(R.id.dl_goodslist_drawerlayout)
    protected DrawerLayout     mDrawerLayout;
    //列表中内容
    private   List<SearchGoodsModel> goodsList = new ArrayList<>(1);

    /** 上架日期筛选tab */
    @Bind(R.id.tv_goodslist_filter_latest)
    protected TextView         mGoodslistLatest;
    /** 销量筛选tab */
    @Bind(R.id.tv_goodslist_sales_volume)
    protected TextView         mGoodslistSalesVolume;
    /** 价格筛选tab */
    @Bind(R.id.tv_goodslist_price_label)
    protected TextView         mPriceLable;
    /** 价格上下箭头筛选指示图片 */
    @Bind(R.id.iv_goodslist_price_point)
    protected ImageView        mPricePoint;
    /** ListView==>>列表商品展示 */
    @Bind(R.id.lv_goodslist)
    protected ListView         mListView;
    /** GridView==>>商品展示 */
    @Bind(R.id.gv_goods)
    protected GridView mGvGoods;
    /** 标题栏目条件 */
    @Bind(R.id.ll_goodslist_filter_head)
    protected LinearLayout     mSearchFilterHead;

    /** 内容总页数 */
    @Bind(R.id.text_page)
    protected TextView tvPage;
    /** 搜索结果空项布局 */
    @Bind(R.id.layout_empty)
    protected RelativeLayout rlEmpty;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why clearSearchFocus checks it first.
     */
    private SearchView searchView;

    /**
     * RESULT_TYPE_CATEGORY selects the category endpoint. Any other value selects the keyword
     * search: 1 after a submitted query, or the intent default 0.
     */
    public int resultType;
    /**
     * Read from the intent's category_id_key in loadCategoryGoods. A value of 0 means no category
     * was given, and no request is made.
     */
    private int categoryId = 0;
    private String keyword;
    private SearchHistoryModel searchHistory;
    private SearchHistoryDao   searchHistoryDao;
    /**
     * Built by buildFilters and handed to FilterFragment. It is cleared and rebuilt only when a
     * reply arrives with resetFilters true.
     */
    private ArrayList<FilterModel> filterModels = new ArrayList<>(1);

    /**
     * Both start as empty objects and are replaced by the content of each reply that has one.
     * resultHead is taken from result or from goodsResult, depending on resultType.
     */
    private HeadModel resultHead = new HeadModel();
    private ResultModel resultModel = new ResultModel();


    /**
     * These are the filter choices sent with each request. getCategoryGoodsList overwrites all
     * four, getGoodsSearchList sets priceScope and forces brandId to 0, and a submitted query
     * empties priceScope.
     */
    private int     brandId    = 0;
    private String  priceScope = "";
    private String  attrIds    = "0";
    private String  specIds    = "0";

    /**
     * sortOrder flips between 1 and 2 on each price tab tap. Starting from 1, the first tap sends
     * 2 with the down arrow and the next sends 1 with the up arrow. The other tabs leave sortOrder
     * unchanged.
     */
    private int sortType  = SORT_LATEST;
    private int sortOrder = 1;
    /**
     * The page the next request asks for. It is package-visible and is moved by load-more, sort
     * taps, a submitted query and failure rollback.
     */
    int pageNo   = PAGE_FIRST;
    private int pageSize = 10;

    private int viewMode= VIEW_MODE_GRID;

    /**
     * Created on first use by initListView and initGridView. Both wrap the same goodsList, so
     * switching layout keeps the goods already loaded.
     */
    private GoodsListAdapter listAdapter;
    private GoodsListAdapter gridAdapter;

    private static final String TAG = LogUtils.makeLogTag("SearchResultActivity");
    /**
     * Kept so that a new request of the same kind, and onDestroy, can cancel the previous call.
     */
    private Call goodsCall;
    private Call searchCall;
    /**
     * Whether the next reply should rebuild the filter panel. Each request method stores it, and
     * sortKeyRequest sends it again.
     */
    private boolean resetFilters = true;
    /**
     * 关注商品
     * @param position  position
     */
    private void confirmFavorite(final int position) {
        // Returns at once when there are no goods or the item at position is null. Otherwise it
        // asks for confirmation before toggling the follow state.
        if (goodsList == null || goodsList.size() <= 0) {
            return;
        }
        final SearchGoodsModel goods = goodsList.get(position);
        if (goods == null) {
            return;
        }

        // Cancel only closes the dialog. OK calls toggleFollow on the goods object captured above,
        // so the change applies to that item object.
        AlertDialog dialog =
                new AlertDialog.Builder(SearchResultActivity.this)
                        .setTitle(R.string.more_settings_exit_title)
                        .setMessage(R.string.goodsfavorite_dialog_content)
                        .setNegativeButton(R.string.button_cancel_label, new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setPositiveButton(R.string.button_ok_label, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toggleFollow(goods);
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * 展现方式 开关
     * @param item
     */
    private void toggleViewMode(MenuItem item) {
        // The current layout is judged from the grid's visibility, not from viewMode: a hidden
        // grid means switch to grid, otherwise switch to list. The icon set afterwards shows the
        // layout the next tap would switch to.
        if (mGvGoods.getVisibility() == View.GONE) {
            viewMode = VIEW_MODE_GRID;
            mListView.setVisibility(View.GONE);
            mGvGoods.setVisibility(View.VISIBLE);
            item.setIcon(R.drawable.ic_view_list_white_24dp);

            // Creates the grid adapter on first use, or only refreshes it, so goods already in
            // goodsList appear at once.
            initGridView();
        } else {
            viewMode = VIEW_MODE_LIST;
            initListView();
            mListView.setVisibility(View.VISIBLE);
            mGvGoods.setVisibility(View.GONE);
            item.setIcon(R.drawable.ic_view_module_white_24dp);

            initListView();
        }
    }

    /**
     * 返回结果处理
     * @param result   结果
     * @param resetFilters 是否重置筛选条件
     */
    private void handleResult(ApiResult<ResultModel> result, boolean resetFilters) {
        // The loading indicator is hidden for every reply, including null. The content is taken,
        // and filters may be rebuilt, whatever the code is. Only an OK code shows the goods, so
        // other codes leave the previous list on screen.
        showLoading(false);
        if (result != null) {
            if (result.getContent() != null) {
                resultModel = result.getContent();
                // Category replies carry the goods in result plus brands and props for the filter
                // panel. Keyword replies carry the goods in goodsResult, and only their price
                // scopes become filters.
                if (resultType == RESULT_TYPE_CATEGORY) {
                    resultHead = resultModel.result;
                    buildFilters(resultModel.priceScopes, resultModel.brands, resultModel.allProps, resetFilters);
                } else {
                    resultHead = resultModel.goodsResult;
                    buildFilters(resultModel.priceScopes, null, null, resetFilters);
                }
            }

            switch (result.getCode()) {
                case OK:
                    showResultView();
                    break;
                default:
                    break;
            }
        }

        //清除搜索框焦点
        clearSearchFocus();
    }

    /**
     * 加关注、取消关注--回调
     * @param goods
     */
    private void toggleFollow(final SearchGoodsModel goods) {

        // A user who is not logged in is sent to log in, and nothing is followed. Otherwise the
        // item's current follow flag chooses between follow and unfollow.
        if (!AccountUtil.isLogined(SearchResultActivity.this)) {
            startLoginProcess();
        } else {
            if (!goods.getIsFollow()) {
                FollowApi.get(this).followGoods(goods.id,
                        new ApiClient2.ResultCallback<String>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<String> response) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<String> response) {
                        // The local flag changes only on OK, so a failed call leaves the item as
                        // it was. FAILURE and UNKNOWN show the server's message.
                        if (response != null) {
                            switch (response.getCode()) {
                                case OK:
                                    goods.setIsFollow(true);
                                    break;
                                case FAILURE:
                                case UNKNOWN:
                                    ToastUtils.toastShow(SearchResultActivity.this,
                                            response.getMsg());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Network failures are ignored here, so the follow flag simply stays
                    // unchanged.
                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {
                        // nothing to do
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {

                    }
                });
            } else {
                /** Cancel the goods follow */
                FollowApi.get(this).unFollowGoods(goods.id,
                        new ApiClient2.ResultCallback<String>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<String> response) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<String> response) {
                        // Mirrors the follow callback: the flag is cleared only on OK.
                        if (response != null) {
                            switch (response.getCode()) {
                                case OK:
                                    goods.setIsFollow(false);
                                    break;
                                case FAILURE:
                                case UNKNOWN:
                                    ToastUtils.toastShow(SearchResultActivity.this,
                                            response.getMsg());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {
                        // nothing to do
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * 构建、刷新筛选条件
     */
    private void buildFilters(List<String> prices,
                              List<BrandsModel> brands, List<AllPropsModel> props,
                              boolean resetFilters) {
        // When resetFilters is false, filterModels and the fragment are left untouched, so the
        // filter panel keeps its current groups through sort and page requests.
        if (resetFilters) {
            filterModels.clear();

            // price，只有一行
            if (prices != null && prices.size() > 0) {
                FilterModel filterPrice = new FilterModel();
                // The fixed id -1 marks the price group. Each price scope string becomes one value
                // with a name but no valueId set.
                filterPrice.filterId = -1;
                filterPrice.filterName = getString(R.string.search_price);
                filterPrice.values = new ArrayList<>(1);
                for (String priceString : prices) {
                    ValuesModel price = new ValuesModel();
                    price.valueName = priceString;
                    filterPrice.values.add(price);
                }
                filterModels.add(filterPrice);
            }

            // brands
            if (brands != null && brands.size() > 0) {
                FilterModel filterBrand = new FilterModel();
                // The fixed id -2 marks the brand group. Each value takes the brand's id and name.
                filterBrand.filterId = -2;
                filterBrand.filterName = getString(R.string.search_brands);
                filterBrand.values = new ArrayList<>(1);
                for (BrandsModel brand : brands) {
                    ValuesModel value = new ValuesModel();
                    value.valueId = brand.id;
                    value.valueName = brand.brandName;
                    filterBrand.values.add(value);
                }
                filterModels.add(filterBrand);
            }

            // other props
            if (props != null && props.size() > 0) {
                // Each prop becomes its own group, with its values copied into new ValuesModel
                // objects that carry only id and name. A prop with no values is still added, with
                // values left unset.
                for (AllPropsModel prop : props) {
                    FilterModel filter = new FilterModel();
                    filter.filterId = prop.propId;
                    filter.filterName = prop.propName;
                    filter.isSaleProp = prop.isSaleProp;
                    if (prop.values != null && prop.values.size() > 0) {
                        filter.values = new ArrayList<>(1);
                        for (ValuesModel value : prop.values) {
                            ValuesModel checkValue = new ValuesModel();
                            checkValue.valueId = value.valueId;
                            checkValue.valueName = value.valueName;
                            filter.values.add(checkValue);
                        }
                    }
                    filterModels.add(filter);
                }
            }
            // update filter fragment
            filterFragment.setFilterModels(filterModels);
        }
    }

    /**
     * SearchView 初始化
     */
    private void initSearchView(MenuItem searchItem) {
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        //为搜索框设置布局
        ActionMenuView.LayoutParams layoutParams =
                new ActionMenuView.LayoutParams(
                        ActionMenuView.LayoutParams.WRAP_CONTENT,
                        ActionMenuView.LayoutParams.WRAP_CONTENT);
        searchView.setLayoutParams(layoutParams);
        //展开搜索框,否则只显示一个搜索图标
        MenuItemCompat.expandActionView(searchItem);
        //让submit按钮显示出来，默认不显示
        searchView.setSubmitButtonEnabled(true);
        // Focus is cleared right after expanding, so the field is not focused when the screen
        // opens.
        searchView.clearFocus();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName = new ComponentName(this, SearchResultActivity.class);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));

        //searchView 展开、收回监听
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field leaves the screen through onBackPressed. Returning
                // false keeps the menu item from collapsing.
                onBackPressed();
                return false;
            }
        });

        //设置提示信息
        searchView.setQueryHint(getString(R.string.search_hint));
        // Fills the field with the current keyword without submitting it.
        searchView.setQuery(keyword, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                keyword = query;
                // A new keyword starts again from page one, with no filter chosen.
                priceScope = "";
                pageNo = PAGE_FIRST;
                // PageScrollListener keeps its page in a static field, so it is reset together
                // with pageNo.
                PageScrollListener.currentPage = PAGE_FIRST;
                //关键字搜索结果
                resultType = 1;
                // The category call is cancelled here; getGoodsSearchList cancels the previous
                // search call itself.
                ApiClient.cancelCall(goodsCall);
                searchView.clearFocus();
                // A new keyword's reply rebuilds the filter panel from its own price scopes.
                resetFilters = true;
                doSearch();
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks text changes as handled, so typing alone starts no request.
                return true;
            }
        });

    }

    /**
     * 消除搜索框焦点
     */
    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * 参数解析、显示
     */
    private void showResultView() {
        // Page one replaces the list, and later pages append to it. For example, with pageSize 10,
        // loading page 2 grows a 10-item list to 20.
        if (pageNo == PAGE_FIRST) {
            goodsList.clear();
        }

        if (resultHead.data != null && resultHead.data.size() > 0) {
            goodsList.addAll(resultHead.data);
        }

        // Both branches show the filter header and hide the empty layout. An empty result is then
        // shown through the empty view attached to the adapter view.
        if (viewMode == VIEW_MODE_LIST) {
            mListView.setVisibility(View.VISIBLE);
            mGvGoods.setVisibility(View.GONE);
            mSearchFilterHead.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);

            initListView();
        } else if (viewMode == VIEW_MODE_GRID) {
            mListView.setVisibility(View.GONE);
            mGvGoods.setVisibility(View.VISIBLE);
            mSearchFilterHead.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);

            initGridView();
        }
    }

    /** 类表显示初始化 */
    private void initListView() {
        // The first call builds the adapter and a scroll listener with the total page count known
        // at that time. Later calls only update the static totalPages and refresh, so each adapter
        // view gets one scroll listener.
        if (listAdapter == null) {
            listAdapter = new GoodsListAdapter(SearchResultActivity.this, goodsList);
            listAdapter.setViewMode(GoodsListAdapter.TYPE_LIST);

            if (resultHead != null) {
                // The scroll listener is given tvPage, the total page count, pageSize and
                // pageLoadListener, through which it asks for the next page.
                mListView.setOnScrollListener(PageScrollListener.newInstance(tvPage,
                        resultHead.totalPages, pageSize, pageLoadListener));
            }

            /* 设定数据为空时显示的View */
            mListView.setEmptyView(rlEmpty);
            mListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            if (resultHead != null) {
                // totalPages is static, so this update reaches the active PageScrollListener
                // without creating a new one.
                PageScrollListener.totalPages = resultHead.totalPages;
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /** 表格显示初始化 */
    private void initGridView() {
        // Follows the same pattern as initListView, but for the grid, with its own adapter and
        // scroll listener over the shared goodsList.
        if (gridAdapter == null) {
            gridAdapter = new GoodsListAdapter(SearchResultActivity.this, goodsList);
            gridAdapter.setViewMode(GoodsListAdapter.TYPE_GRID);

            if (resultHead != null) {
                mGvGoods.setOnScrollListener(PageScrollListener.newInstance(tvPage,
                        resultHead.totalPages, pageSize, pageLoadListener));
            }

            /* 设定数据为空时显示的View */
            mGvGoods.setEmptyView(rlEmpty);
            mGvGoods.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        } else {
            if (resultHead != null) {
                PageScrollListener.totalPages = resultHead.totalPages;
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initComponents() {

        // Sets up the toolbar, then places a new FilterFragment in filter_container so that
        // buildFilters has a fragment to update.
        initToolbar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        filterFragment = FilterFragment.newInstance();
        transaction.replace(R.id.filter_container, filterFragment);

        transaction.commit();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search_result;
    }

    /**
     * Shared by the list and grid scroll listeners, so paging in either layout advances the same
     * pageNo.
     */
    PageScrollListener.LoadMoreCallback pageLoadListener = new PageScrollListener.LoadMoreCallback() {
        @Override
        public void getNetDataCallBack() {
            // Load-more advances the page before requesting it, so sortKeyRequest fetches the next
            // page with the current sort and filters. If that request fails, pageNo is rolled
            // back.
            pageNo++;
            sortKeyRequest();
        }
    };

    /**
     * 保存搜索记录并向服务器发送搜索请求
     */
    protected void doSearch() {
        // Each keyword is saved as a new history row (the DAO keeps a keyword once).
        searchHistory = new SearchHistoryModel();
        searchHistoryDao = SearchHistoryDao.get(this);
        searchHistory.searchKey = keyword;
        // The DAO is fetched again on every search. A failing save is only printed, so the search
        // request still goes out.
        try {
            searchHistoryDao.saveOrUpdateSearchHistory(searchHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always calls the keyword endpoint, whatever resultType is. sortKeyRequest chooses this
        // path only for results that are not category results.
        getGoodsSearchList(priceScope,resetFilters);
    }

    protected void loadCategoryGoods() {
        // The id is read from the intent on every call. A value of 0, which is also the default
        // when the extra is missing, shows search_error and sends no request.
        categoryId = getIntent().getIntExtra("category_id_key", 0);
        if (categoryId != 0) {
            getCategoryGoodsList(priceScope, brandId, attrIds, specIds, resetFilters);
        } else {
            ToastUtils.toastShow(SearchResultActivity.this, R.string.search_error);
        }
    }

    /**
     * 分类商品列表
     * @param priceScope   price scope
     * @param brandId      brand id
     * @param attrIds      attribute ids
     * @param specIds      spec ids
     * @param resetFilters 是否重置筛选条件
     */
    public void getCategoryGoodsList(String priceScope, int brandId,
                                     String attrIds, String specIds,
                                     final boolean resetFilters) {

        // The arguments are stored as the current filter state before sending, so later sort taps
        // and page loads resend the same filters.
        this.priceScope = priceScope;
        this.brandId = brandId;
        this.attrIds = attrIds;
        this.specIds = specIds;
        this.resetFilters = resetFilters;

        // Only one category call is kept: the previous one is cancelled before the next starts.
        ApiClient.cancelCall(goodsCall);

        // The loading indicator is shown only for page one; later pages load without it.
        if (pageNo == PAGE_FIRST) {
            showLoading(true);
        }

        final int requestedPage = pageNo;
        // Replies are handled in onPostResponse and onPostFailure; onResponse and onFailure do
        // nothing here.
        goodsCall = SearchApi.get(SearchResultActivity.this).asyncGetGoodsList(
                categoryId, sortType,sortOrder, priceScope, brandId,attrIds,specIds,
                pageSize, pageNo,
                new ApiClient2.ResultCallback<ResultModel>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<ResultModel> response) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<ResultModel> response) {
                        handleResult(response, resetFilters);
                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                        // requestedPage lets a failure check whether pageNo still points at this
                        // page. For example, a failed load of page 3 rolls pageNo back to 2 only
                        // if no sort tap or new query has reset it to 1 in the meantime. A failure
                        // on page one is never rolled back.
                        if (requestedPage > PAGE_FIRST && pageNo == requestedPage) {
                            pageNo--;
                            PageScrollListener.currentPage = pageNo;
                        }
                        showLoading(false);
                        clearSearchFocus();
                    }
                });
    }

    /**
     * Returns the live list, not a copy, so callers see each later rebuild.
     */
    public List<FilterModel> getFilterModels() {
        return filterModels;
    }

    public void getGoodsSearchList(String priceScope, final boolean resetFilters) {
        this.priceScope = priceScope;
        // Keyword searches always send brandId 0 and also store it for later requests.
        brandId = 0;
        this.resetFilters = resetFilters;

        // The previous search call is cancelled, so only one keyword request is kept at a time.
        ApiClient.cancelCall(searchCall);

        if (pageNo == PAGE_FIRST) {
            showLoading(true);
        }

        final int requestedPage = pageNo;
        searchCall = SearchApi.get(SearchResultActivity.this).asyncGetGoodsSearchList(
                keyword, sortType,sortOrder, priceScope,brandId,
                pageSize, pageNo,
                new ApiClient2.ResultCallback<ResultModel>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<ResultModel> response) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<ResultModel> response) {
                        handleResult(response, resetFilters);
                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                        // Uses the same rollback rule as the category request: only a failed later
                        // page that is still the current page is undone.
                        if (requestedPage > PAGE_FIRST && pageNo == requestedPage) {
                            pageNo--;
                            PageScrollListener.currentPage = pageNo;
                        }
                        showLoading(false);
                        clearSearchFocus();
                    }
                });
    }

    @Override
    public void initData() {
        // result_key defaults to 0, which is handled as a keyword search.
        resultType = getIntent().getIntExtra("result_key", 0);
        if (resultType == RESULT_TYPE_CATEGORY) {
            loadCategoryGoods();
        } else {
            // Prefers search_key. When it is missing or empty, the query extra is used instead,
            // which may itself be null.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("search_key"))) {
                keyword = getIntent().getStringExtra("search_key");
            } else {
                keyword = getIntent().getStringExtra("query");
            }
            doSearch();
        }

        // The request has already been sent by this point. On a fresh start it used SORT_LATEST
        // anyway, since that is sortType's initial value. The tabs are then set to show latest
        // selected with no price arrow.
        sortType  = SORT_LATEST;
        mGoodslistLatest.setSelected(true);
        mGoodslistSalesVolume.setSelected(false);
        mPriceLable.setSelected(false);
        mPricePoint.setBackgroundResource(R.drawable.sort_button_price_none);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops a fragment from the back stack if there is one; otherwise the activity finishes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            supportFinishAfterTransition();
        }
    }

    @OnClick({R.id.ll_goodslist_price, R.id.tv_goodslist_sales_volume,
            R.id.tv_goodslist_filter_latest, R.id.ll_goodslist_filter})
    protected void onClick(View view) {
        // Every tapped control resets paging to page one, including the filter button, which sends
        // no request.
        pageNo = PAGE_FIRST;
        PageScrollListener.currentPage = PAGE_FIRST;
        switch (view.getId()) {
            case R.id.ll_goodslist_price:
                sortType  = SORT_PRICE;

                if (sortOrder == 1) {
                    sortOrder = 2;
                    mPricePoint.setBackgroundResource(R.drawable.sort_button_price_down);

                } else {
                    sortOrder = 1;
                    mPricePoint.setBackgroundResource(R.drawable.sort_button_price_up);
                }
                sortKeyRequest();
                mGoodslistLatest.setSelected(false);
                mPriceLable.setSelected(true);
                mGoodslistSalesVolume.setSelected(false);
                break;
            case R.id.tv_goodslist_sales_volume:
                sortType  = SORT_SALES;
                sortKeyRequest();
                mGoodslistLatest.setSelected(false);
                mGoodslistSalesVolume.setSelected(true);
                mPriceLable.setSelected(false);
                mPricePoint.setBackgroundResource(R.drawable.sort_button_price_none);
                break;
            case R.id.tv_goodslist_filter_latest:
                sortType  = SORT_LATEST;
                sortKeyRequest();

                mGoodslistLatest.setSelected(true);
                mGoodslistSalesVolume.setSelected(false);
                mPriceLable.setSelected(false);
                mPricePoint.setBackgroundResource(R.drawable.sort_button_price_none);
                break;
            case R.id.ll_goodslist_filter:
                clearSearchFocus();
                // Toggles the end-side drawer that holds the filter panel.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_result, menu);

        // Get the SearchView and set the searchable configuration
        // init SearchView
        initSearchView(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding category and search calls and clears PageScrollListener's static
        // state.
        ApiClient.cancelCall(goodsCall);
        ApiClient.cancelCall(searchCall);
        PageScrollListener.destroyListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent and starts no new search. The new extras are read the
        // next time code such as loadCategoryGoods calls getIntent.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_show_switch:
                // action_show_switch flips between list and grid; every other item goes to the
                // superclass.
                toggleViewMode(item);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        clearSearchFocus();
        super.onPause();
    }

    public void sortKeyRequest() {
        // Resends the current query after a sort or page change, keeping all stored filters and
        // the resetFilters value of the previous request.
        if (resultType == RESULT_TYPE_CATEGORY) {
            getCategoryGoodsList(priceScope,brandId,attrIds, specIds, resetFilters);
        } else {
            doSearch();
        }
    }

    /**
     * position indexes goodsList, which both adapters share. The grid version passes only the
     * goods id and title.
     */
    @OnItemClick(R.id.gv_goods)
    public void toGoodsDetailViewGV(int position) {
        Intent detail = new Intent(this, GoodsDetailActivity.class);
        detail.putExtra("goods_id", goodsList.get(position).id);
        detail.putExtra("goods_title", goodsList.get(position).goodsName);
        startActivity(detail);
    }

    /**
     * Like the grid handler, but also passes the item's follow flag as goods_favorite.
     */
    @OnItemClick(R.id.lv_goodslist)
    public void toGoodsDetailViewLV(int position) {
        Intent detail = new Intent(this, GoodsDetailActivity.class);
        detail.putExtra("goods_id", goodsList.get(position).id);
        detail.putExtra("goods_title", goodsList.get(position).goodsName);
        detail.putExtra("goods_favorite", goodsList.get(position).getIsFollow());
        startActivity(detail);
    }
}
