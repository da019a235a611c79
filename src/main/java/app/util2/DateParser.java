/*
 * Parses date text with a pattern the caller gives, in the default locale, into epoch
 * milliseconds.
 */
package app.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期字符串解析.
 */
public class DateParser {

	private DateParser() {
	}

	/** 按 pattern 解析日期, 返回毫秒时间戳; 无法解析时返回 0 */
	public static long parse(String date, String pattern) {
		try {
			// A new formatter is made for each call, because SimpleDateFormat keeps parse state. A
			// bad pattern throws IllegalArgumentException.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
