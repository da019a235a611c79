package com.dalderia.mall.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;


import dao.SearchHistoryDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the home-area tests: a bounded wait for okhttp's answers, a host for the pages of MainActivity. */
public final class HomeTestSupport {
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static JSONObject row(String json) {
        return JSON.parseObject(json);
    }

    /** The next screen the activity started, checked to be the given one. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Process-wide state that outlives a test (MallServerRule resets the rest): the search history DAO's table. */
    static void resetShared() throws Exception {
        SearchHistoryDao.get(RuntimeEnvironment.getApplication()).clear();
    }

    /** The user scrolls to the end of the list: PageScrollListener asks for the next page. */
    public static void scrollToEnd(AbsListView list) {
        list.layout(0, 0, 480, 100000);
        PageScrollListener.newInstance(null, 0, null).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A toolbar and main_container, as MainActivity hosts its pages. */
    public static class HostActivity extends ToolbarActivity {
        @Override
        protected boolean shouldInitLayout() {
            return false;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(R.id.toolbar);
            root.addView(toolbar);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.main_container);
            root.addView(container);
            setContentView(root);
            initToolbar();
        }
    }

    static HostActivity host(Fragment page) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        if (page != null) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, page).commitNow();
        }
        return activity;
    }
}
