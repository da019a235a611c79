package app.config;

/**
 * Preference names of the smartpay flow. The waiter (SmartPay.payLock) and the code that ends a
 * payment hand the result over under one key.
 */
public class PayConfig {
    public static final String PREFS_NAME = "smartpay_prefs";
    public static final String KEY_PAY_RESULT = "pay_result";
    public static final String RESULT_KEY = KEY_PAY_RESULT;
    public static final String PAY_RESULT_KEY = KEY_PAY_RESULT;
    public static final String KEY_PAY_ERROR = "pay_error";
}
