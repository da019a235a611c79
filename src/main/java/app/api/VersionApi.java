/*
 * Asks the server for app update info with a GET to the settings version path, through the shared
 * instance from get(Context).
 */
package app.api;

import android.content.Context;

import app.util2.AppUtils;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.VersionInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本升级相关接口
 */
public class VersionApi extends ApiClient {
    private static VersionApi instance;
    private static final Object lock = new Object();

    /**
     * Builds one instance while holding lock; the first Context passed is the one kept.
     */
    public static VersionApi get(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new VersionApi(context);
            }
            return instance;
        }
    }

    private VersionApi(Context context) {
        super(context);
    }

    /**
     * 异步检测更新
     */
    public Call asyncUpdate(final ResultCallback<VersionInfoModel> callback) {
        Map<String, Object> params = new HashMap<>(1);
        // The installed version code is read through AppUtils and systemType is fixed at 1.
        params.put("versionCode", AppUtils.getVersionCode(getContext()));
        params.put("systemType", 1);

        // No auth token is passed, and the reply is parsed as ApiResult<VersionInfoModel>.
        return getAsync("/view/settings/getversionupate", null, null, null, callback,
                new TypeReference<ApiResult<VersionInfoModel>>() {
                });
    }
}
