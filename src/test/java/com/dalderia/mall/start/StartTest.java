/*
 * Exercises the settings screen, the start of MainActivity with its first-run welcome, and the
 * navigation drawer, each against the server rule. The settings tests find preferences through
 * settings and read the newest dialog through dialog. The main-screen tests start MainActivity
 * from the package's launch intent, swap pages through select, and read the shown fragment and the
 * checked drawer item through page and checked. Waits use waitFor, which polls for up to 15 s.
 */
package com.dalderia.mall.start;

import android.accounts.AccountManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import app.category.CategoryFragment2;
import com.dalderia.mall.account.ChooseAccountActivity;
import com.dalderia.mall.module.cart.CartFragment;
import com.dalderia.mall.module.index.HomeFragment;
import com.dalderia.mall.module.main.MainActivity;
import com.dalderia.mall.module.personalcenter.ui.MineFragment;
import com.dalderia.mall.module.welcome.WelcomeActivity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.module.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import app.util3.AccountUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the main screen, the first-run welcome and the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public MallServerRule server = new MallServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks before idling, so a condition that already holds returns without running pending
     * work. Each miss sleeps 20 ms, idles the main looper, and fails with "timed out" after the
     * deadline.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }


    private Preference settings(SettingsActivity activity, String key) {
        // The preferences live in the PreferenceFragmentCompat placed in pref_container, and
        // findPreference looks each one up by its key.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.pref_container);
        return fragment.findPreference(key);
    }

    private AlertDialog dialog() {
        // Null until a dialog has been shown, so the first wait checks for null before using it.
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkUpdateShowsTheDialogOnlyWhenTheServerHasANewerVersion() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings(activity, "settings_checkupdate").performClick();
        // The version reply arrives asynchronously, so the test waits for the dialog rather than
        // reading it at once.
        waitFor(() -> dialog() != null && dialog().isShowing());
        TextView name = (TextView) dialog().findViewById(R.id.tv_versionupdate_versionname);
        assertTrue(name.getText().toString().contains("1.1.0"));
        dialog().findViewById(R.id.btn_versionupdate_concel).performClick();

        // Lowers the last row of the versions table to 1.0.0, so the next check finds nothing
        // newer.
        JSONObject latest = server.state().table("versions").get(server.state().table("versions").size() - 1);
        latest.put("versionName", "1.0.0");
        settings(activity, "settings_checkupdate").performClick();
        // A fixed 500 ms pause is used because the test expects nothing to appear and so has no
        // condition to poll.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog still returns the dismissed first dialog unless a new one was shown, so
        // isShowing being false means no second update dialog appeared.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        // mkdirs returns false when the directory already exists, hence the isDirectory fallback.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        final File cached = new File(cache, "picture.0");
        assertTrue(cached.createNewFile());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings(activity, "settings_clear_cache").performClick();
        // The cache is cleared only after the confirmation's positive button is pressed.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion completes later, so the file's disappearance is what marks it done.
        waitFor(() -> !cached.exists());
        assertEquals(app.getString(R.string.more_settings_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitSignsOutAndRemovesTheAccount() throws Exception {
        server.signIn("demo", "123456");
        assertTrue(AccountUtil.isLogined(app));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings(activity, "settings_exit").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming exit finishes the settings activity, and the account checks run only after
        // that.
        waitFor(activity::isFinishing);
        assertNull(AccountUtil.getActiveAccount(app));
        assertEquals(0, AccountManager.get(app).getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);
        // The token removal on the server is waited for separately, since it can complete after
        // the activity finishes.
        waitFor(() -> server.state().tokens.isEmpty());
    }

    /** MainActivity as Android starts it: from the package's launch intent. */
    private ActivityController<MainActivity> controller;

    /**
     * Fails unless the launch intent targets MainActivity. It keeps the controller so that a test
     * can pause and resume the same activity.
     */
    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment page(MainActivity main) {
        // Idles first so that pending fragment transactions commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void select(MainActivity main, int id) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Calls the navigation handler directly with the menu item, without going through the
        // drawer UI.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    private int checked(MainActivity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) {
                return menu.getItem(i).getItemId();
            }
        }
        // Returns 0 when no item is checked.
        return 0;
    }

    @Test
    public void startShowsTheHomePageFromTheServerAndTheWelcomeOnlyOnce() throws Exception {
        MainActivity main = launch();
        // On a first run, the launch starts WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        final RecyclerView modules = (RecyclerView) page(main).getView().findViewById(R.id.recycler_view);
        final int served = server.state().table("homeModules").size();
        // The home list is complete when it holds one item per homeModules row on the server.
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == served);
        assertTrue(page(main) instanceof HomeFragment);
        // Position 1 holds the shortcuts grid, and GridView item 4 is the Settings shortcut;
        // performItemClick is given 4 as both position and id.
        GridView shortcuts = (GridView) modules.findViewHolderForAdapterPosition(1).itemView;
        shortcuts.performItemClick(null, 4, 4); // the seeded Settings shortcut
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.button_skip).performClick();
        assertTrue(welcome.isFinishing());
        // Once the welcome has been skipped, a fresh launch starts nothing, so the welcome does
        // not show again.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void drawerSwitchesPagesAndAsksForSignInOnCartAndMine() throws Exception {
        MainActivity main = launch();
        select(main, R.id.nav_category);
        assertTrue(page(main) instanceof CategoryFragment2);
        assertEquals(R.id.nav_category, checked(main));

        // Drains the welcome start left by launch, so that the next read sees only the start
        // caused by the cart tap.
        shadowOf(main).getNextStartedActivity();
        select(main, R.id.nav_cart);
        assertEquals(ChooseAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming acts out a return from the account chooser without signing in, and
        // the home page must still be shown.
        controller.pause().resume();
        assertTrue(page(main) instanceof HomeFragment);

        server.signIn("demo", "123456");
        select(main, R.id.nav_cart);
        assertTrue(page(main) instanceof CartFragment);
        select(main, R.id.nav_mine);
        assertTrue(page(main) instanceof MineFragment);
        assertEquals(R.id.nav_mine, checked(main));
        // Back from another page returns to home and checks its drawer item.
        main.onBackPressed();
        assertTrue(page(main) instanceof HomeFragment);
        assertEquals(R.id.nav_home, checked(main));
    }
}
