/*
 * Loads one status's coupons for the signed-in user and shows them in a list, with an empty-state
 * panel when there are none. newInstance stores the status in the arguments, and initData reads it
 * back and starts the request. The response callback replaces the fragment's coupon list, and on
 * success the post-response callback copies it into the adapter, which is created lazily. Any
 * pending call is cancelled before each new request and again when the view is destroyed. A
 * login-state event triggers a reload while the fragment still has its view.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.CouponApi;
import app.util3.AccountUtil;

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.CouponModel;

import event.LoginState;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends AppFragment {
    private static final String TAG = "CouponFragment";
    @Bind(R.id.lv_coupon)
    protected ListView listView;
    Call netCall;

    @Bind(R.id.layout_empty)
    protected RelativeLayout rlEmpty;
    @Bind(R.id.text_message)
    protected TextView tvMsg;
    @Bind(R.id.image_empty_thumb)
    protected ImageView ivIcon;
    private static final String ARG_COUPON = "coupon_arg";
    private CouponAdapter adapter;

    private List<CouponModel> coupons = new ArrayList<>(1);
    private int couponStatus = CouponModel.COUPONSTATUS_UNUSE;

    /**
     * The first call creates the adapter and sets rlEmpty as the list's empty view, so the panel
     * appears whenever the adapter holds no rows. Later calls only push the current list and
     * notify.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CouponAdapter(getActivity());
            listView.setEmptyView(rlEmpty);
            listView.setAdapter(adapter);
        }
        adapter.setData(coupons, couponStatus);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState(int msgId, int iconId) {
        tvMsg.setText(msgId);
        ivIcon.setImageResource(iconId);
    }

    /**
     * MyCouponsActivity passes the tab position here, so each tab index is used directly as the
     * coupon status of that page.
     */
    public static CouponFragment newInstance(int couponStatus) {
        CouponFragment fragment = new CouponFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_COUPON, couponStatus);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_coupon;
    }

    /**
     * Does nothing when no user is signed in, leaving the current rows as they are. Cancelling the
     * previous call first keeps at most one request in flight from this fragment.
     */
    public void getNetData() {
        if (AccountUtil.isLogined(getActivity())) {
            ApiClient.cancelCall(netCall);
            // Failures leave both the list and the adapter untouched. onResponse replaces the list
            // whenever content is present, while the adapter only sees that list when
            // onPostResponse reports success.
            netCall = CouponApi.get(getActivity()).asyncGetCouponList(AccountUtil.getActiveUserId(getActivity()), couponStatus, new ApiClient2.ResultCallback<List<CouponModel>>() {
                @Override
                public void onFailure(@NonNull Request request, Throwable e) {
                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable e) {

                }

                @Override
                public void onPostResponse(@NonNull ApiResult<List<CouponModel>> couponList) {
                    if (couponList.isSuccess()){
                        refreshAdapter();
                    }
                }

                @Override
                public void onResponse(ApiResult<List<CouponModel>> couponList) {
                    if (couponList != null && couponList.getContent() != null) {
                        coupons.clear();
                        coupons.addAll(couponList.getContent());
                    }
                }
            });
        }
    }

    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        couponStatus = args.getInt(ARG_COUPON);
        getNetData();
        showEmptyState(R.string.empty_coupon, R.drawable.icon_empty_coupon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the outstanding call so its callbacks do not refresh a list whose view has been
        // destroyed.
        ApiClient.cancelCall(netCall);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_COUPON, couponStatus);
    }

    @Subscribe
    public void userInfoRefresh(LoginState state) {
        if (getActivity() == null || getView() == null || getContext() == null) {
            return;
        }
        getNetData();
    }
}
