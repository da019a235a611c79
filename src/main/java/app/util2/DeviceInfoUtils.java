/*
 * Collects device and app facts. The version name comes through DeviceUtils, the OS release and
 * manufacturer come from Build, and the screen size comes from the context's display metrics.
 */
package app.util2;

import android.content.Context;
import android.os.Build;

import app.webview.DeviceUtils;

/**
 * 设备信息: 应用版本, 系统版本, 厂商, 屏幕尺寸.
 */
public class DeviceInfoUtils {

	private DeviceInfoUtils() {
	}

	public static String getVersionName(Context context) {
		return DeviceUtils.getAppVersionName(context);
	}

	public static String getOSRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** 屏幕宽度 (px) */
	public static int getScreenWidth(Context context) {
		// These pixel sizes follow the resources' current configuration, so they can change when
		// the configuration does.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度 (px) */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
