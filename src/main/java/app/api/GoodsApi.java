/*
 * Reads product data: details, shipping methods with freight, SKU attributes, and review and
 * consultation pages. It also posts a new consultation. Read requests use the inherited getAsync
 * with their parameters formatted into the query string, while the consultation post uses
 * postFormAsync with a form map. asyncGetSkuModel has no endpoint of its own; it requests the
 * product detail and converts the GoodsModel reply into a GoodsSkuModel before passing it on.
 * Review and consultation lists are requested with no auth token, detail and freight with the
 * active one.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.ConsultationItemModel;
import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.model.GoodsReviewListModel;
import com.dalderia.mall.model.PageModel;
import com.dalderia.mall.model.ShippingMethodModel;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/** @discription 商品API
 */
public class GoodsApi extends ApiClient {
    public static final String TAG = LogUtils.makeLogTag(GoodsApi.class);

    /**
     * No caching: unlike the other API classes here, each call returns a new client.
     */
    public static GoodsApi get(Context context) {
        return new GoodsApi(context);
    }

    private GoodsApi(Context context) {
        super(context);
    }

    /**商品详情
     * @param resultCallback 回调方法
     */
    @SuppressLint("DefaultLocale")
    public Call asyncGetProductDetail(int id, final ResultCallback<GoodsModel> resultCallback) {
        // The id goes into the query string, so id 42 gives "/view/goods/detail?id=42".
        String url = String.format("/view/goods/detail?id=%d", id);

        return getAsync(
                url,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                GoodsModel.TYPE_REFERENCE_RESULT
        );
    }

    /**获取运费
     * @param resultCallback 回调方法
     */
    @SuppressLint("DefaultLocale")
    public Call asyncGetShippingMethodList(
            int goodsId,
            int quantity,
            int regionId,
            final ResultCallback<List<ShippingMethodModel>> resultCallback
    ) {
        // Positional specifiers fix the order: goodsId 12, quantity 2 and regionId 5 give
        // "/view/goods/calcFreight?goodsId=12&quantity=2&regionId=5".
        String url = String.format(
                "/view/goods/calcFreight?goodsId=%1$d&quantity=%2$d&regionId=%3$d",

                goodsId,
                quantity,
                regionId
        );

        return getAsync(
                url,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                ShippingMethodModel.TYPE_REFERENCE_LIST
        );
    }

    /**获取商品SKU属性
     * @param resultCallback 回调方法
     */
    public Call asyncGetSkuModel(int id, final ResultCallback<GoodsModel.GoodsSkuModel> resultCallback) {
        // Adapter callback: it receives the GoodsModel detail reply and forwards it to the caller
        // as a GoodsSkuModel result. Failures pass straight through.
        ResultCallback<GoodsModel> callback = new ResultCallback<GoodsModel>() {
            // One result object per adapter; onResponse fills it and onPostResponse reads it
            // again, so the two hooks share the converted content.
            private ApiResult<GoodsModel.GoodsSkuModel> apiResult = new ApiResult<>();

            @Override
            public void onFailure(@NonNull Request request, Throwable e) {
                resultCallback.onFailure(request, e);
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                resultCallback.onPostFailure(request, e);
            }

            @Override
            public void onResponse(@NonNull ApiResult<GoodsModel> result) {
                // Copies the request, code, raw response, message and tag, so the caller sees the
                // same envelope around the converted content.
                apiResult.setRequest(result.getRequest());
                apiResult.setCode(result.getCode());
                apiResult.setResponse(result.getResponse());
                apiResult.setMsg(result.getMsg());
                apiResult.setTag(result.getTag());
                // A reply without content becomes a failure with an IOException, because the
                // GoodsSkuModel is built from the GoodsModel content.
                if (result.getContent() == null) {
                    resultCallback.onFailure(result.getRequest(), new IOException("Content is null."));
                } else {
                    apiResult.setContent(new GoodsModel.GoodsSkuModel(result.getContent()));
                    resultCallback.onResponse(apiResult);
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<GoodsModel> result) {
                // Checks the content saved by onResponse rather than the incoming result. If
                // onResponse did not set it, this reports a post failure instead of passing an
                // empty result on.
                if (apiResult.getContent() == null) {
                    resultCallback.onPostFailure(result.getRequest(), new IOException("Content is null."));
                } else {
                    resultCallback.onPostResponse(apiResult);
                }
            }
        };

        // The adapter is handed to the detail request, so the SKU data costs one detail call.
        return asyncGetProductDetail(id, callback);
    }

    /**根据商品ID获取评论列表
     * @param resultCallback 回调方法
     */
    @SuppressLint("DefaultLocale")
    public Call asyncGetGoodsReviewList(
            int goodsId,
            int rating,
            int page,
            int pageSize,
            final ResultCallback<GoodsReviewListModel> resultCallback
    ) {
        // A page size of zero or less falls back to 10; for example, pageSize -1 sends pageSize=10
        // with the given currPage.
        if (pageSize <= 0) {
            pageSize = 10;
        }
        String url = String.format(
                "/view/goodsreview/goodsreview-list?goodsId=%1$d&rating=%2$d&currPage=%3$d&pageSize=%4$d",
                goodsId,
                rating,
                page,
                pageSize
        );
        // No auth token is attached to this request.
        return getAsync(
                url,
                null,
                null,
                null,
                resultCallback,
                GoodsReviewListModel.TYPE_REFERENCE
        );
    }

    /**商品咨询
     * @param resultCallback 回调方法
     */
    @SuppressLint("DefaultLocale")
    public Call asyncGetConsultationList(
            int goodsId,
            int page,
            int pageSize,
            final ResultCallback<PageModel<ConsultationItemModel>> resultCallback
    ) {
        // Same fallback to 10 as in the review list.
        if (pageSize <= 0) {
            pageSize = 10;
        }
        String url = String.format(
                "/view/goodsconsult/goodsconsultList?goodsId=%1$d&currPage=%2$d&pageSize=%3$d",
                goodsId,
                page,
                pageSize
        );
        return getAsync(
                url,
                null,
                null,
                null,
                resultCallback,
                ConsultationItemModel.TYPE_REFERENCE_PAGE_MODEL
        );
    }

    /**
     * Posts a buyer's question about a goods item as a form with goodsId and consultContent, using
     * the active token. The reply is parsed as a plain ApiResult.
     */
    public Call asyncPostConsultation(
            int goodsId,
            String message,
            final ResultCallback<Object> resultCallback
    ) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("goodsId", goodsId);
        params.put("consultContent", message);

        return postFormAsync(
                "/after/buyerinfo/goodsconsultSave",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                ApiResult.OBJECT_TYPE_REF
        );
    }

}
