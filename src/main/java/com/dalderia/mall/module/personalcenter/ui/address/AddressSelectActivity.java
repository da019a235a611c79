/*
 * Hosts the region picker. It places the top-level AddressFragment (id 0, path label hidden) in
 * fl_container. Back steps up one region level at a time by popping the fragment back stack, and
 * closes the screen only when no level is left to pop.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class AddressSelectActivity extends ToolbarActivity {

    private static final int     DEFAULT_ADDRESS_ID = 0;
    private static final boolean SHOW_FIRST         = true;

    @Override
    protected void initComponents() {
        initToolbar();
        setTitle(R.string.select_addr);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction
                .replace(R.id.fl_container, AddressFragment.newInstance(DEFAULT_ADDRESS_ID, true, ""));
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // Each deeper level that AddressFragment pushed is one back stack entry, so Back undoes
        // exactly one selection step.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            supportFinishAfterTransition();
        }
    }
}
