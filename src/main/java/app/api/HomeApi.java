/*
 * Fetches the home page modules with a GET through the inherited getAsync and parses the reply
 * into a list of HomeModuleModel. A second method requests a full test URL instead of a server
 * path. get returns a lazily created shared instance.
 */
package app.api;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.module.index.HomeModuleModel;

import app.util3.AccountUtil;

import java.util.ArrayList;

/**
 * @discription 首页API
 */
public class HomeApi extends ApiClient {
    private static volatile HomeApi instance;
    private static final Object lock = new Object();

    /**
     * The constructor is public, so code can also build instances outside get; those are separate
     * from the cached one.
     */
    public HomeApi(Context context) {
        super(context);
    }

    /**
     * Double-checked creation of the cached instance, relying on the volatile field for the
     * unlocked read.
     */
    public static HomeApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HomeApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 首页数据
     */
    public Call asynGetIndex(final ResultCallback<ArrayList<HomeModuleModel>> resultCallback) {

        return getAsync(
                "/view/home/main",
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                HomeModuleModel.TYPE_REFERENCE_LIST
        );
    }

    /**
     * 测试数据
     */
    public Call asynTestGetIndex(final ResultCallback<ArrayList<HomeModuleModel>> resultCallback) {
        // Clears the server URL on the client from getHttpClient before a full URL is passed in
        // place of a path; nothing in this method restores it.
        getHttpClient().setServerUrl(null);

        return getAsync(
                "http://beta.json-generator.com/api/json/get/4JsEEYLWe?delay=1000",
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                HomeModuleModel.TYPE_REFERENCE_LIST
        );
    }

}
