/*
 * Uploads an avatar file or a return-item image stream with the active auth token, parsing each
 * reply through a TypeReference into an ApiResult. It keeps one shared instance through
 * double-checked locking on a volatile field, as BuyerApi does.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.module.personalcenter.model.ImageModel;
import com.dalderia.mall.module.personalcenter.model.UploadImageModel;

import java.io.File;
import java.io.InputStream;

import app.constants.ApiPaths;
import app.util3.AccountUtil;

/**
 * 文件上传api.
 *
 */
public class UploadApi extends ApiClient {

    private static volatile UploadApi instance;
    private static final Object lock = new Object();

    public static UploadApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UploadApi(context);
                }
            }
        }
        return instance;
    }

    public UploadApi(Context context) {
        super(context);
    }

    public Call uploadPicture(File file, ApiClient2.ResultCallback<String> callback) {
        // The literal path equals ApiPaths.CHANGE_AVATAR_URL. The file is declared as JPEG_TYPE
        // whatever its real format.
        return postFileAsync("/after/buyerinfo/changeavatar", ApiClient2.JPEG_TYPE,
                file, AccountUtil.getActiveAuthToken(getContext()), null,
                null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call uploadReturnPicture(int returnType, String fileName,
                    InputStream inputStream, ImageModel model,
                    ApiClient2.ResultCallback<UploadImageModel> callback) {
        // returnType fills the single %d in UPLOAD_RETURN_IMAGE_URL, so 2 gives
        // /after/exreturn/upload-returnImage?returnType=2. model is handed to postStreamAsync
        // along with fileName and the stream.
        return postStreamAsync(String.format(ApiPaths.UPLOAD_RETURN_IMAGE_URL, returnType),
                ApiClient2.JPEG_TYPE, fileName, inputStream,
                AccountUtil.getActiveAuthToken(getContext()), null, model, callback,
                new TypeReference<ApiResult<UploadImageModel>>() {});
    }
}
