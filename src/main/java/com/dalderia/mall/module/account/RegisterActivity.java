package com.dalderia.mall.module.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import app.util3.LogUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountAuthenticatorActivity;

/**
 * 注册界面
 */
public class RegisterActivity extends AccountAuthenticatorActivity {
    private static final String TAG = LogUtils.makeLogTag("RegisterActivity");


    private long mStartTime;

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        initToolbar();


        // savedInstanceState is non-null when there is fragment state saved from previous configurations of this Activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Add the fragment on initial activity setup
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.register_layout, RegisterFirstFragment.newInstance());
            transaction.commit();
        }


    }
}
