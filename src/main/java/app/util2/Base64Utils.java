package app.util2;

import android.util.Base64;

/**
 * Base64 编码.
 */
public class Base64Utils {

	private Base64Utils() {
	}

	/** 编码为不换行的 Base64 字符串 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
