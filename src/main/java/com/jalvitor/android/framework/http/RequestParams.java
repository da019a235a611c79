/*
 * Holds the three values of an encrypted request and the form field names they are sent under.
 */
package com.jalvitor.android.framework.http;

import app.util3.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 请求参数
 *
 */
public class RequestParams {
    /**
     * 客户端的AppId
     */
    public String appId;

    /**
     * 请求url的接口
     */
    public String requestUrl;

    /**
     * 请求的数据参数
     */
    public String requestData;

    /**
     * 请求数据的参数名
     */
    public String keyAppId = "appId";
    /**
     * Changing a key renames that form field in the encrypted post of HttpClient.
     */
    public String keyRequestUrl = "requestUrl";
    public String keyRequestData = "requestData";

    @Override
    public String toString() {
        String request = null;
        try {
            // Only requestData is URL-encoded; appId and requestUrl are inserted as they are, with
            // no escaping of & or =.
            request = MessageFormat.format("appId={0}&requestUrl={1}&requestData={2}", appId, requestUrl, URLEncoder.encode(requestData, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("" + e);
        }
        // Stays null if UTF-8 encoding is reported unsupported.
        return request;
    }
}
