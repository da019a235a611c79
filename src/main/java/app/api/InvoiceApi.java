/*
 * Manages a buyer's saved invoices: listing them, deleting one by id and saving one. Each call
 * posts a form through the inherited postFormAsync with the active auth token and a fastjson
 * TypeReference for the reply. The list call sends an empty form and relies on the token alone.
 * The save call takes the invoice as one pre-built string under buyerInvoice, so the caller
 * decides its encoding. get creates one instance lazily, and that instance holds the application
 * context.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.InvoiceModel;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @discription 发票API
 */
public class InvoiceApi extends ApiClient {

    /**
     * Volatile so that the unlocked read in get never sees a partly built instance.
     */
    private static volatile InvoiceApi instance;
    private static final Object lock = new Object();

    /**
     * Keeps the application context, so the shared instance does not hold on to an Activity passed
     * to get.
     */
    private InvoiceApi(Context context) {
        super(context.getApplicationContext());
    }

    public static InvoiceApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InvoiceApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取发票列表
     */
    public Call asyncGetInvoiceList(ResultCallback<List<InvoiceModel>> resultCallback){

        // An empty form: the invoices are chosen by the account behind the token.
        Map<String, Object> params = new HashMap<>(1);

        return postFormAsync("/after/buyerInvoice/invoicelist",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<List<InvoiceModel>>>(){});
    }

    /**
     * 删除发票
     */
    public Call asyncDelInvoice(int invoiceId, ResultCallback<Object> resultCallback){

        Map<String, Object> params = new HashMap<>(1);
        // The id is sent as an int, and the reply is parsed as an untyped ApiResult.
        params.put("invoiceId", invoiceId);

        return postFormAsync("/after/buyerInvoice/deleteinvoice",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>(){});
    }

    /**
     * 保存发票
     */
    public Call asyncAddInvoice(String buyerInvoice, ResultCallback<Object> resultCallback){

        Map<String, Object> params = new HashMap<>(1);
        // The whole invoice travels as a single string field; this method neither builds nor
        // checks it.
        params.put("buyerInvoice", buyerInvoice);

        return postFormAsync("/after/buyerInvoice/saveinvoice",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>(){});
    }
}
