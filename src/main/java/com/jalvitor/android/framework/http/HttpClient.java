/*
 * Sends HTTP requests through one OkHttpClient shared by all instances, configured once with a
 * 20-second connect timeout and retry on connection failure. Each instance carries an HttpConfig
 * (base URL, app id, public key, user agent) and a list of extra headers. The body-based post
 * copies those headers and the user agent into the request, while the string post encrypts the
 * payload, Base64-encodes it and sends it as a form to config.baseUrl. Asynchronous calls go
 * through enqueue, which returns the Call so callers can later pass it to cancel; excute runs
 * synchronously on the calling thread.
 */
package com.jalvitor.android.framework.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import app.callback.HttpCallback;
import app.util.RsaUtils;
import app.util2.Base64Utils;
import app.util3.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static final String TAG = "HttpUtils" ;
    private static final int CONNECT_TIMEOUT_SECONDS = 20;
    private static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Static, so its settings are shared by every HttpClient instance.
     */
    private static OkHttpClient client = new OkHttpClient();
    private Context context;
    private HttpConfig config;

    /**
     * Extra headers applied only by post(url, body, callback); download does not read this list.
     */
    private ArrayList<HttpHeader> headers = new ArrayList<HttpHeader>(1);


    static {
        // Runs once when the class loads, before any instance can issue a call.
        client.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // 设置自动重试
        client.setRetryOnConnectionFailure(true);
    }

    public HttpClient(@NonNull Context context, @NonNull HttpConfig config){
        this.context = context;

        this.config = config;
    }

    /**
     * 下载：GET url，成功时 data 为响应的字节；回调在网络线程执行
     */
    public void download(String url, final HttpCallback callback){
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // Only a non-empty user agent is set here; the headers list is not applied to downloads.
        if (!TextUtils.isEmpty(this.config.userAgent))
            requestBuilder.header(USER_AGENT_HEADER, this.config.userAgent);
        enqueue(requestBuilder.build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures map to ERROR_CODE with the exception text as message, and
                // data stays null.
                HttpResponse2 result = new HttpResponse2(HttpResponse2.ERROR_CODE);
                result.message = "" + e;
                callback.onFailure(result);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Any HTTP response counts as delivered: a 2xx status yields SUCCESS_CODE, others
                // FAIL_CODE, e.g. a 404 reaches onFailure with its body bytes in data.
                HttpResponse2 result = new HttpResponse2(response.isSuccessful()
                        ? HttpResponse2.SUCCESS_CODE : HttpResponse2.FAIL_CODE);
                result.message = response.message();
                // Reads the whole body into memory on the network thread.
                result.data = response.body().bytes();
                if (result.isSuccess())
                    callback.onSuccess(result);
                else
                    callback.onFailure(result);
            }
        });
    }

    /**
     * 取消
     */
    public void cancel(Call call){
        call.cancel();
    }

    /**
     * 提交数据
     */
    public Call enqueue(Request request, Callback callback){
        // OkHttp runs the callback on its dispatcher thread, not the Android main thread.
        Call call = client.newCall(request);

        call.enqueue(callback);

        return call;
    }

    public Response excute(Request request)
            throws IOException {
        Call call = client.newCall(request);

        // Blocks until the response arrives, so it must not run on the Android main thread.
        return call.execute();
    }

    /**
     * 加密提交数据
     */
    private Call postEncrypted(@NonNull RequestParams params, Callback callback){
        // Field names come from the RequestParams key fields, so the server sees appId, requestUrl
        // and requestData unless those keys are changed.
        RequestBody form = new FormEncodingBuilder()
                .add(params.keyAppId, params.appId)
                .add(params.keyRequestUrl, params.requestUrl)
                .add(params.keyRequestData, params.requestData)
                .build();

        // Encrypted posts always target the configured base URL; the logical endpoint travels
        // inside the form as requestUrl.
        return post(config.baseUrl, form, callback);
    }
    /**
     * 提交数据
     */
    public Call post(@NonNull String url, @NonNull RequestBody requestBody, Callback callback){
        Request.Builder requestBuilder = new Request.Builder();
        int size = headers.size();
        // header() replaces earlier values of the same name, so of two list entries sharing a name
        // the later one wins.
        for (int i = 0; i <size; i++) {
            HttpHeader httpHeader = headers.get(i);
            requestBuilder.header(httpHeader.name, httpHeader.value);
        }
        Request request;
        // A configured user agent overrides any User-Agent entry from the headers list;
        // removeHeader before addHeader leaves exactly one value.
        if (!TextUtils.isEmpty(this.config.userAgent))
            request = requestBuilder.url(url)

                    .post(requestBody)
                    .removeHeader(USER_AGENT_HEADER)
                    .addHeader(USER_AGENT_HEADER, this.config.userAgent)
                    .build();
        else
            request = requestBuilder.url(url)
                    .post(requestBody)
                    .build();

        return enqueue(request, callback);
    }

    /**
     * 提交form格式的数据，数据经过加密后发送
     */
    public Call post(@NonNull String requestUrl, @NonNull String requestData, Callback callback) {
        RequestParams params = new RequestParams();
        try {
            // A missing app id or public key is only logged; the request still proceeds.
            if (TextUtils.isEmpty(config.appId)) {
                LogUtils.e("current project appid is null, please set 'AppId' first!");
            }

            if (TextUtils.isEmpty(config.publicKey)) {
                LogUtils.e("current project publicKey is null, please set 'publicKey' first!");
            }

            params.appId = config.appId;
            params.requestUrl = requestUrl;

            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] input = requestData.getBytes();

            //加密
            byte[] output = RsaUtils.encryptByPublicKey(input, config.publicKey);

            // If any step throws, the error is logged and postEncrypted still runs with whatever
            // fields were set, so requestData may still be null.
            params.requestData = Base64Utils.encode(output);

        } catch (Exception e) {
            LogUtils.e("" + e);
        }

        return postEncrypted(params, callback);
    }

    public void setHeader(@NonNull HttpHeader header){
        // Relies on HttpHeader.equals, so a header with the same name and value is added once,
        // while the same name with a different value becomes a second entry.
        if(!headers.contains(header))
            headers.add(header);
    }

    public void setUserAgent(@NonNull String ua){
        // Writes into the HttpConfig object itself, so every other holder of that config sees the
        // new value.
        config.userAgent = ua;
    }

    public void setHttpConfig(HttpConfig config){
        // Affects only requests built after this call.
        this.config = config;
    }
}
