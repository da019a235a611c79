/*
 * Covers favourites and shop pages: listing, following and unfollowing goods and shops, fetching
 * shop coupons, and loading a shop's goods list with its header data. Every request goes through
 * the inherited postFormAsync with the active auth token and a fastjson TypeReference for the
 * reply. getShopTop has no endpoint of its own; it reuses shopGoodsList with fixed arguments and a
 * page size of one. Paged calls take pageNum and pageSize from the caller and send them unchanged.
 * get creates one instance lazily.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.AttentShopRequest;
import com.dalderia.mall.module.personalcenter.model.FavoriteGoodsRequest;
import com.dalderia.mall.module.shop.model.ShopCouponModel;
import com.dalderia.mall.module.shop.model.ShopHeadModel;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏与店铺API
 */
public class FollowApi extends ApiClient {

    /**
     * Volatile so that the instance written inside the lock is seen whole by threads reading it
     * without the lock.
     */
    private static volatile FollowApi instance;
    private static final Object lock = new Object();

    private FollowApi(Context context) {
        super(context);
    }

    /**
     * Creates the instance once under the lock; the first caller's context is the one kept.
     */
    public static FollowApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FollowApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取商品收藏列表
     */
    public Call asyncGetFollowGoodsList(int pageNum,int pageSize,ResultCallback<FavoriteGoodsRequest> resultCallback){
        // Only the page fields are sent, so the account is identified by the token.
        Map<String, Object> params = new HashMap<>(2);

        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        return postFormAsync("/after/goodsfollow/getfollowgoods",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<FavoriteGoodsRequest>>() {});
    }

    /**
     * 获取店铺收藏列表
     * @param buyerId user_id
     */
    public Call asyncGetFollowShopList(int buyerId,int pageNum,int pageSize, ResultCallback<AttentShopRequest> resultCallback) {
        Map<String, Object> params = new HashMap<>(1);

        // Here the caller passes buyerId explicitly, unlike the goods favourites list above.
        params.put("buyerId", buyerId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        return postFormAsync("/after/shopfollow/getfollowshop",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<AttentShopRequest>>() {}
        );
    }

    /**
     * 关注商品
     */
    public Call followGoods(int goodsId, ResultCallback<String> resultCallback){
        Map<String, Object> params = new HashMap<>(1);

        params.put("goodsId", goodsId);

        return postFormAsync("/after/goodsfollow/follow", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 取消关注商品
     */
    public Call unFollowGoods(int goodsId, ResultCallback<String> resultCallback){
        Map<String, Object> params = new HashMap<>(1);

        params.put("goodsId", goodsId);

        return postFormAsync("/after/goodsfollow/unfollow", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 关注店铺
     */
    public Call followShop(int shopId, ResultCallback<String> resultCallback){
        Map<String, Object> params = new HashMap<>(1);

        params.put("shopId", shopId);

        return postFormAsync("/after/shopfollow/follow", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 取消关注店铺
     */
    public Call unFollowShop(int shopId, ResultCallback<String> resultCallback){
        Map<String, Object> params = new HashMap<>(1);

        // buyerId is filled from the active account here, while followShop sends only shopId.
        params.put("buyerId", AccountUtil.getActiveUserId(getContext()));
        params.put("shopId", shopId);

        return postFormAsync("/after/shopfollow/unfollow", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 获取店铺所有礼券
     */
    public Call getShopCoupon(String activitySn, ResultCallback<List<ShopCouponModel>> resultCallback){
        // Coupons are looked up by activitySn rather than by shop id; shopCouponList below queries
        // by shop id.
        Map<String, Object> params = new HashMap<>(1);

        params.put("activitySn", activitySn);

        return postFormAsync("/after/coupon/shopcoupon-get", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<List<ShopCouponModel>>>() {
                });
    }

    /**
     * 获取店铺抬头
     */
    public Call getShopTop(int shopId, ResultCallback<ShopHeadModel> resultCallback){
        // With shopCatId 0 and isProm false, those two keys are left out, so the request sends
        // shopId, keyword "", sortKey 1, sortType 2, pageNum 1 and pageSize 1. The caller gets the
        // ShopHeadModel built from a one-item page.
        return shopGoodsList(shopId, 0, "", 1, 2, false, 1, 1, resultCallback);
    }

    /**
     * 获取店铺优惠券列表
     */
    public Call shopCouponList(int shopId, ResultCallback<List<ShopCouponModel>> resultCallback){
        Map<String, Object> params = new HashMap<>(1);

        params.put("shopId", shopId);

        return postFormAsync("/view/goods/shopcoupon-list", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<List<ShopCouponModel>>>() {
                });
    }

    /**
     * 获取店铺商品列表
     * @param shopId 店铺id
     * @param shopCatId 店铺分类id, 为0时表示不限
     * @param keyword 搜索关键词
     * @param sortKey 排序键, 为3时不发送
     * @param sortType 排序类型，1表示升序，2表示降序
     */
    public Call shopGoodsList(int shopId, int shopCatId, String keyword, int sortKey, int sortType, boolean isProm, int pageNum, int pageSize, ResultCallback<ShopHeadModel> resultCallback){
        // Optional filters are dropped rather than sent with neutral values, so the request
        // carries only what narrows the query.
        Map<String, Object> params = new HashMap<>(1);

        params.put("shopId", shopId);
        // A zero or negative category id leaves shopCatId out: both 0 and -1 mean no category
        // filter.
        if (shopCatId > 0) {
            params.put("shopCatId", shopCatId);
        }
        // keyword is always sent, even when empty, and a null keyword is put as a null value.
        params.put("keyword", keyword);
        // isProm appears only when true; false is expressed by leaving the key out.
        if (isProm) {
            params.put("isProm", isProm);
        }
        // Only sortKey 3 is left out; any other value, including 0, is sent.
        if (sortKey != 3) {
            params.put("sortKey", sortKey);
        }
        params.put("sortType", sortType);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        return postFormAsync("/view/goods/shopgoodslist", params, AccountUtil.getActiveAuthToken(getContext()), null, null, resultCallback,
                new TypeReference<ApiResult<ShopHeadModel>>() {
                });
    }
}
