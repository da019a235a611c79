package app.util3;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Utility class for cache files.
 */
public final class CacheFileUtils {
	private CacheFileUtils() {}

	/**
	 * Get a temporary file in app's cache directory
	 * @param context context
	 * @param prefix Temporary file prefix. Should be at least three characters long
	 * @param suffix Temporary file postfix. Can be null, ".tmp" will be used as postfix
	 * @return Temporary file object, or null if it can't be created
	 */
	@Nullable
	public static File creatTempFile(@NonNull Context context, @NonNull String prefix,
	                                 @Nullable String suffix) {
		return creatTempFile(context, prefix, suffix, null);
	}

	@Nullable
	public static File creatTempFile(@NonNull Context context, @NonNull String prefix,
	                                 @Nullable String suffix, @Nullable String innerDir) {
		// The external cache is preferred. Below KitKat, writing there needs
		// WRITE_EXTERNAL_STORAGE, so without that permission the internal cache is used. The
		// internal cache is also used when external storage gives no directory or the directory
		// does not exist.
		File cacheDir = context.getExternalCacheDir();
		// check external cache dir permission first, API<19, we need specified permission.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT &&
				context.checkCallingOrSelfPermission(
						Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED) || cacheDir == null ||
				!cacheDir.exists()) {
			cacheDir = context.getCacheDir();
		}

		if (!TextUtils.isEmpty(innerDir)) {
			// innerDir goes under whichever cache root was chosen above. It is created on demand
			// below.
			cacheDir = new File(cacheDir, innerDir);
		}
		

		if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs())) {
			try {
				// A null suffix becomes ".tmp". A prefix shorter than three characters makes
				// createTempFile throw IllegalArgumentException, which is not caught. Only
				// IOException is swallowed, and then null is returned.
				return File.createTempFile(prefix, suffix, cacheDir);
			} catch (IOException e) {}
		}

		return null;
	}

	public static <T> T getSystemService(@NonNull Context context, Class<T> cls) {
		// Below Marshmallow the service is looked up by its registered name string, which is an
		// unchecked cast. Classes not known to legacyServiceName fall back to the simple name.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
				(T) context.getSystemService(legacyServiceName(cls)) :
				context.getSystemService(cls);

	}

	private static String legacyServiceName(Class<?> cls) {
		if (cls == ActivityManager.class) return Context.ACTIVITY_SERVICE;
		if (cls == AlarmManager.class) return Context.ALARM_SERVICE;
		if (cls == AudioManager.class) return Context.AUDIO_SERVICE;
		if (ClipboardManager.class.isAssignableFrom(cls)) return Context.CLIPBOARD_SERVICE;
		if (cls == ConnectivityManager.class) return Context.CONNECTIVITY_SERVICE;
		if (cls == InputMethodManager.class) return Context.INPUT_METHOD_SERVICE;
		if (cls == KeyguardManager.class) return Context.KEYGUARD_SERVICE;
		if (cls == LayoutInflater.class) return Context.LAYOUT_INFLATER_SERVICE;
		if (cls == LocationManager.class) return Context.LOCATION_SERVICE;
		if (cls == NotificationManager.class) return Context.NOTIFICATION_SERVICE;
		if (cls == PowerManager.class) return Context.POWER_SERVICE;
		if (cls == SearchManager.class) return Context.SEARCH_SERVICE;
		if (cls == SensorManager.class) return Context.SENSOR_SERVICE;
		if (cls == TelephonyManager.class) return Context.TELEPHONY_SERVICE;
		if (cls == Vibrator.class) return Context.VIBRATOR_SERVICE;
		if (cls == WifiManager.class) return Context.WIFI_SERVICE;
		if (cls == WindowManager.class) return Context.WINDOW_SERVICE;
		if (cls == AccessibilityManager.class) return Context.ACCESSIBILITY_SERVICE;
		if (cls == AccountManager.class) return Context.ACCOUNT_SERVICE;
		if (cls == WallpaperManager.class) return Context.WALLPAPER_SERVICE;
		if (cls == DownloadManager.class) return Context.DOWNLOAD_SERVICE;
		return cls.getSimpleName();
	}
}
