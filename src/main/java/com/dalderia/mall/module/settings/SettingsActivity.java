/*
 * Hosts the settings screen: it sets its own layout, toolbar and title, then places a new
 * SettingsFragment in the pref_container view.
 */
package com.dalderia.mall.module.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.util3.LogUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class SettingsActivity extends ToolbarActivity {

    private static final String TAG = LogUtils.makeLogTag("SettingActivity");

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_pref);

        initToolbar();

        setTitle(R.string.more_settings_title);

        // The replace runs on every onCreate, including recreation, so any restored fragment in
        // the container is swapped for a fresh one.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        final Fragment fragment = new SettingsFragment();
        transaction.replace(R.id.pref_container, fragment);
        transaction.commit();
    }

}
