/*
 * Sends one feedback message for a buyer by posting buyerId, message, email and client type with
 * the active auth token. The reply is parsed as an untyped ApiResult. A single lazily created
 * instance serves all callers.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @discription 意见反馈接口
 */
public class FeedbackApi extends ApiClient {
    private static volatile FeedbackApi instance;
    private static final Object lock = new Object();

    private FeedbackApi(Context context) {
        super(context);
    }

    /**
     * Lazily builds the one shared instance; because the field is volatile, the unlocked check
     * sees a fully built object.
     */
    public static FeedbackApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FeedbackApi(context);
                }
            }
        }
        return instance;
    }
    /**
     * 意见反馈接口
     * @param buyerId user_id
     * @param message 信息内容
     * @param email user email
     * @param type 0：android 1：ios 2：微信 3：pc
     */
    public Call asyncFeedback(int buyerId, String message, String email, String type, ResultCallback<Object> resultCallback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("buyerId", buyerId);
        params.put("message", message);
        params.put("email", email);
        // type is a String even though its values are the small codes listed above, so a caller
        // passes "0", not the int 0.
        params.put("type", type);

        return postFormAsync("/after/buyerinfo/feedback",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>() {}
        );
    }
}
