package app.util3;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Utils of currency.
 *
 * <p>Avoid using {@code double} value, use {@code double.toString} instead.</p>
 * <p>
 * Even though the method for calculating decimal digital has been provided,
 * {@link java.math.BigDecimal} is recommended for exact calculation.
 *
 * </p>
 */
public final class CurrencyUtils {

    private static void defaultLocale(String currencyCode, Number val) {
        printCurrency(currencyCode, null, val);
    }

    private static void printCurrency(String currencyCode, Locale locale, Number val) {
        // A null locale falls back to the system default.
        if (locale == null) {
            locale = Locale.getDefault();
        }

        System.out.printf("Currency: %1$s Locale: %2$s: ", currencyCode, locale.getCountry());
        System.out.println(format(val, currencyCode, locale));
    }

    /**
     * Prints the same value through several currency and locale pairs, so symbols and digit counts
     * can be compared.
     */
    public static void main(String args[]) {
        printCurrency("USD", Locale.CHINESE, 124.1234);
        printCurrency("USD", Locale.US, 124.1234);
        printCurrency("USD", Locale.CHINA, 124.1234);
        printCurrency("CNY", Locale.CHINA, 124.1234);
        printCurrency("JPY", Locale.CHINESE, 124.1234);
        printCurrency("JPY", Locale.GERMANY, 124.1234);
        defaultLocale("JPY", 124.1234);
        defaultLocale("USD", 124.1234);
        defaultLocale("CNY", 124.1234);
    }

    /**
     * Format by system default locale.
     *
     * @param num          The number need format.
     * @param currencyCode A {@code String} with ISO 4217 code format
     * @return A string contains currency symbol and formatted number.
     * If necessary add parameter locale.
     *
     * @see Locale
     * @see Currency
     * @see NumberFormat
     */
    public static String format(Number num, String currencyCode) {
        return format(num, currencyCode, Locale.getDefault());
    }

    /**
     * Format by specified locale.
     *
     * @param num          The number need format.
     * @param currencyCode A {@code String} with ISO 4217 code format
     * @return A string contains currency symbol and formatted number.
     *
     * @see Locale
     * @see Currency
     * @see NumberFormat
     */
    public static String format(Number num, String currencyCode,
                                Locale locale) {
        // Fraction digits are pinned to the currency's default, e.g. USD 2 and JPY 0. With
        // Locale.US, 124.1234 formats as "124.12" for USD and "124" for JPY.
        final NumberFormat format = NumberFormat.getInstance(locale);
        // An unknown ISO 4217 code throws IllegalArgumentException, and a null code throws
        // NullPointerException.
        final Currency currency = Currency.getInstance(currencyCode);
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        // The symbol depends on the locale: USD gives "$" under Locale.US but may give "US$" or
        // "USD" elsewhere. The symbol and number are always joined by a single space.
        return currency.getSymbol(locale) + " " + format.format(num);
    }

    /**
     * Format with raw decimal format string and current locale.
     *
     * @param decimalNum The decimal value should be got from {@code BigDecimal.toString} or
     *                   {@code DecimalFormat.format}. (eg: 201.01234).
     * @param currencyCode The three capital letters ISO 4217 symbol. ({@code String}, eg: USD, JPY, CNY)
     * @return Format entity, a {@code String} value formatted by locale.
     *
     * @see #format(String, String, Locale)
     * @see #getNumberFormatInstance(String)
     */
    public static String format(String decimalNum, String currencyCode) {
        return format(decimalNum, currencyCode, Locale.getDefault());
    }

    /**
     * Format with raw decimal format string and specified locale.
     *
     * @param decimalNum The decimal value should be got from {@code BigDecimal.toString} or
     *                   {@code DecimalFormat.format}. (eg: 201.01234).
     * @param currencyCode The three capital letters ISO 4217 symbol. ({@code String}, eg: USD, JPY, CNY)
     * @return Format entity, a {@code String} value formatted by locale.
     *
     * @see #format(String, String)
     * @see #getNumberFormatInstance(String, Locale)
     */
    public static String format(String decimalNum, String currencyCode, Locale locale) {
        // The currency is resolved before the empty check, so an invalid code throws even when
        // decimalNum is empty. An empty or null decimalNum returns null. Otherwise decimalNum is
        // appended exactly as given, with no rounding or grouping.
        final Currency currency = Currency.getInstance(currencyCode);
        return TextUtils.isEmpty(decimalNum) ? null :
                currency.getSymbol(locale) + " " + decimalNum;
    }

    /**
     * Get currency number format instance with system default locale.
     *
     * @param currencyCode The three capital letters ISO 4217 symbol. ({@code String}, eg: USD, JPY, CNY)
     * @return {@code NumberFormat} instance of special currency.
     */
    public static NumberFormat getNumberFormatInstance(String currencyCode) {
        return getNumberFormatInstance(currencyCode, Locale.getDefault());
    }

    public static NumberFormat getNumberFormatInstance(String currencyCode, Locale locale) {
        // Same digit rule as format(Number, String, Locale): minimum and maximum are both the
        // currency default, so output always shows exactly that many decimals.
        final int len = Currency.getInstance(currencyCode).getDefaultFractionDigits();
        final NumberFormat format = NumberFormat.getInstance(locale);
        format.setMinimumFractionDigits(len);
        format.setMaximumFractionDigits(len);
        return format;
    }

    /**
     * Get currency symbol by ISO 4217 code with system default locale.
     *
     * @param currencyCode The three capital letters ISO 4217 symbol. ({@code String}, eg: USD, JPY, CNY)
     * @return The currency symbol correspond to system default locale.
     */
    public static String getSymbol(String currencyCode) {
        return Currency.getInstance(currencyCode).getSymbol(Locale.getDefault());
    }

    /**
     * Get currency symbol by ISO 4217 code with specified locale.
     *
     * @param currencyCode The three capital letters ISO 4217 symbol. ({@code String}, eg: USD, JPY, CNY)
     * @return The currency symbol correspond to the specified locale.
     */
    public static String getSymbol(String currencyCode, Locale locale) {
        return Currency.getInstance(currencyCode).getSymbol(locale);
    }
}
