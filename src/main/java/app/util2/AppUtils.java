/*
 * Reads the running app's versionCode from the package manager.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息辅助类.
 */
public class AppUtils {

	private AppUtils() {
	}

	/** 当前应用的 versionCode; 取不到时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup throws a checked exception, so 0 stands in for an unknown version.
			return 0;
		}
	}
}
