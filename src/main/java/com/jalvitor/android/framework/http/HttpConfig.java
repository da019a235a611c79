/*
 * Plain settings holder read by HttpClient on each request; fields default to null.
 */
package com.jalvitor.android.framework.http;

public class HttpConfig {

    public String baseUrl;

    /**
     * 客户端的AppId
     */
    public String appId;
    public String publicKey;

    public String userAgent;
}
