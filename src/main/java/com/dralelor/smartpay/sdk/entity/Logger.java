/*
 * Logging contract with four severity levels; errors may carry an exception.
 */
package com.dralelor.smartpay.sdk.entity;

public interface Logger {

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg);

    void error(String msg, Exception e);

}
