/*
 * Hosts the forgotten-password flow. It sets up the toolbar, puts the first-step fragment into the
 * register_layout container, and intercepts the back key so that leaving needs two presses within
 * three seconds.
 */
package com.dalderia.mall.module.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import app.util3.ToastUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class ForgotPasswordActivity extends ToolbarActivity {

    private final static String TAG = "ForgotPasswordActivity";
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
        FragmentManager fm = getSupportFragmentManager();
        // Without this check, a recreated activity would add a second first-step fragment over the
        // one the fragment manager restored.
        if (fm.findFragmentById(R.id.register_layout) != null) {
            return; // restored after a configuration change
        }
        FragmentTransaction ft = fm.beginTransaction();

        ForgotPasswordFirstFragment firstFragment = ForgotPasswordFirstFragment.newInstance();
        ft.add(R.id.register_layout, firstFragment);
        ft.commit();
    }

    /**
     * 3秒内再按一次返回键才退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first fragment adds the second step without addToBackStack, so the back-stack count
        // stays 0 on both steps and this branch handles back on each of them.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            long duration = System.currentTimeMillis() - lastBackPressTime;
            // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms
            // gives 1500 and finishes with RESULT_CANCELED, while one at 14000 ms gives 4000 and
            // toasts again. The first press always toasts because lastBackPressTime starts at 0.
            // The duration > 0 test rejects a clock that moved backwards.
            if (duration < 3000 && duration > 0) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                ToastUtils.show(this, R.string.press_back_agian_to_back, Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            }
            // Returning true consumes the key, so super.onKeyUp never sees this back press.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
