/*
 * Collects device and app facts and manages files on external storage: it empties folders
 * recursively, reads the app's version name, derives a device identifier through a chain of
 * fallbacks, and checks for a connected network. The nested SdCardPath picks a writable storage
 * root and creates an empty file under a per-package folder there. It tries the primary external
 * storage first and then, by reflection, any writable volume. All methods are static and share no
 * state, and failures are logged and returned as empty results.
 */
package app.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import app.util2.StringUtils;

public class DeviceUtils {
    public static final String emptyValue = "";

    private static final String className = DeviceUtils.class.getSimpleName();

    /**
     * Deletes every file in the tree but leaves the folders, so subfolders end up empty. Delete
     * results are ignored. A null listFiles result or any exception ends the walk and is only
     * logged.
     */
    public static void deleteFolderFiles(File directory) {
        if (directory != null && directory.isDirectory()) {
            try {
                for (File item : directory.listFiles()) {
                    if (item.isDirectory()) {
                        deleteFolderFiles(item);
                    } else {
                        item.delete();
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Returns an empty string when the version name is null or empty. It does the same when the
     * lookup fails, after logging the failure.
     */
    public static String getAppVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            Logger.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 获取手机机身号--避免重复
     */
    public static String getPhoneOnlyNo(Context ctx) {
        // Takes the first source that gives a value that is non-empty and not "unknown" in any
        // case: the telephony device id, then the Wi-Fi MAC address, then ANDROID_ID. If all three
        // fail, a random UUID is made, which differs on each call because nothing stores it.
        String onlyNo = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        if (StringUtils.isEmpty(onlyNo) || "unknown".equalsIgnoreCase(onlyNo))
            onlyNo = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        if (StringUtils.isEmpty(onlyNo) || "unknown".equalsIgnoreCase(onlyNo))
            onlyNo = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(onlyNo) || "unknown".equalsIgnoreCase(onlyNo))
            onlyNo = java.util.UUID.randomUUID().toString();
        Logger.d("getPhoneOnlyNo", "--this phone device id--" + onlyNo);
        return onlyNo;
    }

    public static final class SdCardPath {

        /**
         * Calls StorageManager.getVolumePaths by reflection and returns the first listed path that
         * exists and is writable. It returns null when the call fails or no path qualifies.
         */
        @TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
        private static String getWritableStoragePath(Context context) {
            String path = null;
            StorageManager sm = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            String[] pathList = null;
            try {
                Method method = sm.getClass().getMethod("getVolumePaths");
                pathList = (String[]) method.invoke(sm);
            } catch (Exception e) {
                Logger.e(className, e);
            }
            if (pathList != null) {
                for (String itemPath : pathList) {
                    File checkPath = new File(itemPath);
                    if (checkPath.exists() && checkPath.canWrite()) {
                        path = itemPath;
                        break;
                    }
                }
            }
            return path;
        }

        /**
         * Returns root/package name/fileName after creating any missing folders and an empty file.
         * For example, root /storage/emulated/0, package com.example.app and name logs/a.txt give
         * /storage/emulated/0/com.example.app/logs/a.txt. A blank name, no writable root or an
         * IOException gives an empty string.
         */
        public static String getSDCardPath(Context context, String fileName) {
            if (fileName == null || "".equals(fileName.trim())) {
                return "";
            }
            String sdPath = null;
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                    .getExternalStorageState())
                    && android.os.Environment.getExternalStorageDirectory()
                    .canWrite()) {
                sdPath = android.os.Environment.getExternalStorageDirectory().getPath();
            }
            // Volumes are scanned only when primary storage is unmounted, unwritable or blank. The
            // scan also runs only on API level 9 and up, the level the reflective helper is marked
            // for.
            if (sdPath == null || "".equalsIgnoreCase(sdPath.trim())) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    sdPath = getWritableStoragePath(context);
                }
            }
            if (sdPath != null) {
                StringBuffer sdFilePath = new StringBuffer();
                sdFilePath.append(sdPath);
                sdFilePath.append(File.separator);
                sdFilePath.append(context.getPackageName()).append(File.separator);
                sdFilePath.append(fileName);
                try {
                    File sdFile = new File(sdFilePath.toString());
                    // If mkdirs fails, createNewFile throws IOException and the method returns an
                    // empty string.
                    if (!sdFile.getParentFile().exists()) {
                        sdFile.getParentFile().mkdirs();
                    }
                    if (!sdFile.exists()) {
                        sdFile.createNewFile();
                    }
                    return sdFilePath.toString();
                } catch (IOException e) {
                    Logger.e(className, e);
                }
            }
            return "";
        }
    }

    /**
     * Return network is enable
     *
     * @param ctx the context
     * @return true - enable.
     */
    public static boolean isConnectingToInternet(Context ctx) {
        // Returns true as soon as any network reports CONNECTED, and false when the service or the
        // list is missing. A connected network does not prove the internet is reachable.
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
