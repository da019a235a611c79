/*
 * Reads and writes home-screen state across two preference stores. The app-wide default store
 * holds the drawer-learned flag and the welcome display version. A separate private file named
 * "home" holds the home module list as fastjson text, written by updateHomeModuleListCache and
 * read back by getHomeModuleListCache. All writes use apply, so they are queued asynchronously
 * rather than committed before returning.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalderia.mall.module.index.HomeModuleModel;

import java.util.ArrayList;

public class HomePreferences {
	/**
	 * With the six-character prefix and a 17-character room, "HomePreferences" (15 characters)
	 * fits untruncated, giving "zteup_HomePreferences".
	 */
	public static final String TAG = LogUtils.makeLogTag(HomePreferences.class);
	public static final String HOME_PREFS_NAME = "home";
	public static final String NAVIGATION_DRAWER_LEARNED_KEY = "navigation_drawer_learned";
	public static final String LAST_WELCOME_DISPLAY_VERSION_KEY = "last_welcome_display_version";
	public static final String HOME_MODULE_LIST_KEY = "home_module_list";

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Nullable
	public static ArrayList<HomeModuleModel> getHomeModuleListCache(Context context) {
		// A missing key and a stored empty string both leave the list null, so callers must handle
		// null.
		String json = getHomeSharedPreferences(context).getString(HOME_MODULE_LIST_KEY, null);
		ArrayList<HomeModuleModel> list = null;

		if (!TextUtils.isEmpty(json)) {
			// The anonymous TypeReference keeps the generic element type, so entries are parsed as
			// HomeModuleModel instead of plain JSON objects.
			list = JSON.parseObject(json, new TypeReference<ArrayList<HomeModuleModel>>(){});
		}

		return list;
	}

	/**
	 * Get a {@link SharedPreferences} instance which store home screen data.
	 * 获取首页相关的 SharedPreference 对象。与 {@link #getDefaultSharedPreferences} 相隔离。
	 */
	public static SharedPreferences getHomeSharedPreferences(Context context) {
		return context.getSharedPreferences(HOME_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * If no last version is stored, return -1.
	 * @param context context
	 * @return The last version flag.
	 */
	public static int getLastWelcomeDisplayVersion(Context context) {
		// Returns -1 only until updateLastWelcomeDisplayVersion has run once.
		return getDefaultSharedPreferences(context)
				.getInt(LAST_WELCOME_DISPLAY_VERSION_KEY, -1);
	}

	public static boolean getUserLearnedDrawer(Context context) {
		return getDefaultSharedPreferences(context).getBoolean(NAVIGATION_DRAWER_LEARNED_KEY, false);
	}

	public static void setUserLearnedDrawer(Context context, boolean isLearned) {
		getDefaultSharedPreferences(context)
				.edit()
				.putBoolean(NAVIGATION_DRAWER_LEARNED_KEY, isLearned)
				.apply();
	}

	public static void updateHomeModuleListCache(Context context,
	                                             ArrayList<HomeModuleModel> homeModuleList) {
		// The text goes to the "home" file, not the default store, so clearing default preferences
		// leaves this cache intact.
		String json = JSON.toJSONString(homeModuleList);

		getHomeSharedPreferences(context)
				.edit()
				.putString(HOME_MODULE_LIST_KEY, json)
				.apply();
	}

	public static void updateLastWelcomeDisplayVersion(Context context) {
		// Always writes the constant 1, so once called, getLastWelcomeDisplayVersion returns 1
		// whatever the app version is.
		getDefaultSharedPreferences(context)
				.edit()
				.putInt(LAST_WELCOME_DISPLAY_VERSION_KEY, 1)
				.apply();
	}
}
