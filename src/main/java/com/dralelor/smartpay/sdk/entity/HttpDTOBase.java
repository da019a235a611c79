/*
 * Request descriptor held as a string-keyed map, with reserved keys for the business code, request
 * URI, dialog-continuation status and upload files. The flags for showing, cancelling and closing
 * a dialog are plain fields rather than map entries, so HashMap equality and entry copies ignore
 * them. Reads through getString turn absent or null-like values into an empty string.
 */
package com.dralelor.smartpay.sdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import app.webview.ObjectUtils;

public class HttpDTOBase extends HashMap<String, Object> implements Serializable {

    public static final String BSCODE = "BSCODE";
    public static final String URI = "REQUEST_URI";
    public static final String DIALOG_CONTINUATION = "REQUEST_DIALOG_CONTI";
    public static final String UPLOAD_FILES_KEY = "UPLOAD_FILES_KEY";
    public static final long serialVersionUID = 1L;

    /**
     * By default a dialog is shown and the user cannot cancel it.
     */
    private boolean needShowDialog = true;

    private boolean canCancel = false;

    /**
     * 是否需要关闭滚动框, 默认 true
     */
    private boolean needCloseDialog = true;

    /**
     * Goes through getString, so an unset code yields "" rather than null.
     */
    public String getBsCode() {
        return getString(BSCODE);
    }

    public boolean getDialogContinuationStatus() {
        Object result = getValue(DIALOG_CONTINUATION);
        // An unset status counts as false, while a stored non-Boolean value would fail the cast
        // below.
        if (null == result) {
            return false;
        } else {
            return (boolean) result;
        }
    }

    public String getString(String key) {
        // A missing key, the text "null" and JSONObject.NULL are treated alike, so a field parsed
        // from JSON null returns "" rather than "null".
        if (super.get(key) == null || "null".equals(super.get(key)) || JSONObject.NULL.equals(super.get(key))) {
            return "";
        } else {
            return ObjectUtils.objToString(super.get(key));
        }
    }

    public String getUri() {
        return getString(URI);
    }

    public Object getValue(String key) {
        return super.get(key);
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isNeedCloseDialog() {
        return needCloseDialog;
    }

    public boolean isNeedShowDialog() {
        return needShowDialog;
    }

    public void setBsCode(String bsCode) {
        super.put(BSCODE, bsCode);
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setDialogContinuationStatus(boolean status) {
        super.put(DIALOG_CONTINUATION, status);
    }

    public void setNeedCloseDialog(boolean needCloseDialog) {
        this.needCloseDialog = needCloseDialog;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        this.needShowDialog = needShowDialog;
    }

    public void setUri(String uri) {
        super.put(URI, uri);
    }

    public void setValue(String key, Object value) {
        super.put(key, value);
    }

}
