/*
 * Builds prefixed log tags capped in length and routes logging calls to android.util.Log. The e, i
 * and w methods funnel into log, which checks Log.isLoggable for the tag and level before building
 * any message; d and v discard their arguments.
 */
package app.util3;

import android.util.Log;

/**
 * 日志辅助类, 用于格式化日志输出的Tag.
 */
public class LogUtils {
	private static final String TAG_PREFIX = "zteup_";

	private static final int TAG_PREFIX_LENGTH = TAG_PREFIX.length();
	/**
	 * Log.isLoggable rejects tags longer than 23 characters on older platform versions.
	 */
	private static final int MAX_TAG_LENGTH = 23;

	public static String makeLogTag(String str) {
		final String tag;
		// Names over 17 characters are cut to 16, so a 20-character name yields a 22-character
		// tag.
		if (str.length() > MAX_TAG_LENGTH - TAG_PREFIX_LENGTH) {
			tag = TAG_PREFIX + str
					.substring(0, MAX_TAG_LENGTH - TAG_PREFIX_LENGTH - 1);
		} else {
			tag = TAG_PREFIX + str;
		}

		return tag;
	}

	public static String makeLogTag(Class cls) {
		return makeLogTag(cls.getSimpleName());
	}

	// Debug output is disabled.
	public static void d(String tag, Object... args) {
	}

	public static void e(String tag, Object... args) {
		log(tag, Log.ERROR, null, args);
	}

	public static void i(String tag, Object... args) {
		log(tag, Log.INFO, null, args);
	}
	public static void e(String tag, Throwable t, Object... args) {
		log(tag, Log.ERROR, t, args);
	}

	// Verbose output is disabled.
	public static void v(String tag, Object... args) {
	}

	public static void w(String tag, Object... args) {
		log(tag, Log.WARN, null, args);
	}

	public static void w(String tag, Throwable t, Object... args) {
		log(tag, Log.WARN, t, args);
	}

	public static void log(String tag, int level, Throwable t, Object... args) {
		// The level threshold comes from the tag's system property, which defaults to INFO.
		if (Log.isLoggable(tag, level)) {
			String msg = null;
			// A single argument with no throwable is passed through String.valueOf, so null prints
			// "null"; otherwise arguments are joined without separators and a throwable's stack
			// trace follows a newline.
			if (t == null && args != null && args.length == 1) {
				msg = String.valueOf(args[0]);
			} else {
				final StringBuilder sb = new StringBuilder();

				if (args != null) {
					for (Object obj : args) {
						sb.append(obj);
					}
				}
				if (t != null) {
					sb.append("\n").append(Log.getStackTraceString(t));
				}

				msg = sb.toString();
			}
			Log.println(level, tag, msg);
		}
	}
}
