/*
 * Static helpers that read and write single string, int, long, boolean and float values in a
 * private SharedPreferences file of the app. Each read opens the file through the given Context
 * and returns the stored value or a default. Each write opens an Editor, puts one value and
 * commits it synchronously before returning. Short overloads pass defaultPrefName, and every
 * overload that takes a file name falls back to that default, with a warning, when the name is
 * null or empty. Float access always uses the default file.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.util3.LogUtils;

/**
 * 系统参数
 * 
 */
public class PreferenceUtils {

	/**
	 * Preference file used whenever a caller gives no file name, or gives a null or empty one.
	 */
	private static final String defaultPrefName = "preferent0x";

	/**
	 * 获取一个配置信息
	 * 
	 * */
	public static String getValue(Context c, String key) {
		return getValue(c, key, defaultPrefName);
	}

	/**
	 * 获取一个配置信息
	 * */
	public static String getValue(Context c, String key, String preferentName) {
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the default file
		// instead of reaching getSharedPreferences.
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(
				preferentName, Context.MODE_PRIVATE);
		// A missing key yields an empty string, so callers cannot tell an absent key from a stored
		// empty value.
		return settings.getString(key, "");
	}

	/**
	 * 设置一个配置信息
	 * */
	public static void setValue(Context c, String key, String value) {
		setValue(c, key, value, defaultPrefName);
	}

	/**
	 * 设置一个配置信息
	 * */
	public static void setValue(Context c, String key, String value, String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
        Editor edit = settings.edit();
        edit.putString(key, value);
        // commit writes the change synchronously, so the value is persisted by the time this
        // method returns.
        edit.commit();
	}


	/**
	 * 获取一个配置信息
	 * */
	public static int getInteger(Context c, String key) {
		return getInteger(c, key, defaultPrefName);
	}
	
	/**
	 * 获取一个配置信息
	 * */
	public static int getInteger(Context c, String key, Integer _default) {
		// Reads only from the default file and treats a stored 0 like a missing key: with nothing
		// stored, or 0 stored, and _default 5, the result is 5; with 7 stored, the result is 7.
		int value = getInteger(c, key);
		return value == 0 ? _default : value;
	}

	/**
	 * 获取一个配置信息
	 * */
	public static int getInteger(Context c, String key, String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(
				preferentName, Context.MODE_PRIVATE);
		// Absent keys read as 0, which is why the overload above cannot tell a stored 0 from no
		// value.
		return settings.getInt(key, 0);
	}

	/**
	 * 获取一个配置信息
	 * */
	public static Long getLong(Context c, String key) {
		// Absent keys read as 0L; the primitive result from getLong is boxed into the returned
		// Long.
		return getLong(c, key, 0L, defaultPrefName);
	}
	
	/**
	 * 获取一个配置信息
	 * */
	public static Long getLong(Context c, String key, long value) {
		return getLong(c, key, value, defaultPrefName);
	}

	/**
	 * 获取一个配置信息
	 * */
	public static Long getLong(Context c, String key, long value, String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(
				preferentName, Context.MODE_PRIVATE);
		// The caller's value is returned only when the key is absent from this file.
		return settings.getLong(key, value);
	}

	/**
	 * 设置一个系统参数
	 * */

	public static void setInteger(Context c, String key, Integer value) {
		setInteger(c, key, value, defaultPrefName);
	}

	/**
	 * 设置一个系统参数
	 * */
	public static void setInteger(Context c, String key, Integer value,  String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		// value is unboxed for putInt, so a null Integer throws NullPointerException before
		// anything is written.
		edit.putInt(key, value);
		edit.commit();
	}
	
	/**
	 * 设置一个系统参数
	 * */
	public static void setLong(Context c, String key, Long value) {
		setLong(c, key, value, defaultPrefName);
	}

	/**
	 * 设置一个系统参数
	 * */
	public static void setLong(Context c, String key, Long value,  String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		// A null Long is unboxed here too and throws before the commit.
		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * 获取一个系统参数
	 * */
	public static boolean getBoolean(Context c, String key, boolean b) {
		return getBoolean(c, key, defaultPrefName, b);
	}

	/**
	 * 获取一个系统参数
	 * */
	public static boolean getBoolean(Context c, String key, String preferentName, boolean _default) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(
				preferentName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, _default);
	}

	/**
	 * 获取一个系统参数
	 * */
	public static boolean getBoolean(Context c, String key) {
		// Absent keys read as false.
		return getBoolean(c, key, defaultPrefName, Boolean.FALSE.booleanValue());
	}

	/**
	 * 设置一个系统参数
	 * */
	public static void setBoolean(Context c, String key, Boolean value) {
		setBoolean(c, key, value, defaultPrefName);
	}
	
	/**
	 * 设置一个系统参数
	 * */
	public static void setBoolean(Context c, String key, Boolean value, String preferentName) {
		if (TextUtils.isEmpty(preferentName)) {
			LogUtils.w("preferentName is null...");
			preferentName = defaultPrefName;
		}
		SharedPreferences settings = c.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		// A null Boolean throws on unboxing, so nothing is stored.
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * Always reads the default file, because no float overload takes a file name.
	 */
	public static float getFloat(Context c, String key, float defaultValue) {
		SharedPreferences settings = c.getSharedPreferences(defaultPrefName, Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}

	public static void setFloat(Context c, String key, float value) {
		SharedPreferences settings = c.getSharedPreferences(defaultPrefName, Context.MODE_PRIVATE);

		Editor edit = settings.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

}
