/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by Maven Central). It keeps
 * the two calls the app makes: a page session starts in onResume and ends in onPause; the session
 * length is written to the log instead of being sent to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static String page;
    private static long resumedAt;

    public static void onResume(Context context) {
        page = context == null ? null : context.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        if (page != null) {
            Log.d(TAG, page + " session " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            page = null;
        }
    }
}
