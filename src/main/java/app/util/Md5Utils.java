/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要.
 */
public class Md5Utils {

	private Md5Utils() {
	}

	/** 字符串 (UTF-8) 的 MD5, 32 位小写十六进制 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The high nibble comes first. Masking with 0xF removes the sign extension of
				// negative bytes, so every byte gives exactly two digits; for example, 0x0A gives
				// "0a".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// The Java platform must provide both MD5 and UTF-8, so these checked exceptions are
			// rethrown as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
