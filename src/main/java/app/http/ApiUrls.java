/*
 * Holds the fixed endpoint bases from which request code builds its URLs.
 */
package app.http;

public class ApiUrls {
	public static final String BASE_URL = "https://www.paygate.example/mapi/";
	public static final String WAP_TRADE_URL = "https://www.paygate.example/wappay/wapTrade.action";
}
