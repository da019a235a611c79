/*
 * Wraps the order and after-sales server calls: order lists and details, buy-now and cart
 * confirmation, order creation and payment, receipt, deletion and cancellation, reviews, and
 * return or refund applications with their shipping info. Every method follows one pattern: it
 * builds a form map from its arguments, dropping or defaulting optional fields. It then calls the
 * inherited postFormAsync with the active auth token and a fastjson TypeReference naming the
 * payload type. The okhttp Call is returned to the caller and the result arrives through the
 * callback. Instances come only from get(Context), which shares one client.
 */
package app.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.AddressModel;
import com.dalderia.mall.model.ConfirmOrderModel;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.model.InvoiceModel;
import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.personalcenter.model.AfterSaleDetailModel;
import com.dalderia.mall.module.personalcenter.model.DeliveryDataHeadModel;
import com.dalderia.mall.module.personalcenter.model.ImageModel;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderDetailHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderExreturnModel;
import com.dalderia.mall.module.personalcenter.model.OrderHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.model.OutTimeModel;
import com.dalderia.mall.module.personalcenter.model.SaleReturnHeadModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAfterSaleApi extends ApiClient {
    /**
     * Created on the first get call and never reset, so every caller shares this one client and
     * its Context.
     */
    private static OrderAfterSaleApi instance;

    private static final Object lock = new Object();

    /**
     * Synchronizes on lock so racing first callers still create one instance; the Context of the
     * first call is the one passed to the constructor and kept, and later Context arguments are
     * ignored.
     */
    public static OrderAfterSaleApi get (Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new OrderAfterSaleApi(context);
            }
            return instance;
        }
    }

    private OrderAfterSaleApi(Context context) {
        super(context);
    }

    /**
     * 异步获取买家订单列表
     */
    public Call asyncGetAllOrderList(int pageSize, int pageNum, int order_status, final ResultCallback<OrderHeadModel> callback) {
        // Page size and number are always sent, and the map grows past its initial capacity as
        // keys are added; with STATUS_ALL, e.g. pageSize 10, pageNum 1, only those two keys are
        // sent and orderStatus is left out entirely.
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // -1 means all statuses
        if (order_status != OrderModel.STATUS_ALL) {
            params.put("orderStatus", order_status);
        }

        // Every method here passes null for the same two middle arguments of postFormAsync and an
        // anonymous TypeReference subclass, which fastjson needs to keep the generic ApiResult
        // payload type at runtime.
        return postFormAsync("/after/order/orderlist", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<OrderHeadModel>>() {
                });
    }

    /**
     * 异步获取售后订单列表
     */
    public Call asyncGetAfterSaleOrderList(int pageSize, int pageNum, String order_status, final ResultCallback<OrderAfterSaleHeadModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // The status string travels under the key keyword, not orderStatus, and is put even when
        // null or empty.
        params.put("keyword", order_status);

        return postFormAsync("/after/exreturn/exreturnlist", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<OrderAfterSaleHeadModel>>() {
                });
    }

    /**
     * 获取订单评论
     */
    public Call asyncGetEvaluateList(String goodsId, String type, String pageSize, String pageNum, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("goodsId", goodsId);
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        // This targets a /view path but still attaches the auth token; the payload is left as a
        // raw Object for the callback to interpret.
        return postFormAsync("/view/goods/getgoodsreview", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 获取配送相关数据
     */
    public Call asyncGetOrderDelivery(int orderId, final ResultCallback<DeliveryDataHeadModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // orderId is sent as an int under the same key the order detail, pay, receive, delete and
        // cancel calls use.
        params.put("orderId", orderId);

        return postFormAsync("/after/order/orderShipment", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<DeliveryDataHeadModel>>() {
                });
    }

    /**
     * 提交评论
     */
    public Call asyncSubmitEvaluate(String buyerId, String skuId, String orderId, int score, String content, String imageList, int isAnonymity, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("buyerId", buyerId);
        params.put("skuId", skuId);
        params.put("orderId", orderId);
        params.put("score", score);
        params.put("content", content);
        params.put("imageList", imageList);
        // The isAnonymity argument is sent under the key isAnonymous; score and isAnonymity go as
        // ints, the ids and text as strings.
        params.put("isAnonymous", isAnonymity);

        return postFormAsync("/after/order/publishgoodsreview", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 提交评价订单商品
     */
    public Call asyncSubmitOrderEvaluate(String orderRating, String orderId, String reviewContent, String[] goodsRating, String[] orderDetailId, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderRating", orderRating);
        params.put("orderId", orderId);
        params.put("reviewContent", reviewContent);
        // Both arrays are put into the map as arrays; how they are encoded into the form body is
        // decided by postFormAsync.
        params.put("goodsRating", goodsRating);
        params.put("orderDetailId", orderDetailId);

        return postFormAsync("/after/order/reviewsave", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 异步获取订单详情
     */
    public Call asyncGetOrderDetail(int orderId, final ResultCallback<OrderDetailHeadModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        return postFormAsync("/after/order/orderdetail", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<OrderDetailHeadModel>>() {
                });
    }

    /**
     * 异步获取立即购买订单确认信息
     */
    public Call asyncGetConfirmOrderListFromProduct(@NonNull int skuId, @NonNull int quantity, @NonNull int regionId, @NonNull int express, @NonNull final ResultCallback<ConfirmOrderModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("skuId", skuId);
        params.put("quantity", quantity);
        params.put("regionId", regionId);
        // The express argument is sent under the key expressId, next to the sku, quantity and
        // region of the single item.
        params.put("expressId", express);

        return postFormAsync("/after/order/buynow", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<ConfirmOrderModel>>() {
                });
    }

    /**
     * 异步获取购物车检测后订单确认信息
     */
    public Call asyncGetConfirmOrderList(@NonNull List<CartDetailModel> modelList, final ResultCallback<ConfirmOrderModel> callback) {
        // Joins the cart ids and the quantities into two comma-separated lists in list order, each
        // value followed by a comma, so position i in one matches position i in the other; carts 5
        // and 8 with quantities 2 and 1 give 5,8, and 2,1,, and an empty list gives two empty
        // builders.
        StringBuilder cartIDSBuilder = new StringBuilder();
        StringBuilder quantitySBuilder = new StringBuilder();

        for (CartDetailModel model : modelList) {
            cartIDSBuilder.append(model.cartid).append(",");
            quantitySBuilder.append(model.quantity).append(",");
        }

        Map<String, Object> params = new HashMap<>(1);
        // The builders themselves, not String copies, are put into the map and reach postFormAsync
        // as Objects.
        params.put("cartIds", cartIDSBuilder);
        params.put("quantitys", quantitySBuilder);

        return postFormAsync("/after/order/confirm", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<ConfirmOrderModel>>() {
                });
    }

    /**
     * 异步 提交购买订单
     */
    public Call asyncCreateOrder(AddressModel addressModel, @NonNull String carIDsOrOrderParams, InvoiceModel invoiceModel, final ResultCallback<ConfirmOrderResultModel> callback) {
        Map<String, Object> params = new HashMap<>(1);

        // The address is optional; with a null address no deliveryAddressId key is sent, otherwise
        // its id is sent as a string.
        if (addressModel != null) {
            params.put("deliveryAddressId", String.valueOf(addressModel.id));
        }

        // The string is sent unchanged as orderParams, whatever it holds.
        params.put("orderParams", carIDsOrOrderParams);

        // An invoice id is sent only when the model exists and its id is positive; otherwise
        // invoiceId is the string -1, so a model with id 0 also sends -1, while one with id 12
        // sends 12.
        if (invoiceModel != null && invoiceModel.id > 0) {
            params.put("invoiceId", String.valueOf(invoiceModel.id));
        } else {
            params.put("invoiceId", String.valueOf(-1));
        }

        return postFormAsync("/after/order/createorder", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<ConfirmOrderResultModel>>() {
                });
    }

    /**
     * 异步 订单子支付
     */
    public Call asyncSubPay(int paymentId, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // Takes a payment id, while asyncOrderToPay below takes an order id; both expect a String
        // payload.
        params.put("paymentId", paymentId);

        return postFormAsync("/after/order/subpay", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 异步 去支付
     */
    public Call asyncOrderToPay(int orderId, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        return postFormAsync("/after/order/topay", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 异步 确认收货
     */
    public Call asyncOrderConfirmReceive(int orderId, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // Confirm-receipt, delete and cancel all expect an untyped Object payload and send only
        // the order id, plus a reason id for cancel.
        params.put("orderId", orderId);

        return postFormAsync("/after/order/confirmreceiving", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 删除该订单
     */
    public Call asyncDeleteOrder(int orderId, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        return postFormAsync("/after/order/delete", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 取消订单
     */
    public Call asyncCancelOrder(int orderId, int cancelReasonId, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);
        // cancelReasonId is sent as given; this method does not check it against any list of
        // reasons.
        params.put("cancelReasonId", cancelReasonId);

        return postFormAsync("/after/order/cancel", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 获取商品退货信息
     */
    public Call asyncGetReturnData(int orderId, final ResultCallback<OrderExreturnModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);

        return postFormAsync("/after/exreturn/exreturn-apply", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<OrderExreturnModel>>() {
                });
    }

    /**
     * 异步 保存退货退款信息
     */
    public Call asyncSaveExreturn(int orderId, int reason, String message, List<ImageModel> apply_images, final ResultCallback<Object> callback) {
        // apply_images must not be null, since its size is read without a check, but it may be
        // empty.
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);
        // reason goes under returnReason; the refund variant below uses refund-prefixed keys for
        // the same fields.
        params.put("returnReason", reason);

        // A null or empty message leaves returnDesc out rather than sending an empty value.
        if (!TextUtils.isEmpty(message)) {
            params.put("returnDesc", message);
        }

        // Only the first three images are sent, as returnImage1 to returnImage3 by list position;
        // an entry with an empty path is skipped but keeps its slot, so images a, empty, c send
        // returnImage1 and returnImage3, and entries past the third are ignored.
        if (apply_images.size() > 0 && !TextUtils.isEmpty(apply_images.get(0).stringPath)) {
            params.put("returnImage1", apply_images.get(0).stringPath);
        }

        if (apply_images.size() > 1 && !TextUtils.isEmpty(apply_images.get(1).stringPath)) {
            params.put("returnImage2", apply_images.get(1).stringPath);
        }

        if (apply_images.size() > 2 && !TextUtils.isEmpty(apply_images.get(2).stringPath)) {
            params.put("returnImage3", apply_images.get(2).stringPath);
        }

        // Logs the whole image list at debug level before the request is sent.
        LogUtils.d(LOG_TAG, "-----" + apply_images.toString());

        return postFormAsync("/after/exreturn/exreturn-save", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 保存退款信息
     */
    public Call asyncSaveExrefund(int orderId, int reason, String message, List<ImageModel> apply_images, final ResultCallback<Object> callback) {
        // Same shape as asyncSaveExreturn but with refundReason, refundDesc and refundImage1 to
        // refundImage3 and the exrefund-save endpoint; apply_images must likewise be non-null.
        Map<String, Object> params = new HashMap<>(1);
        params.put("orderId", orderId);
        params.put("refundReason", reason);

        if (!TextUtils.isEmpty(message)) {
            params.put("refundDesc", message);
        }

        if (apply_images.size() > 0 && !TextUtils.isEmpty(apply_images.get(0).stringPath)) {
            params.put("refundImage1", apply_images.get(0).stringPath);
        }

        if (apply_images.size() > 1 && !TextUtils.isEmpty(apply_images.get(1).stringPath)) {
            params.put("refundImage2", apply_images.get(1).stringPath);
        }

        if (apply_images.size() > 2 && !TextUtils.isEmpty(apply_images.get(2).stringPath)) {
            params.put("refundImage3", apply_images.get(2).stringPath);
        }

        LogUtils.d(LOG_TAG, "-----" + apply_images.toString());

        return postFormAsync("/after/exreturn/exrefund-save", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 获取商品售后详情
     */
    public Call asyncReturnDetail(int id, String returnType, boolean orderDetailIdOrExReturnId, final ResultCallback<AfterSaleDetailModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // Both branches below assign an endpoint, so this empty value is always replaced.
        String path = "";

        // The flag picks both the endpoint and the key names: true sends id as orderDetailId with
        // returnType as aftersaleStatus, false sends id as exReturnId with returnType under its
        // own name; for id 7 and true the request goes to exreturn-orderdetailId with
        // orderDetailId 7.
        if (orderDetailIdOrExReturnId) {
            params.put("orderDetailId", id);
            params.put("aftersaleStatus", returnType);
            path = "/after/exreturn/exreturn-orderdetailId";
        } else {
            params.put("exReturnId", id);
            params.put("returnType", returnType);
            path = "/after/exreturn/exreturn-detail";
        }

        return postFormAsync(path, params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<AfterSaleDetailModel>>() {
                });
    }

    /**
     * 异步 获取到达超时时间和退款金额
     */
    public Call asyncGetOutTime(int exId, String returnType, final ResultCallback<OutTimeModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // exId is sent as exReturnId, the same key the detail and cancel calls use for an
        // after-sale record.
        params.put("exReturnId", exId);
        params.put("returnType", returnType);

        return postFormAsync("/after/exreturn/exreturn-send-success", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<OutTimeModel>>() {
                });
    }

    /**
     * 异步 按照状态获取售后商品数据数据
     */
    public Call asyncGetReturnSendHandle(int id, int returnType, final ResultCallback<SaleReturnHeadModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("exReturnId", id);
        // Here returnType is an int, while the other after-sale calls take it as a String.
        params.put("returnType", returnType);

        return postFormAsync("/after/exreturn/exreturn-sendhandle", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<SaleReturnHeadModel>>() {
                });
    }

    /**
     * 异步 保存物流信息
     */
    public Call asyncSaveSendInfo(int id, int trackWayId, String trackCode, String desc, List<ImageModel> images, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // The record id goes under id, trackWayId under expressId and trackCode under
        // trackingNumber.
        params.put("id", id);
        params.put("expressId", trackWayId);
        params.put("trackingNumber", trackCode);

        // desc is optional and images must be non-null; images follow the same three-slot rule as
        // the return application, under shipmentImage1 to shipmentImage3.
        if(!TextUtils.isEmpty(desc)) {
            params.put("shipmentDesc", desc);
        }

        if(images.size() > 0 && !TextUtils.isEmpty(images.get(0).stringPath)) {
            params.put("shipmentImage1", images.get(0).stringPath);
        }

        if(images.size() > 1 && !TextUtils.isEmpty(images.get(1).stringPath)) {
            params.put("shipmentImage2", images.get(1).stringPath);
        }

        if(images.size() > 2 && !TextUtils.isEmpty(images.get(2).stringPath)) {
            params.put("shipmentImage3", images.get(2).stringPath);
        }

        // Logs the image list at debug level before sending.
        LogUtils.d(LOG_TAG, "-----" + images.toString());

        return postFormAsync("/after/exreturn/exreturn-sendinfosave", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }

    /**
     * 异步 取消售后
     */
    public Call asyncCancelReturn(int id, String returnType, final ResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // Cancels by the same exReturnId and returnType pair that asyncGetOutTime sends.
        params.put("exReturnId", id);
        params.put("returnType", returnType);

        return postFormAsync("/after/exreturn/exreturn-cancel", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<Object>>() {
                });
    }
}
