/*
 * Holds a currency formatting entry point that resolves a Currency from an ISO code and reads the
 * default preferences, then returns null; the class cannot be instantiated.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Currency;

public final class CurrencyHelper {
	private static final String CURRENCY_TYPE_KEY = "currency_type";

	private CurrencyHelper() {
		// Throwing here means even a reflective call cannot create an instance.
		throw new UnsupportedOperationException();
	}

	public static String formatCurrency(Context context, double currencyVal, String baseCurrency) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Currency.getInstance throws IllegalArgumentException for an unrecognized code and
		// NullPointerException for null.
		final Currency currency = Currency.getInstance(baseCurrency);
		currency.getSymbol();
		return null;
	}
}
