package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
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
		// Below Marshmallow the service is looked up by the class's simple name as a string, which
		// is an unchecked cast. That only resolves where the simple name equals the service name
		// string.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
				(T) context.getSystemService(cls.getSimpleName()) :
				context.getSystemService(cls);

	}
}
