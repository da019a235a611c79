/*
 * Base for the app's API classes. Each request helper merges the auth token and caller headers
 * with fixed language, currency, region and User-Agent headers, optionally encodes parameters as a
 * form body, and hands the call to an ApiClient2 bound to the server URL from resources.
 * RESPONSE_PARSER parses responses into ApiResult. The OkHttp client also gets a
 * TokenAuthenticator: when a response asks for authentication, it refreshes the active account's
 * token through AccountUtil, throttled across all clients. It then repeats the request with the
 * new "Token" header, or gives up if the token did not change.
 */
package com.dalderia.mall.api.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.util3.AccountUtil;
import app.util3.LogUtils;
import app.util3.UserAgentHelper;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalderia.mall.R;
import com.dalderia.mall.model.RegionItemModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ApiClient {
    public static final String LOG_TAG = LogUtils.makeLogTag(ApiClient.class);

    public static final ApiClient2.ResponseParser RESPONSE_PARSER = new ApiClient2.ResponseParser() {
        @Override
        public <T> ApiResult<T> parse(Response response, TypeReference<ApiResult<T>> type) throws IOException {
            // string() reads the whole body into memory and consumes it, so the body is logged
            // from this copy and cannot be read again.
            String value = response.body().string();
            LogUtils.d(LOG_TAG, String.format("[%s] Response Body: %s", response.request().urlString(), value));
            return ApiResult.parseJsonString(value, type);
        }
    };
    private Context context;
    private ApiClient2 httpClient;

    private String serverUrl;

    public ApiClient(Context context) {
        // Keeps the application context rather than the caller's; it is used for header building.
        this.context = context.getApplicationContext();
        serverUrl = context.getString(R.string.server_url);
        httpClient = new ApiClient2(serverUrl);
        httpClient.setResponseParser(RESPONSE_PARSER);
        httpClient.getClient().setConnectTimeout(15, TimeUnit.SECONDS);
        // OkHttp calls this authenticator when a response asks for credentials, typically HTTP
        // 401, and retries with whatever request it returns.
        httpClient.getClient().setAuthenticator(new TokenAuthenticator(context));
    }

    public static class TokenAuthenticator implements Authenticator {
        private static final AtomicBoolean refreshing = new AtomicBoolean(false);
        /**
         * Static, so the throttle is shared by every ApiClient and thread in the process. It
         * starts at 0, which lets the first challenge refresh at once.
         */
        private static final AtomicLong lastRefreshTime = new AtomicLong();
        private Context context;

        public TokenAuthenticator(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public Request authenticate(Proxy proxy, Response response) throws IOException {
            if (AccountUtil.isLogined(context)) {
                String refreshedAuthToken = null;
                // Locking on the class makes concurrent challenges queue here. The first one
                // refreshes, and the rest find lastRefreshTime recent and go straight to reading
                // the token it stored.
                synchronized (TokenAuthenticator.class) {
                    // Refresh at most once per 30 seconds; a failed refresh may be retried after 10 seconds.
                    if (lastRefreshTime.get() < System.currentTimeMillis() - 30 * 1000) {
                        if (AccountUtil.refreshAuthToken(context) == null) {
                            // Example: a failed refresh at t = 100 s stores 80 s, so the next
                            // attempt is allowed once now exceeds 110 s. A success at t = 100 s
                            // would allow the next attempt only after 130 s.
                            lastRefreshTime.set(System.currentTimeMillis() - 20 * 1000);
                        } else {
                            lastRefreshTime.set(System.currentTimeMillis());
                        }
                    }
                }
                // Read outside the lock, so a thread that skipped the refresh still picks up the
                // token another thread obtained.
                refreshedAuthToken = AccountUtil.getActiveAuthToken(context);
                // If the token equals the one this request already sent, nothing changed and null
                // is returned. OkHttp then hands the failed response to the caller instead of
                // retrying with the same credentials.
                if (refreshedAuthToken != null && !refreshedAuthToken.equals(response.request().header("Token"))) {
                    // header() replaces the stale "Token" the request carried
                    return response.request().newBuilder().header("Token", refreshedAuthToken).build();
                }
            }
            // Not logged in, or no new token: null tells OkHttp to stop and deliver the response
            // as is.
            return null;
        }

        @Override
        public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
            // Proxy authentication is not supported; returning null gives up on proxy challenges.
            return null;
        }
    }

    public static void cancelCall(@Nullable Call call) {
        // Accepts null and skips calls already canceled, so cleanup code can call it without
        // checks.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * The async helpers return the OkHttp Call, which callers can pass to cancelCall, and deliver
     * the result through the ApiClient2.ResultCallback. Each builds headers first, with the same
     * merge rules as the sync helpers below.
     */
    protected <T> Call postFileAsync(@NonNull final String urlPath, final MediaType mediaType, @NonNull final File file, @Nullable final String authToken, @Nullable final Map<String, String> headers, @Nullable final Object tag, @NonNull final ApiClient2.ResultCallback<T> callback, TypeReference<ApiResult<T>> type) {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.asyncPost(urlPath, requestHeaders, mediaType, file, tag, callback, type);
    }

    protected <T> Call postStreamAsync(@NonNull final String urlPath, final MediaType mediaType, @NonNull final String filename, @NonNull final InputStream in, @Nullable final String authToken, @Nullable final Map<String, String> headers, @Nullable final Object tag, @NonNull final ApiClient2.ResultCallback<T> callback, TypeReference<ApiResult<T>> type) {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.asyncPost(urlPath, requestHeaders, mediaType, filename, in, tag, callback, type);
    }

    protected <T> Call postBodyAsync(@NonNull final String urlPath, @NonNull RequestBody body, @Nullable final String authToken, @Nullable final Map<String, String> headers, @NonNull final ApiClient2.ResultCallback<T> callback, TypeReference<ApiResult<T>> type) {
        final Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.asyncPost(urlPath, requestHeaders, body, null, callback, type);
    }

    protected <T> Call getAsync(@NonNull String urlPath, @Nullable String authToken, @Nullable Map<String, String> headers, @Nullable Object tag, @NonNull final ApiClient2.ResultCallback<T> callback, TypeReference<ApiResult<T>> type) {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.asyncGet(urlPath, requestHeaders, tag, callback, type);
    }

    protected <T> Call postFormAsync(final @NonNull String urlPath, @NonNull final Map<String, Object> params, @Nullable final String authToken, @Nullable final Map<String, String> headers, @Nullable final Object tag, @NonNull final ApiClient2.ResultCallback<T> callback, TypeReference<ApiResult<T>> type) {
        // The form body is the URL-encoded string from buildQueryString, sent with
        // ApiClient2.FORM_TYPE.
        String body = buildQueryString(urlPath, params);
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.asyncPost(urlPath, requestHeaders, ApiClient2.FORM_TYPE, body, tag, callback, type);
    }

    protected Headers buildHeaders(String authToken, Map<String, String> headers) {
        // When the caller passes a map, the entries below are added to that map itself, not to a
        // copy.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // A null or empty token adds no Token header, so a Token entry supplied by the caller
        // survives. The four fixed headers below always overwrite caller entries with the same
        // names.
        if (!TextUtils.isEmpty(authToken)) {
            headers.put("Token", authToken);
        }
        headers.put("language", "en");
        headers.put("currency", "USD");
        // Region is the id of RegionItemModel's default region for this context, sent as a decimal
        // string.
        headers.put("region", String.valueOf(RegionItemModel.getDefaultRegion(context).id));
        headers.put("User-Agent", getUserAgent());
        return Headers.of(headers);
    }

    protected ApiClient2 getHttpClient() {
        return httpClient;
    }

    /**
     * Blocking counterparts of the async helpers. Network failures propagate as IOException, and
     * the parsed ApiResult is returned directly.
     */
    protected <T> ApiResult<T> postFile(@NonNull String urlPath, MediaType mediaType, @NonNull File file, @Nullable String authToken, @Nullable Map<String, String> headers, @Nullable Object tag, TypeReference<ApiResult<T>> type) throws IOException {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.syncPost(urlPath, requestHeaders, mediaType, file, tag, type);
    }

    protected <T> ApiResult<T> postStream(@NonNull String urlPath, MediaType mediaType, @NonNull String filename, @NonNull InputStream in, @Nullable String authToken, @Nullable Map<String, String> headers, @Nullable Object tag, TypeReference<ApiResult<T>> type) throws IOException {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.syncPost(urlPath, requestHeaders, mediaType, filename, in, tag, type);
    }

    protected <T> ApiResult<T> postBody(@NonNull String urlPath, @NonNull RequestBody body, @Nullable String authToken, @Nullable Map<String, String> headers, @Nullable Object tag, TypeReference<ApiResult<T>> type) throws IOException {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.syncPost(urlPath, requestHeaders, body, tag, type);
    }

    protected <T> ApiResult<T> getSync(@NonNull String urlPath, @Nullable String authToken, @Nullable Map<String, String> headers, @Nullable Object tag, TypeReference<ApiResult<T>> type) throws IOException {
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.syncGet(urlPath, requestHeaders, tag, type);
    }

    protected <T> ApiResult<T> postForm(final @NonNull String urlPath, @NonNull final Map<String, Object> params, @Nullable final String authToken, @Nullable final Map<String, String> headers, @Nullable final Object tag, TypeReference<ApiResult<T>> type) throws IOException {
        String body = buildQueryString(urlPath, params);
        Headers requestHeaders = buildHeaders(authToken, headers);
        return httpClient.syncPost(urlPath, requestHeaders, ApiClient2.FORM_TYPE, body, tag, type);
    }

    protected Context getContext() {
        return context;
    }

    protected String buildQueryString(@NonNull String urlPath, @Nullable Map<String, Object> params) {
        StringBuilder body = null;
        // Null params yield null, and an empty map yields an empty body; entries with an empty key
        // are skipped. Example: a=null, ids=["1","2"], q="x y", in that iteration order, encode to
        // "a=&ids=1&ids=2&q=x+y".
        if (params != null) {
            body = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    if (entry.getValue() == null) {
                        // The encoding exception cannot occur, because every Java platform
                        // supports UTF-8.
                        try {
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                        } catch (UnsupportedEncodingException ignore) {

                        }
                    } else if (entry.getValue() instanceof String[]) {
                        for (String value : (String[]) entry.getValue()) {
                            // The '&' before this entry was already appended above when body was
                            // non-empty, so one is added here only between values of the same
                            // array, which avoids "&&".
                            if (body.length() > 0 && body.charAt(body.length() - 1) != '&') {
                                body.append('&');
                            }
                            try {
                                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                            } catch (UnsupportedEncodingException ignore) {

                            }
                        }
                    } else if (entry.getValue() instanceof List) {
                        for (Object value : (List<?>) entry.getValue()) {
                            if (body.length() > 0 && body.charAt(body.length() - 1) != '&') {
                                body.append('&');
                            }
                            try {
                                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String) value, "UTF-8"));
                            } catch (UnsupportedEncodingException ignore) {

                            }
                        }
                    } else {
                        try {
                            // Other values go through String.valueOf, so numbers and booleans
                            // become their text form; for example, 3 becomes "3".
                            String value = String.valueOf(entry.getValue());
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException ignore) {

                        }
                    }
                }
            }
            LogUtils.d(ApiClient2.LOG_TAG, String.format("[POST] [%s] Request Body: %s", urlPath, body));
            return body.toString();
        } else {
            return null;
        }
    }

    protected String getUserAgent() {
        return UserAgentHelper.buildUserAgent(context);
    }

    public void setResponseParser(ApiClient2.ResponseParser responseParser) {
        // Replaces RESPONSE_PARSER for this client's later responses.
        httpClient.setResponseParser(responseParser);
    }

    public void setServerUrl(String serverUrl) {
        // Keeps the field and the ApiClient2 instance in step.
        this.serverUrl = serverUrl;
        httpClient.setServerUrl(this.serverUrl);
    }
}
