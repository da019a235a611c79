/*
 * Hosts the coupon pages as tabs, one CouponFragment per title in the tab string array. onCreate
 * starts the login flow when no user is signed in and remembers that it did. If the activity comes
 * back to the foreground while still signed out, it finishes. The pager adapter builds each page
 * on demand and passes the page position as that page's coupon status. On first creation, the
 * starting tab comes from the intent.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import butterknife.Bind;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class MyCouponsActivity extends ToolbarActivity {
    private static final String TAG = LogUtils.makeLogTag("MyCouponsActivity");
    /**
     * Tab positions accepted through EXTRA_TAB; they also equal the status passed to each page.
     */
    public static final int TAB_FIRST =0;
    public static final int TAB_SECOND =1;
    public static final int TAB_THIRD =2;
    private String[] tabTitles;
    private int currentTab;
    private CouponPagerAdapter pagerAdapter;
    @Bind(R.id.tab_layout)
    protected TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    protected ViewPager mViewPager;
    private boolean loginPending = false;

    public static final String EXTRA_TAB = "tab";

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initToolbar();
        // loginPending is set after login has been started, so onRestart can tell that the user
        // came back from the login flow.
        if(!AccountUtil.isLogined(this)){
            startLoginProcess();
            loginPending =true;
        }

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabTitles = getResources().getStringArray(R.array.mycoupons_tab_array);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), tabTitles);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);

        // Only a fresh start reads EXTRA_TAB (default 0). The jump is not animated.
        if(savedInstanceState==null){
            currentTab = getIntent().getIntExtra(EXTRA_TAB, 0);
            mViewPager.setCurrentItem(currentTab,false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPending =false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reached after returning from the login flow. If the user is still not signed in, the
        // screen is closed instead of showing empty pages.
        if(loginPending&&!AccountUtil.isLogined(this)){
            MyCouponsActivity.this.finish();
        }
    }

    private class CouponPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles;

        public CouponPagerAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // One page per title, so the number of tabs is set by the string array's length.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new page each time the pager asks. The pager keeps pages' state rather
            // than the pages themselves, so a page can be rebuilt from its arguments.
            return CouponFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reloads the titles from resources on every call, so a title always matches the
            // current resources. The position must stay below the array's length.
            titles = getResources().getStringArray(R.array.mycoupons_tab_array);
            return titles[position];
        }

    }
}
