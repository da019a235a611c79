/*
 * Hosts a password-change flow: initData places the first step fragment in the register_layout
 * container, and back presses on the first screen need to be confirmed. When the fragment back
 * stack is empty, a key-up of back shows a toast, and only a second one within three seconds
 * finishes with RESULT_CANCELED.
 */
package com.dalderia.mall.module.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class ModifyPasswordActivity extends ToolbarActivity {
    private static final String LOG_TAG = LogUtils.makeLogTag("ModifyPasswordActivity");
    private long lastBackPressTime;

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already in the container means it was restored, and adding another would
        // stack two.
        if (fragmentManager.findFragmentById(R.id.register_layout) != null) {
            return; // restored after a configuration change
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.register_layout, ModifyPasswordFirstFragment.newInstance());
        transaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            long currentTime = System.currentTimeMillis();
            // Example: first press at time t shows the toast and stores t. A press at t+1500 ms
            // finishes. One at t+4000 ms shows the toast again and restarts the window. A
            // difference of 0 never counts.
            if (currentTime - lastBackPressTime < 3000L && currentTime - lastBackPressTime > 0L) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                ToastUtils.show(this, R.string.press_back_agian_to_back, Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
