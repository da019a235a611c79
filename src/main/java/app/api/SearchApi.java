/*
 * Sends the goods search requests: keyword search, category listing with filters, search hints,
 * shop search and hot words. Each method turns its arguments into a form map, fixing the sort type
 * and defaulting optional filters, then posts it through the inherited postFormAsync. The hint and
 * hot-word calls pass a null token while the rest attach the active auth token. Callers get the
 * shared instance from get(Context).
 */
package app.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.util3.AccountUtil;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.search.model.ResultModel;
import com.dalderia.mall.module.search.model.SearchKeyModel;
import com.dalderia.mall.module.search.model.SearchShopRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchApi extends ApiClient {
    /**
     * Created by get under lock and never reset once set.
     */
    private static SearchApi instance;
    private static final Object lock = new Object();

    /**
     * 异步 搜索
     */
    public Call asyncGetGoodsSearchList(@NonNull String keyword, @NonNull int sortKey, @NonNull int sortType, String priceRange, @NonNull int brandId, @NonNull int pageSize, @NonNull int pageNum, final ResultCallback<ResultModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("keyword", keyword);
        params.put("sortKey", sortKey);

        // Only sortKey 3 forwards the caller's sortType; any other key forces sortType 2, e.g.
        // sortKey 1 with sortType 1 still sends 2.
        if (sortKey == 3) {
            params.put("sortType",sortType);
        } else {
            params.put("sortType", 2);
        }

        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        // A null or empty priceRange leaves priceScope out of the request.
        if (!TextUtils.isEmpty(priceRange)) {
            params.put("priceScope", priceRange);
        }

        return postFormAsync("/view/goods/search", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<ResultModel>>() {
                });
    }

    /**
     * 异步 搜索
     */
    public Call asyncGetGoodsList(@NonNull int categoryId, @NonNull int sortKey, @NonNull int sortType, String priceRange, @NonNull int brandId, @NonNull String attrId, @NonNull String specId, @NonNull int pageSize, @NonNull int pageNum, final ResultCallback<ResultModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // The category goes under mmCatId, and this call, unlike the keyword search, also sends
        // brandId.
        params.put("mmCatId", categoryId);

        params.put("sortKey", sortKey);

        if (sortKey == 3) {
            params.put("sortType", sortType);
        } else {
            params.put("sortType", 2);
        }

        params.put("brandId", brandId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        if (!TextUtils.isEmpty(priceRange)) {
            params.put("priceScope", priceRange);
        }

        // A null or empty attrId or specId is sent as the string 0 rather than left out, so both
        // keys are always present.
        if(!TextUtils.isEmpty(attrId)) {
            params.put("attrId", attrId);
        } else {
            params.put("attrId", "0");
        }

        if(!TextUtils.isEmpty(specId)) {
            params.put("specId", specId);
        } else {
            params.put("specId", "0");
        }

        return postFormAsync("/view/goods/list", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<ResultModel>>() {
                });
    }

    /**
     * 异步 获取联想词
     */
    public Call asyncGetSearchHintList(@NonNull int buyerId, @NonNull String keyword, final ResultCallback<List<SearchKeyModel>> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("buyerId", buyerId);
        // Posts to the same search path as asyncGetGoodsSearchList, with no token, and parses the
        // reply as a list of keywords.
        params.put("keyword", keyword);

        return postFormAsync("/view/goods/search", params,
                null, null, null, callback,
                new TypeReference<ApiResult<List<SearchKeyModel>>>() {
                });
    }

    /**
     * 异步 获取商品店铺列表
     */
    public Call asyncGetShopList(@NonNull String keyword, @NonNull int pageSize, @NonNull int currPage, final ResultCallback<SearchShopRequest> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("keyword", keyword);
        params.put("pageSize", pageSize);
        // Paging here uses the key currPage instead of the pageNum key used by the goods calls.
        params.put("currPage", currPage);

        return postFormAsync("/view/goods/searchshop", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<SearchShopRequest>>() {
                });
    }

    /**
     * 异步获取热词
     */
    public Call asyncGetSearchHotWord(final ResultCallback<List<SearchKeyModel>> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // buyerId is fixed at 0 and no token is sent, so the request does not depend on who is
        // signed in.
        params.put("buyerId", 0);

        return postFormAsync("/view/goods/searchhotword", params,
                null, null, null, callback,
                new TypeReference<ApiResult<List<SearchKeyModel>>>() {
                });
    }

    private SearchApi(Context context) {
        super(context);
    }

    /**
     * Synchronized on lock so only one instance is built; the Context from the first call is the
     * one kept.
     */
    public static SearchApi get(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchApi(context);
            }
            return instance;
        }
    }


}
