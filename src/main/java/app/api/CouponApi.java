/*
 * Loads the coupons a buyer holds in a given status. It posts buyerId and couponStatus with the
 * active auth token and parses the reply as a list of CouponModel. get creates one instance lazily
 * and reuses it.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.CouponModel;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼券API
 */
public class CouponApi extends ApiClient {
    private static volatile CouponApi instance;
    private static final Object lock = new Object();

    private CouponApi(Context context) {
        super(context);
    }

    /**
     * Builds the instance at most once: the second null check inside the lock covers two threads
     * that pass the first check together.
     */
    public static CouponApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CouponApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取礼券列表
     * @param buyerId 用户ID
     * @param couponStatus 礼券状态 0：未使用，1：已使用，2：已作废
     */
    public Call asyncGetCouponList(
            int buyerId,
            int couponStatus,
            final ResultCallback<List<CouponModel>> resultCallback
    ) {
        Map<String, Object> params = new HashMap<>(1);
        // The caller supplies buyerId; only the token comes from AccountUtil.
        params.put("buyerId", buyerId);
        params.put("couponStatus", couponStatus);

        return postFormAsync(
                "/after/coupon/buyercouponlist",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<List<CouponModel>>>() {
                }
        );
    }

}
