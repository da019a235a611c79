/*
 * Holds a reply's status code, tip message and untyped data payload.
 */
package com.dralelor.smartpay.sdk.entity;

public class ApiResponse {

    private String tip;
    private String code;
    private Object data;

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getTip() {
        return tip;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        // Only the tip is returned, so logging or concatenating a response shows its message
        // without the code or data.
        return this.tip;
    }
}
