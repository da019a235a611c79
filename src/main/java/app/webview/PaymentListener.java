package app.webview;

/*
 * 支付监听器
 */
public interface PaymentListener {
    /**
     * 支付结束时回调
     */
    void paymentEnd();
}
