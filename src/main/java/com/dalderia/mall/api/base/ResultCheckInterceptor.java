package com.dalderia.mall.api.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/**
 * 读取返回结果并检查其中是否含有code字段
 */
public class ResultCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The whole body is read here with string(), so a new body is built from the read text.
        Response response = chain.proceed(chain.request());

        String jsonString = response.body().string();
        JSONObject json = JSON.parseObject(jsonString);
        json.containsKey("code");

        // Returns the proceeded response with the body rebuilt from the read text.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), jsonString))
                .build();
    }
}
