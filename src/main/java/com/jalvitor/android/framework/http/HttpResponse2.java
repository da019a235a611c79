/*
 * Result handed to HttpCallback: a numeric code, message, payload and raw text.
 */
package com.jalvitor.android.framework.http;

public class HttpResponse2 implements HttpResult{


  /**
   * code值
   */
  public static final int SUCCESS_CODE = 1000;
  /**
   * 失败
   */
  public static final int FAIL_CODE = 0;
  /**
   * 请求错误
   */
  public static final int ERROR_CODE = -1;

  /**
   * Starts as SUCCESS_CODE, so an instance counts as successful until another code is set.
   */
  public int code = SUCCESS_CODE;
  public String message;
  public Object data;

  public HttpResponse2() {
    this.code = SUCCESS_CODE;
  }

  public HttpResponse2(int code) {
    this.code = code;
  }

  /**
   * 网络原始数据
   */
  public String httpResult;

  @Override
  public String getHttpResult() {
    // Never returns null; an unset raw result reads as an empty string.
    return httpResult == null ? "" : httpResult;
  }

  @Override
  public boolean isSuccess() {
    return (SUCCESS_CODE == code);
  }
}
