/*
 * Collects static entry points for update checking and crash reporting in one holder that cannot
 * be instantiated. It also provides a mutable value type describing an app version and an abstract
 * callback that receives the result of an update check. The registration methods take an Activity
 * or Context, and each has a matching unregister method.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

public final class UpdateFacade {

    /**
     * Throwing here, instead of only making the constructor private, makes even reflective
     * instantiation fail, so the class serves only as a holder of static members.
     */
    private UpdateFacade() {
        throw new IllegalAccessError();
    }

    public static void registerUpdateManager(Activity activity, UpdateCallback callback) {
    }

    public static void registerUpdateManager(Activity activity) {

    }

    public static void unregisterUpdateManager() {
    }


    public static void registerCrashManager(Context context) {
    }

    public static void reportCaughtException(Context context, Exception exception) {
    }

    public static void unregisterCrashManager() {
    }

    /**
     * A static final int with a constant initializer is inlined into the classes that reference
     * it, so changing it requires recompiling those callers.
     */
    public final static int MANAGER_ID = 111;

    /**
     * Every field starts as null until its setter is called. The version code is stored as a
     * String, so comparing versions means parsing it or comparing it as text.
     */
    public static class AppVersionInfo {

        private String downloadUrl;
        private String releaseNote;
        private String versionCode;
        private String versionName;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    /**
     * Subclasses must handle both outcomes; the update-available handler receives only the
     * download URL, not a full AppVersionInfo.
     */
    public static abstract class UpdateCallback {

        public abstract void onUpdateAvailable(String downloadUrl);

        public abstract void onNoUpdateAvailable();

        public static void startDownloadTask(Activity activity, String url) {

        }

        public static AppVersionInfo getAppBeanFromString(String updateInfo) {
            return null;
        }

        public static void updateLocalBuildNumber(String buildNumber) {
        }

    }
}
