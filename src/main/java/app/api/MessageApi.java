/*
 * Sends the buyer's system-message requests: the unread message count, the message list and the
 * detail of one message. A caller gets the shared client from get(Context). Each method builds a
 * small form map from its argument and attaches the active auth token. It then hands off to the
 * inherited postFormAsync and returns that Call, while the parsed result goes to the callback.
 */
package app.api;

import android.content.Context;

import app.util3.AccountUtil;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.MsgModel;

import java.util.HashMap;
import java.util.Map;

public class MessageApi extends ApiClient {


    /**
     * Single shared client, created on the first get call and never reset afterwards.
     */
    private static MessageApi instance;
    private static final Object lock = new Object();

    /**
     * Lazily creates the instance while holding lock, so racing first callers still build only
     * one; the Context from that first call is the one given to the constructor, and later
     * arguments are ignored.
     */
    public static MessageApi get(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MessageApi(context);
            }
            return instance;
        }
    }

    private MessageApi(Context context) {
        super(context);
    }

    /**
     * 异步获取买家消息数量
     */
    public Call asyncGetMessageCount(int buyerId, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("buyerId", buyerId);


        // The token is read anew for each request rather than stored in the client, and the
        // anonymous TypeReference subclass keeps the ApiResult<String> generic type at runtime so
        // fastjson can parse the reply into it.
        return postFormAsync("/after/systemmsg/messagecount", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<String>>() {
                });
    }

    /**
     * 异步获取消息详情
     */
    public Call asyncGetMessageDetail(int id, final ResultCallback<MsgModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);

        return postFormAsync("/after/systemmsg/systemmsg-detail", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<MsgModel>>() {
                });
    }

    /**
     * 异步获取消息列表
     */
    public Call asyncGetMessageList(int buyerId, final ResultCallback<MsgModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("buyerId", buyerId);

        return postFormAsync("/after/systemmsg/systemmsg-list", params,
                AccountUtil.getActiveAuthToken(getContext()), null, null, callback,
                new TypeReference<ApiResult<MsgModel>>() {
                });
    }
}
