/*
 * Contract for request results: raw response text and a success flag.
 */
package com.jalvitor.android.framework.http;

/**
 * http请求结果
 */
public interface HttpResult {

    public String getHttpResult();

    public boolean isSuccess();
}
