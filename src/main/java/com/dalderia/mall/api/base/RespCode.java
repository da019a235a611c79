/*
 * Maps the server's numeric result codes to constants. getEnum finds a constant by linear search
 * over values() and returns UNKNOWN, whose code is Integer.MIN_VALUE, for any code not listed.
 */
package com.dalderia.mall.api.base;

public enum RespCode {
    OK(1000),
    FAILURE(1001),
    UNLOGIN(1100),

    ACCOUNT_NOT_EXISTS(40001),
    PASSWORD_WRONG(40002),
    ERROR_CAPTCHA_NEEDED(40003),
    ERROR_CAPTCHA_WRONG(40004),

    UNKNOWN(Integer.MIN_VALUE);

    private int code;

    RespCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RespCode getEnum(int code) {
        for (RespCode result : values()) {
            if (result.getCode() == code) {
                return result;
            }
        }
        return UNKNOWN;
    }
}
