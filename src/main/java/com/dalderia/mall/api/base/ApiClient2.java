/*
 * Sends HTTP requests through OkHttp and turns each response into an ApiResult using a pluggable
 * ResponseParser. Every GET and POST entry point builds its Request the same way: it prefixes the
 * URL with serverUrl, replaces the headers when some are given and attaches the tag. It then hands
 * the Request to executeCall for a blocking result, or to enqueueCall, which returns a Call whose
 * outcome reaches a ResultCallback. The file, stream, string and byte overloads only build a body
 * and delegate to the RequestBody overload. Instances share one static OkHttpClient by default, so
 * interceptors and TLS settings applied to it reach every instance that has no client of its own,
 * and setResponseParser must run before any request.
 */
package com.dalderia.mall.api.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.util3.LogUtils;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * HTTP 客户端
 */
public class ApiClient2 {
    public static final String LOG_TAG = LogUtils.makeLogTag(ApiClient2.class);

    public static final String TOKEN_HEADER = "Token";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String LANGUAGE_HEADER = "language";
    public static final String CURRENCY_HEADER = "currency";
    public static final String REGION_HEADER = "region";

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");
    public static final MediaType PNG_TYPE = MediaType.parse("image/png");
    public static final MediaType BMP_TYPE = MediaType.parse("image/bmp");
    public static final MediaType GIF_TYPE = MediaType.parse("image/gif");
    public static final MediaType ZIP_TYPE = MediaType.parse("application/zip");

    /**
     * Default client of every instance; the static interceptor methods change this one object, and
     * so do the certificate pinner and connection spec setters until setHttpClient is called.
     */
    private static final OkHttpClient SHARED_CLIENT = new OkHttpClient();

    /**
     * Bound to the main looper, so each onPost* callback runs on the UI thread after its matching
     * worker-thread callback.
     */
    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 网络访问结果回调接口
     *
     * @param <T> 回调的数据类型
     */
    public static interface ResultCallback<T> {

        /**
         * Runs before onPostFailure, which gets the same request and error on the main thread;
         * enqueueCall calls it on OkHttp's callback thread.
         */
        @WorkerThread
        void onFailure(@NonNull Request request, Throwable t);

        @UiThread
        void onPostFailure(@NonNull Request request, Throwable t);

        /**
         * Receives a result that already carries its request, response and tag; if this method
         * throws, enqueueCall reports the exception through the failure callbacks instead, and
         * onPostResponse is not posted.
         */
        @WorkerThread
        void onResponse(@NonNull ApiResult<T> result);

        @UiThread
        void onPostResponse(@NonNull ApiResult<T> result);
    }

    /**
     * Empty worker-thread callbacks, so a subclass only has to implement the two UI-thread
     * methods.
     */
    public abstract static class SimpleResponseCallback<T> implements ResultCallback<T> {

        @Override
        public void onFailure(@NonNull Request request, Throwable t) {

        }

        @Override
        public void onResponse(@NonNull ApiResult<T> result) {

        }
    }

    /**
     * Used for every call once set by setResponseParser; a null return is reported as a failure on
     * the async path and replaced by an UNKNOWN-coded result on the sync path.
     */
    public static interface ResponseParser {

        <T> ApiResult<T> parse(Response response, TypeReference<ApiResult<T>> typeReference) throws IOException;
    }

    /**
     * Prefix that resolveUrl puts in front of every request path; when it is empty or null, paths
     * are used as given.
     */
    private String serverUrl;
    private OkHttpClient client = SHARED_CLIENT;
    private ResponseParser responseParser;

    public ApiClient2(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    protected static OkHttpClient getSharedClient() {
        return SHARED_CLIENT;
    }

    /**
     * Adds the interceptor to the shared client's network interceptor list, so it applies to the
     * requests of every instance still using the shared client; a different client passed to
     * setHttpClient keeps its own list.
     */
    protected static void addInterceptor(Interceptor interceptor) {
        SHARED_CLIENT.networkInterceptors().add(interceptor);
    }

    protected static void removeInterceptor(Interceptor interceptor) {
        SHARED_CLIENT.networkInterceptors().remove(interceptor);
    }

    protected OkHttpClient getClient() {
        return client;
    }

    /**
     * Sets the pinner on whichever client this instance currently uses, which is the shared static
     * client unless setHttpClient ran first, so by default the change reaches every instance.
     */
    public void setCertificatePinner(CertificatePinner certificatePinner) {
        client.setCertificatePinner(certificatePinner);
    }

    /**
     * Has the same scope as setCertificatePinner: by default it changes the shared client.
     */
    public void setConnectionSpecs(List<ConnectionSpec> connectionSpecs) {
        client.setConnectionSpecs(connectionSpecs);
    }

    /**
     * Replaces the client for this instance only; from then on this instance no longer uses the
     * shared client or its interceptors.
     */
    public void setHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void setResponseParser(ResponseParser responseParser) {
        this.responseParser = responseParser;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Blocks the calling thread until the response has been parsed; transport and read errors are
     * thrown as IOException, while a null parse still returns a non-null result.
     */
    public <T> ApiResult<T> syncGet(String url, @Nullable Headers headers,
                                    @Nullable Object tag, TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(resolveUrl(url));
        applyHeaders(builder, headers);
        builder = builder.tag(tag);

        return executeCall(builder.build(), typeReference);
    }

    public <T> ApiResult<T> syncPost(String url, @Nullable Headers headers,
                                     @Nullable MediaType contentType, @NonNull File file,
                                     @Nullable Object tag, TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        // Sends the file as a single multipart form part named file, with the file's own name as
        // its filename.
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), RequestBody
                .create(contentType, file));

        return syncPost(url, headers, builder.build(), tag, typeReference);
    }

