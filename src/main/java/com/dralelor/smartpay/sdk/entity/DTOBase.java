/*
 * String-keyed map used as a data object, with a reserved UPDATE_FLAG entry that is set to false
 * on construction.
 */
package com.dralelor.smartpay.sdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import app.webview.ObjectUtils;

/**
 * DTO 基类
 */
public class DTOBase extends HashMap<String, Object> implements Serializable {

    private static final String updateFlagKey = "UPDATE_FLAG";
    public static final long serialVersionUID = 1L;

    public DTOBase() {
        // Seeding the entry here lets getUpdateFlag unbox it straight away without hitting null.
        this.setUpdateFlag(false);
    }

    public String getString(String key) {
        return ObjectUtils.objToString(super.get(key));
    }

    public boolean getUpdateFlag() {
        // The cast throws if the entry was removed or replaced with a non-Boolean value.
        return (boolean) super.get(updateFlagKey);
    }

    public Object getValue(String key) {
        return super.get(key);
    }

    public void setUpdateFlag(boolean flag) {
        super.put(updateFlagKey, flag);
    }

    public void setValue(String key, Object value) {
        super.put(key, value);
    }

}
