/*
 * Shows the signed-in user's cart as an expandable list of CartModel groups with their
 * CartDetailModel items, and turns selections into totals, deletion, SKU changes and checkout.
 * loadCartList fetches the cart through CartApi, refills mCartModels in place, and registers each
 * detail with the CartSelectionManager singleton. That singleton later answers the all-checked,
 * delete and pay questions. CartTypeState events from the Otto bus drive the totals and delayed
 * reloads, and LoginState events trigger a reload. hideRefreshing rebuilds the adapter over the
 * shared list and resets the totals, so it runs after every load outcome.
 */
package com.dalderia.mall.module.cart;

import app.util2.PreferenceUtils;
import app.util2.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import event.LoginState;
import event.CartTypeState;

import app.util3.CurrencyUtils;
import app.util3.ToastUtils;
import app.util3.AccountUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.module.goods.GoodsSpecificDialog;
import com.dalderia.mall.module.pay.ConfirmPayActivity;

import app.api.CartApi;
import app.base.EventBusProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener, CartItemListener, GoodsSpecificDialog.SelectionListener {
    @Bind(R.id.iv_shopping_cart_select)
    protected AppCompatCheckBox mAllSelect;
    @Bind(R.id.rv_shopping_cart_list)
    protected ExpandableListView mListView;
    @Bind(R.id.tv_shipping_cart_localmoney)
    protected TextView mLocalMoney;
    @Bind(R.id.tv_shopping_cart_pay)
    protected TextView mPay;
    @Bind(R.id.srl_shopping_cart_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.rl_shipping_cart_tips)
    protected RelativeLayout mTipsLayout;
    @Bind(R.id.tv_shopping_cart_total_money)
    protected TextView mTotalMoney;
    private static final String TAG = "CartFragment";
    private static final String KEY_SAVE_CARTLIST = "save_cartlist";
    private static final String KEY_CURRENT_TYPE = "current_type";
    private static final int REQUEST_CODE_MODIFY_SKU = 10001;
    /**
     * The same list instance is handed to each new CartAdapter. It is therefore refilled in place
     * with clear and addAll, never replaced.
     */
    private ArrayList<CartModel> mCartModels;
    /**
     * Defaults to 1 and is only written into the saved instance state here.
     */
    private int mCurrentType;
    /**
     * Mirrors the select-all checkbox. allSelected flips it, and updateTotals sets it from
     * CartSelectionManager.
     */
    private boolean mAllChecked;
    /**
     * Set to true in the constructor and never cleared in this class, so every load shows both
     * refresh spinners.
     */
    private boolean mShowLoading;
    /**
     * Set only while a spinner-backed load is running. onRefresh checks it so a pull gesture does
     * not start a second request.
     */
    private boolean mIsLoading;
    /**
     * Kept so that onDestroyView can cancel a list request that is still running.
     */
    private Call mCartListCall;
    /**
     * The item whose SKU dialog is open. onResult uses it to build the update request and then
     * clears it.
     */
    private CartDetailModel mPendingDetail;
    private CartAdapter mAdapter;
    private GoodsSpecificDialog mSkuDialog;
    /**
     * Looked up by hand in initComponents rather than bound, and used as the list's empty view, so
     * a pull to refresh also works when the cart is empty.
     */
    private SwipeRefreshLayout mEmptySwipeRefresh;

    public CartFragment() {
        mCartModels = new ArrayList<>(1);
        mCurrentType = 1;
        mAllChecked = false;
        mShowLoading = true;
    }

    /**
     * Builds a new adapter every time it is called. mEmptySwipeRefresh must already be assigned,
     * or the list gets a null empty view.
     */
    private void initAdapter() {
        mAdapter = new CartAdapter(getActivity(), mCartModels, this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptySwipeRefresh);
    }

    /**
     * For a null or empty list, shows zero totals and unchecks select-all. Otherwise, for each
     * checked, non-null item it adds currencyPrice × quantity + currencyFreight to the USD total
     * and price × quantity + freight to the CNY total. For example, currencyPrice 2.50, quantity 3
     * and currencyFreight 1.00 add 8.50. Freight is added once per item, not once per unit. A
     * checked item needs all four amounts non-null, because each is used directly in BigDecimal
     * arithmetic.
     */
    private void updateTotals(List<CartDetailModel> cartDetailModelList) {
        if (cartDetailModelList == null || cartDetailModelList.isEmpty()) {
            String totalMoney = CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(0), 2), "USD");
            mTotalMoney.setText(totalMoney);

            String totalMoneyLocal = CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(0), 2), "CNY");
            mLocalMoney.setText(totalMoneyLocal);
            mPay.setText(getString(R.string.shopping_cart_pay, "0"));

            mAllChecked = false;
            mAllSelect.setChecked(false);
            mAllSelect.invalidate();
            return;
        }
        BigDecimal cnyTotal = new BigDecimal(0);
        BigDecimal usdTotal = new BigDecimal(0);
        for (int index = 0; index < cartDetailModelList.size(); index++) {
            CartDetailModel cartModel = cartDetailModelList.get(index);

            if (cartModel != null && cartModel.isCheck) {
                usdTotal = usdTotal.add((cartModel.currencyPrice.multiply(BigDecimal.valueOf(cartModel.quantity))).add(cartModel.currencyFreight));

                cnyTotal = cnyTotal.add((cartModel.price.multiply(BigDecimal.valueOf(cartModel.quantity))).add(cartModel.freight));
            }
        }
        String totalMoney = CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(usdTotal), 2), "USD");
        mTotalMoney.setText(totalMoney);

        String totalMoneyLocal = CurrencyUtils.format(StringUtils.formatMoney(String.valueOf(cnyTotal), 2), "CNY");
        mLocalMoney.setText(totalMoneyLocal);

        // The count covers every entry of the given list, checked or not. Above 99 it shows a
        // fixed "99+", so 120 entries display as 99+.
        String payCount = cartDetailModelList.size() <= 99 ? getString(R.string.shopping_cart_pay2, cartDetailModelList.size()) : getString(R.string.shopping_cart_pay, "99+");

        mPay.setText(payCount);
        //结算数额变化了，表示CartDetailModel 发生了变化
        if (CartSelectionManager.get().isAllChecked()) {
            mAllSelect.setChecked(true);
            mAllChecked = true;
        } else {
            mAllSelect.setChecked(false);
            mAllChecked = false;
        }
    }

    /**
     * Does nothing until the fragment has a context and a view, because the spinners and the list
     * are needed below. When signed out, it empties the list and the selection registry and resets
     * the screen instead of requesting.
     */
    private void loadCartList() {
        if (getContext() == null || getView() == null) {
            return;
        }

        if (!AccountUtil.isLogined(getActivity())) {
            mCartModels.clear();
            CartSelectionManager.get().clearAll();
            if (getActivity() != null) {
                hideRefreshing();
            }
            return;
        }

        if (this.mShowLoading) {
            this.mIsLoading = true;
            mEmptySwipeRefresh.setRefreshing(true);
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Only the onPost callbacks do work; onFailure and onResponse are left empty.
        mCartListCall = CartApi.get(getActivity()).getCartList(new ApiClient2.ResultCallback<List<CartModel>>() {

            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable) {
                // The toast and the UI reset are skipped once the fragment has left its activity.
                if (getActivity() != null) {
                    ToastUtils.toastShow(getActivity(), R.string.shopping_cart_getlist_error);
                    hideRefreshing();
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<List<CartModel>> result) {
                if (getActivity() == null) {
                    return;
                }

                // 在主线程更新列表数据, 以免与列表的绘制同时修改 (原先在工作线程的 onResponse 中)
                refill(result);
                // hideRefreshing installs a new adapter over the refilled list and zeroes the
                // totals. The groups are expanded only after that, so the expansion applies to the
                // adapter that is now shown.
                hideRefreshing();
                // On a failed result the previous list stays in place and the groups are not
                // expanded.
                if (!result.isSuccess()) {
                    return;
                }
                // 默认展开
                for (int index = 0; index < mCartModels.size(); index++) {
                    mListView.expandGroup(index);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<List<CartModel>> result) {
            }

            // A successful result with null content keeps the old list. Otherwise the registry is
            // cleared before the new details are added, so it holds exactly the objects now shown
            // and none from the previous load.
            private void refill(@NonNull ApiResult<List<CartModel>> result) {
                if (result.isSuccess()) {
                    if (result.getContent() == null || mCartModels == null) {
                        return;
                    }

                    mCartModels.clear();
                    mCartModels.addAll(result.getContent());

                    if (getActivity() != null) {
                        CartSelectionManager.get().clearAll();
                        for (int index = 0; index < mCartModels.size(); index++) {
                            CartModel cartModel = mCartModels.get(index);
                            if (cartModel != null && cartModel.cartDetails != null) {
                                for (CartDetailModel cartDetail : cartModel.cartDetails) {
                                    CartSelectionManager.get().add(cartDetail);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs after every load outcome and from initData. It stops both spinners, rebuilds the
     * adapter, and resets the displayed totals to zero until the next selection event recalculates
     * them.
     */
    private void hideRefreshing() {
        mIsLoading = false;
        mEmptySwipeRefresh.setRefreshing(false);
        mSwipeRefreshLayout.setRefreshing(false);
        initAdapter();
        updateTotals(null);
    }

    /**
     * Only flips the flag and asks the adapter to apply it to the items. Does nothing more when no
     * adapter exists yet.
     */
    @OnClick(R.id.iv_shopping_cart_select)
    public void allSelected() {
        mAllChecked = !mAllChecked;

        if (mAdapter != null) {
            mAdapter.setAllSelected(mAllChecked);
        }
    }

    /**
     * Otto delivers CartTypeState events here. A selection or quantity change recalculates the
     * totals from the event's list. A reload request schedules loadCartList 1000 ms later, and
     * loadCartList returns early by itself if the view has gone by then.
     */
    @Subscribe
    public void changeMoney(CartTypeState event) {
        switch (event.getType()) {
            case CartTypeState.TYPE_SELECTION_CHANGED: // 修改了数量或者选中了CartDetailModel
                updateTotals(event.getCartDetailList(getActivity()));
                break;
            case CartTypeState.TYPE_RELOAD_LIST:
                if (!isViewDestroyed()) {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadCartList();
                        }

                    }, 1000);
                }
                break;
        }
    }

    /**
     * Created together with the fragment, so posted runnables run on that thread's looper.
     */
    Handler mHandler = new Handler();

    /**
     * Stores false under the same key initComponents reads, so the tips stay hidden on later
     * visits.
     */
    @OnClick(R.id.iv_shopping_cart_tips)
    public void closeTips() {
        mTipsLayout.setVisibility(View.GONE);
        PreferenceUtils.setBoolean(getActivity(), "pre_shipingcart_tips", false);
    }

    /**
     * Asks for confirmation first; the negative button does nothing beyond closing the dialog. On
     * success the CartTypeState reload event reaches changeMoney in this fragment, which reloads
     * the list one second later. On failure only a toast is shown.
     */
    @Override
    public void delete() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.shopping_cart_delete_tips)
                .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.order_delete_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartApi.get(getActivity()).removeGoodsFromCart(
                                new ApiClient2.ResultCallback<String>() {
                                    @Override
                                    public void onFailure(@NonNull Request request, Throwable throwable) {

                                    }

                                    @Override
                                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                                        ToastUtils.toastShow(getActivity(), R.string.shopping_cart_delete_error);
                                    }

                                    @Override
                                    public void onPostResponse(@NonNull ApiResult<String> result) {
                                        if (result.isSuccess()) {
                                            ToastUtils.toastShow(getActivity(), R.string.shopping_cart_delete_success);
                                            EventBusProvider.get().post(new CartTypeState(CartTypeState.TYPE_RELOAD_LIST));
                                        }
                                    }

                                    @Override
                                    public void onResponse(@NonNull ApiResult<String> result) {

                                    }
                                }
                        );

                        // The dialog closes as soon as the request is sent, without waiting for
                        // the response.
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_shopping_cart;
    }

    /**
     * Reads the tips preference with a default of true, so the tips show until closeTips stores
     * false. Both refresh layouts send their pull gesture to onRefresh. The adapter is built
     * before any data arrives, so the list starts out showing the empty view.
     */
    @Override
    protected void initComponents(View view) {
        super.initComponents(view);
        setHasOptionsMenu(true);

        mEmptySwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.layout_empty_swipe_refresh);
        if (PreferenceUtils.getBoolean(getActivity(), "pre_shipingcart_tips", true)) {
            mTipsLayout.setVisibility(View.VISIBLE);
        } else {
            mTipsLayout.setVisibility(View.GONE);
        }

        /**
         * init list
         */
        initAdapter();

        mEmptySwipeRefresh.setOnRefreshListener(this);
        mEmptySwipeRefresh.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));

        // This placeholder total uses the app_money_symbol string. updateTotals replaces it with
        // the CurrencyUtils format during initData's hideRefreshing.
        String totalMoney = getString(R.string.app_money_symbol, StringUtils.formatMoney(String.valueOf(0), 2));
        mTotalMoney.setText(totalMoney);
        mTotalMoney.setSelected(true);

        /**
         * 设置分组不可点击
         */
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the group click, so the list never runs its default collapse
            // and the groups stay expanded.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.tab_cart_title);
        }
    }

    /**
     * Restores a saved list into the existing mCartModels instance. hideRefreshing then rebuilds
     * the adapter over it, which matters when the first network load has not yet arrived.
     */
    @Override
    public void initData(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //重新进入page处理
            ArrayList<CartModel> list = savedInstanceState.getParcelableArrayList(KEY_SAVE_CARTLIST);
            if (list != null) {
                mCartModels.clear();
                mCartModels.addAll(list);
            }
        }

        hideRefreshing();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_cart, menu);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending list request and dismisses the SKU dialog before the views are torn
        // down, so neither can call back into destroyed views.
        ApiClient.cancelCall(mCartListCall);
        if (mSkuDialog != null) {
            mSkuDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;

        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                // The delete dialog opens only when CartSelectionManager has at least one checked
                // item; otherwise a hint toast is shown.
                if (CartSelectionManager.get().getAllCheckedCartDetailList().isEmpty()) {
                    ToastUtils.toastShow(getActivity(), R.string.shipping_cart_delete_tips);
                } else {
                    delete();
                }

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }

        return result;
    }

    @Override
    public void onRefresh() {
        // Both refresh layouts call this method. mIsLoading blocks a second request while one is
        // running.
        if (!mIsLoading) {
            loadCartList();
        }
    }

    @Override
    public void onResult(
            int type,
            @Nullable GoodsModel.GoodsSku.SkuSpecific[] specifics,
            @Nullable String skuIdentifier,
            int skuId,
            int quantity, ShippingMethodModel mShippingMethodModel, RegionItemModel mRegionModel) {

        // Acts only for type -1 with a pending item. If the chosen skuId differs from the item's,
        // it sends updateCartSku with the item's cartid and its current quantity, not the dialog's
        // quantity argument, and reloads on success while the view exists. mPendingDetail is
        // cleared in both cases, so a later result is ignored.
        if (type == -1 && mPendingDetail != null) {
            if (mPendingDetail.skuId != skuId) {
                CartApi.get(getActivity().getApplicationContext()).updateCartSku(
                        mPendingDetail.cartid,
                        skuId,
                        mPendingDetail.quantity, new ApiClient2.ResultCallback<String>() {
                            @Override
                            public void onFailure(@NonNull Request request, Throwable throwable) {

                            }

                            @Override
                            public void onPostFailure(@NonNull Request request, Throwable throwable) {

                            }

                            @Override
                            public void onPostResponse(@NonNull ApiResult<String> result) {
                                if (!isViewDestroyed() && result.isSuccess()) {
                                    loadCartList();
                                }
                            }

                            @Override
                            public void onResponse(@NonNull ApiResult<String> result) {

                            }
                        });
            }
            mPendingDetail = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTotalMoney.setSelected(false);
        // Reloads the cart every time the fragment resumes while signed in. When signed out, the
        // list is left as it is until a LoginState event arrives.
        if (AccountUtil.isLogined(getActivity())) {
            loadCartList();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The whole list is parcelled, including each CartDetailModel through its own
            // writeToParcel. initData restores it from the same key.
            outState.putParcelableArrayList(KEY_SAVE_CARTLIST, mCartModels);
            outState.putInt(KEY_CURRENT_TYPE, mCurrentType);
        }
    }

    @Override
    public void onSkuClick(CartDetailModel model) {
        // Opens the modify dialog with this fragment as its target, and records the item so that
        // onResult knows which cart line to update.
        mSkuDialog = GoodsSpecificDialog.newInstanceForModify(
                model.goodsId,
                model.skuId,
                model.goodsName
        );
        mSkuDialog.setTargetFragment(this, REQUEST_CODE_MODIFY_SKU);
        mPendingDetail = model;
        mSkuDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void onUpdate(@Nullable GoodsModel.GoodsSku.SkuSpecific[] specifics, @Nullable String specificValue, int skuId, int count) {

    }

    @OnClick(R.id.tv_shopping_cart_pay)
    public void pay() {
        // The checked details come from CartSelectionManager, not from the adapter. The cast
        // requires that list to be an ArrayList, which putParcelableArrayListExtra needs.
        List<CartDetailModel> list = com.dalderia.mall.module.cart.CartSelectionManager.get().getAllCheckedCartDetailList();
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(getActivity(), ConfirmPayActivity.class);
            intent.putParcelableArrayListExtra("cartmodel_list", (ArrayList<CartDetailModel>) list);
            startActivity(intent);
        } else {
            ToastUtils.toastShow(getActivity(), R.string.shopping_cart_nochoose);
        }
    }


    /**
     * A login state change reloads the cart. On sign-out, loadCartList's signed-out branch clears
     * the list and the selection.
     */
    @Subscribe
    public void userInfoRefresh(LoginState event) {
        loadCartList();
    }
}