    public <T> ApiResult<T> syncPost(String url, @Nullable Headers headers,
                                     @Nullable MediaType contentType, @NonNull String filename,
                                     @NonNull InputStream stream, @Nullable Object tag,
                                     TypeReference<ApiResult<T>> typeReference) throws IOException {
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        byte[] bytes = null;

        // Reads the whole stream into memory in 128-byte chunks before the request is built; a
        // read error propagates as IOException, and no request is sent.
        if (stream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[128];
            int count;

            while ((count = stream.read(b)) > 0) {
                out.write(b, 0, count);
            }

            bytes = out.toByteArray();
        }

        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\"; filename=\"" + filename + "\""), RequestBody
                .create(contentType, bytes));

        return syncPost(url, headers, builder.build(), tag, typeReference);
    }

    public <T> ApiResult<T> syncPost(String url, @Nullable Headers headers,
                                     @Nullable MediaType contentType, @NonNull String content,
                                     @Nullable Object tag, TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        return syncPost(url, headers, RequestBody.create(contentType, content), tag, typeReference);
    }

    public <T> ApiResult<T> syncPost(String url, @Nullable Headers headers,
                                     @Nullable MediaType contentType, @NonNull byte[] bytes,
                                     @Nullable Object tag, TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        return syncPost(url, headers, RequestBody.create(contentType, bytes), tag, typeReference);
    }

    /**
     * Every synchronous POST overload ends here, and the request is built exactly as in syncGet
     * except for the body.
     */
    public <T> ApiResult<T> syncPost(String url, @Nullable Headers headers,
                                     @NonNull RequestBody body, @Nullable Object tag,
                                     TypeReference<ApiResult<T>> typeReference) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        builder.url(resolveUrl(url));
        applyHeaders(builder, headers);
        builder = builder.tag(tag);

        return executeCall(builder.build(), typeReference);
    }

    /**
     * Returns the enqueued Call at once, so the caller can cancel it; the outcome arrives through
     * resultCallback.
     */
    public <T> Call asyncGet(String url, @Nullable Headers headers, @Nullable Object tag,
                             @NonNull ResultCallback<T> resultCallback,
                             TypeReference<ApiResult<T>> typeReference) {
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(resolveUrl(url));
        applyHeaders(builder, headers);
        builder = builder.tag(tag);

        return enqueueCall(builder.build(), resultCallback, typeReference);
    }

    public <T> Call asyncPost(String url, @Nullable Headers headers,
                              @Nullable MediaType contentType, @NonNull File file,
                              @Nullable Object tag, @NonNull ResultCallback<T> resultCallback,
                              TypeReference<ApiResult<T>> typeReference) {
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), RequestBody
                .create(contentType, file));

        return asyncPost(url, headers, builder.build(), tag, resultCallback, typeReference);
    }

    public <T> Call asyncPost(String url, @Nullable Headers headers,
                              @Nullable MediaType contentType, @NonNull String filename,
                              @NonNull InputStream stream, @Nullable Object tag,
                              @NonNull ResultCallback<T> resultCallback,
                              TypeReference<ApiResult<T>> typeReference) {
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        byte[] bytes = null;

        if (stream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[128];
            int count;

            // Unlike syncPost, a stream read failure is not thrown here but turned into callbacks
            // on the spot.
            try {
                while ((count = stream.read(b)) > 0) {
                    out.write(b, 0, count);
                }
                bytes = out.toByteArray();
            } catch (final IOException e) {
                // Builds a request with an empty body but the same URL, headers and tag, only so
                // that the failure callbacks have a Request to report; it is never executed.
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.post(RequestBody.create(contentType, new byte[0]));
                requestBuilder.url(resolveUrl(url));
                applyHeaders(requestBuilder, headers);
                requestBuilder = requestBuilder.tag(tag);
                final Request request = requestBuilder.build();

                // On this path onFailure runs on the caller's own thread rather than an OkHttp
                // thread, and onPostFailure is then posted to the main thread.
                resultCallback.onFailure(request, e);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onPostFailure(request, e);
                    }
                });
                // Returns a Call that was created but never enqueued, so this path has the same
                // return type as the success path.
                return client.newCall(request);
            }
        }

        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\"; filename=\"" + filename + "\""), RequestBody
                .create(contentType, bytes));

        return asyncPost(url, headers, builder.build(), tag, resultCallback, typeReference);
    }

    public <T> Call asyncPost(String url, @Nullable Headers headers,
                              @Nullable MediaType contentType, @NonNull String content,
                              @Nullable Object tag, @NonNull ResultCallback<T> resultCallback,
                              TypeReference<ApiResult<T>> typeReference) {
        return asyncPost(url, headers, RequestBody.create(contentType, content), tag, resultCallback,
                typeReference);
    }

    public <T> Call asyncPost(String url, @Nullable Headers headers,
                              @Nullable MediaType contentType, @NonNull byte[] bytes,
                              @Nullable Object tag, @NonNull ResultCallback<T> resultCallback,
                              TypeReference<ApiResult<T>> typeReference) {
        return asyncPost(url, headers, RequestBody.create(contentType, bytes), tag, resultCallback,
                typeReference);
    }

    /**
     * Every asynchronous POST overload ends here.
     */
    public <T> Call asyncPost(String url, @Nullable Headers headers,
                              @NonNull RequestBody body, @Nullable Object tag,
                              @NonNull ResultCallback<T> resultCallback,
                              TypeReference<ApiResult<T>> typeReference) {
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        builder.url(resolveUrl(url));
        applyHeaders(builder, headers);
        builder = builder.tag(tag);

        return enqueueCall(builder.build(), resultCallback, typeReference);
    }

    /**
     * 异步发送网络请求
     *
     * @param request        请求
     * @param <T>            回调的数据类型
     * @param resultCallback 回调函数
     */
    private <T> Call enqueueCall(final Request request,
                                 final ResultCallback<T> resultCallback,
                                 final TypeReference<ApiResult<T>> typeReference) {
        // The Call is enqueued before it is returned, so callbacks may already be running by the
        // time the caller receives it.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // The worker-thread callback finishes before the UI-thread callback is even
                // posted.
                resultCallback.onFailure(request, e);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onPostFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // Any exception from here on, whether from parsing or from
                    // resultCallback.onResponse, lands in the catch below and is reported as a
                    // failure wrapped in IOException.
                    final ApiResult<T> result = parseResponse(response, typeReference);

                    if (result == null) {
                        // A null parse goes through this Callback's own onFailure with the
                        // original request, so both failure callbacks fire.
                        onFailure(request, new IOException("result is null"));
                    } else {
                        // Attaches the request carried by the response, the response itself and
                        // that request's tag; ApiResult.isSuccess needs the response to be set.
                        result.setRequest(response.request());
                        result.setResponse(response);
                        result.setTag(response.request().tag());

                        resultCallback.onResponse(result);
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onPostResponse(result);
                            }
                        });
                    }
                } catch (Exception e) {
                    onFailure(request, new IOException(e));
                }
            }
        });

        return call;
    }

    /**
     * 同步发送网络请求
     *
     * @param request 请求
     * @param <T>     回调的数据类型
     * @return 网络访问结果
     */
    private <T> ApiResult<T> executeCall(Request request,
                                         TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        // Logs the method and the resolved URL, for example "[GET] url: base/items".
        LogUtils.d(LOG_TAG, String.format("[%s] url: %s", request.method(), request.urlString()));

        Call call = client.newCall(request);
        Response response = call.execute();

        ApiResult<T> result = parseResponse(response, typeReference);

        // A null parse becomes an empty result with code UNKNOWN, so synchronous callers always
        // get a non-null ApiResult, and its isSuccess is false.
        if (result == null) {
            result = new ApiResult<T>();
            result.setCode(RespCode.UNKNOWN);
        }

        result.setRequest(response.request());
        result.setResponse(response);
        result.setTag(response.request().tag());

        return result;
    }

    private <T> ApiResult<T> parseResponse(Response response,
                                           TypeReference<ApiResult<T>> typeReference)
            throws IOException {
        // There is no null check here, so setResponseParser must be called before the first
        // request.
        return responseParser.parse(response, typeReference);
    }

    private String resolveUrl(@NonNull String url) {
        // Plain concatenation with no slash handling: serverUrl "base/" and url "items" give
        // "base/items", while "base" and "items" give "baseitems".
        if (!TextUtils.isEmpty(serverUrl)) {
            url = serverUrl + url;
        }

        return url;
    }

    private void applyHeaders(Request.Builder builder, Headers headers) {
        // Builder.headers replaces every header set earlier on this builder; null leaves the
        // builder untouched, and no default headers are added here.
        if (headers != null) {
            builder.headers(headers);
        }
    }
}
