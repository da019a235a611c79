/*
 * Shows the signed-in user's followed shops as a paged, pull-to-refresh list with an empty-state
 * view. getNetData fetches the current page and appends it to the fragment's shops list, clearing
 * that list first when page 1 succeeds; updateList then copies the list into the adapter.
 * Scrolling to the end raises page through scrollCallback. Pull to refresh, a login result, a
 * LoginState event or an unfollow resets page to 1 and fetches again. Only one request is tracked
 * in pendingCall, and each list fetch cancels the one tracked before it.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.FollowApi;
import app.constants.IntentKeys;

import app.util3.AccountUtil;
import app.util3.ToastUtils;

import com.squareup.otto.Subscribe;

import event.LoginState;

import butterknife.Bind;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.AttentShopRequest;
import com.dalderia.mall.module.personalcenter.model.AttenteShopModel;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopFavoritesFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener,
        FavoriteRefreshListener
{

    private static final String LOG_TAG = "ShopAttentionFragment";
    /**
     * Request code that onActivityResult checks to treat a result as a finished login.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;

    @Bind(R.id.list_favorites)
    protected ListView listView;

    @Bind(R.id.layout_empty)
    protected LinearLayout mEmptyLayout;

    @Bind(R.id.text_message)
    protected TextView tvMsg;

    @Bind(R.id.image_empty_thumb)
    protected ImageView ivIcon;

    @Bind(R.id.text_page)
    protected TextView tvPage;

    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    private ShopFavoritesAdapter adapter;
    private List<AttenteShopModel> shops = new ArrayList<>(1);

    /**
     * The latest request, either a list fetch or an unfollow; cancelled before a new list fetch
     * and when the view is destroyed.
     */
    private Call pendingCall;

    /**
     * Last successful list response; its totalPages bounds paging once page 1 is shown.
     */
    private AttentShopRequest shopListResponse;

    /**
     * True while a list fetch is in flight; onRefresh reads it to ignore overlapping pulls.
     */
    private boolean isLoading;

    /**
     * 1-based page of the most recently requested fetch.
     */
    private int page = 1;

    /**
     * Installs a fresh scroll listener only when page 1 is shown. It is sized from the last
     * response's total pages or, with no response yet, from EMPTY_PAGE_COUNT; later pages keep the
     * listener already set. Then pushes shops into the adapter and redraws.
     */
    private void updateList()
    {
        if (page == 1)
        {
            if (shopListResponse != null)
            {
                listView.setOnScrollListener(PageScrollListener.newInstance(tvPage,
                        shopListResponse.totalPages, scrollCallback));
            }
            else
            {
                listView.setOnScrollListener(PageScrollListener.newInstance(tvPage, PageScrollListener.EMPTY_PAGE_COUNT, scrollCallback));
            }
        }
        adapter.setData(shops);
        adapter.notifyDataSetChanged();
    }

    /**
     * This path gives feedback for each result code: OK reloads from page 1 and confirms, while
     * UNKNOWN and UNLOGIN show a message. Any other code only hides the loading state.
     */
    private void unfollowShop(int shopId)
    {
        pendingCall = FollowApi.get(getActivity()).unFollowShop(shopId, new ApiClient2.SimpleResponseCallback<String>()
        {
            @Override
            public void onFailure(@NonNull Request request, Throwable th)
            {
            }

            @Override
            public void onResponse(@NonNull ApiResult<String> result)
            {
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> result)
            {
                // The callback can arrive after the fragment has lost its view, so it returns
                // before touching any views.
                if (getContext() == null || getView() == null) return;

                showLoading(false);
                switch (result.getCode())
                {
                    case OK:
                        page = 1;
                        getNetData();
                        ToastUtils.toastShow(getActivity(), R.string.myattention_unfollow_success);
                        break;
                    case UNKNOWN:
                        ToastUtils.toastShow(getActivity(), R.string.myattention_unfollow_fail);
                        break;
                    case UNLOGIN:
                        ToastUtils.toastShow(getActivity(), result.getMsg());
                        break;
                }
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable th)
            {
                if (getContext() == null || getView() == null) return;

                showLoading(false);
                ToastUtils.toastShow(getActivity(), R.string.myattention_unfollow_fail);
            }
        });
    }

    private void showEmptyState(int msg, int icon)
    {
        tvMsg.setText(msg);
        ivIcon.setImageResource(icon);
    }

    public static ShopFavoritesFragment newInstance()
    {
        ShopFavoritesFragment fragment = new ShopFavoritesFragment();
        return fragment;
    }

    @Override
    public int getMainContentViewId()
    {
        return R.layout.fragment_favorites;
    }

    /**
     * Without a signed-in user nothing is fetched and only the spinner is stopped.
     */
    public void getNetData()
    {
        if (AccountUtil.isLogined(getActivity()))
        {
            // A previous request still running is cancelled, so its result cannot be merged into
            // this page.
            ApiClient.cancelCall(pendingCall);
            isLoading = true;
            // Captures the page this request asked for, since page can change before the failure
            // callback runs.
            final int requestedPage = page;
            pendingCall = FollowApi.get(getActivity()).asyncGetFollowShopList(AccountUtil.getActiveUserId(getActivity()), page, IntentKeys.PAGE_SIZE, new ApiClient2.SimpleResponseCallback<AttentShopRequest>()
            {
                @Override
                public void onPostResponse(@NonNull ApiResult<AttentShopRequest> result)
                {
                    if (getContext() == null || getView() == null) return;

                    // Clears for page 1 only on success, so a failed refresh keeps the rows that
                    // the adapter still shows.
                    if (page == 1 && result.isSuccess())
                    {
                        shops.clear();
                    }

                    if (result.isSuccess() && result.getContent() != null)
                    {
                        shopListResponse = result.getContent();
                        // An empty or missing data list adds nothing. After a page-1 success with
                        // no shops, the list is empty and the empty view appears once updateList
                        // runs.
                        if (shopListResponse.data != null && shopListResponse.data.size() > 0)
                        {
                                shops.addAll(shopListResponse.data);
                        }
                    }
                    mRefreshLayout.setRefreshing(false);
                    isLoading = false;

                    // The adapter is only updated on OK; other codes leave both lists as they were.
                    switch (result.getCode())
                    {
                        case OK:
                            updateList();
                            break;
                        case FAILURE:
                        case UNKNOWN:
                            ToastUtils.toastShow(getActivity(), result.getMsg());
                            break;

                    }
                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable th)
                {
                    // isLoading is reset before the view check, so later refreshes are not blocked
                    // when the view is gone.
                    isLoading = false;
                    // A failed later page is asked for again on the next scroll to the end.
                    if (requestedPage > 1 && page == requestedPage)
                    {
                        // Example: page 3 fails while page is still 3, so page drops to 2 and the
                        // scroll listener's currentPage is set to match. If another fetch changed
                        // page in the meantime, nothing is rolled back.
                        page = requestedPage - 1;
                        PageScrollListener.currentPage = page;
                    }
                    if (getContext() == null || getView() == null) return;

                    mRefreshLayout.setRefreshing(false);
                    ToastUtils.toastShow(getActivity(), R.string.toast_myattention_getshop_fail);
                }
            });
        }
        else
        {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initComponents(View rootView)
    {
        super.initComponents(rootView);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));

        // The empty view is set up before the adapter, so the list shows it while no shops are
        // loaded.
        showEmptyState(R.string.empty_collect_shop, R.drawable.icon_empty_collect_shop);

        // The fragment is passed as the adapter's refresh listener, so unfollowing from a row's
        // button calls requestRefreshUI.
        adapter = new ShopFavoritesAdapter(getContext(), this);
        listView.setEmptyView(mEmptyLayout);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(View rootView, Bundle savedState)
    {
        getNetData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login result for this fragment's request code triggers a reload,
        // starting from page 1.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK)
        {
            page = 1;
            getNetData();
        }
    }

    @Override
    public void onDestroyView()
    {
        // Cancels the pending request and tears down the scroll listener before the view goes
        // away; callbacks arriving later find no view and return.
        adapter = null;
        ApiClient.cancelCall(pendingCall);
        PageScrollListener.destroyListener();
        super.onDestroyView();
    }

    @OnItemClick(R.id.list_favorites)
    public void onItemClick(int position)
    {
        // Indexes the fragment's own shops list, which matches the adapter's rows once updateList
        // has run.
        ShopDetailActivity.start(getActivity(), shops.get(position).shopId, ShopDetailActivity.TAB_ALL);
    }

    @OnItemLongClick(R.id.list_favorites)
    protected boolean onItemLongClick(int position)
    {

        // Returns true even when no dialog is shown, so every long click is consumed.
        if (shops != null && shops.size() > 0)
        {
            final AttenteShopModel model = shops.get(position);
            if (model != null)
            {
                // Asks for confirmation before unfollowing; cancel just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.more_settings_exit_title).setMessage(R.string
                        .myattention_dialog_content).setNegativeButton(R.string.button_cancel_label, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).setPositiveButton(R.string.button_ok_label, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        unfollowShop(model.shopId);
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }

        return true;
    }

    @Override
    public void onRefresh()
    {
        // Ignores pull to refresh while a request is running, and stops its spinner; a refresh
        // reloads from page 1.
        if (!isLoading)
        {
            page = 1;
            mRefreshLayout.setRefreshing(true);
            getNetData();
        }
        else
        {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe
    public void userInfoRefresh(LoginState loginState)
    {
        // Reloads only while the fragment is attached and has a view, since the event can be
        // delivered at any time.
        if (getActivity() != null && getView() != null && getContext() != null){
            page = 1;
            getNetData();
        }
    }

    /**
     * Called by the scroll listener at the end of the list; page is raised before fetching, and a
     * failed fetch rolls it back.
     */
    PageScrollListener.LoadMoreCallback scrollCallback = new PageScrollListener.LoadMoreCallback(){

        @Override
        public void getNetDataCallBack()
        {
            page++;
            getNetData();
        }

    };

    @Override
    public void requestRefreshUI()
    {
        // 列表已变化，从第一页重新加载
        page = 1;
        getNetData();
    }
}
