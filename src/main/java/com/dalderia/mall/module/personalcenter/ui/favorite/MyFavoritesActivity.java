/*
 * Hosts two swipeable tabs of favorites, goods first and shops second, with the tab strip tied to
 * the pager. When no account is signed in, onCreate starts login and marks that it is waiting;
 * onRestart then closes the screen if the user comes back still signed out. The tab shown first
 * comes from an intent extra. It is applied only on a fresh start, so a restored pager keeps the
 * page it had.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

/**
 * 关注页面（关注店铺、关注商品）
 */
public class MyFavoritesActivity extends ToolbarActivity
{
    private static final String LOG_TAG = LogUtils.makeLogTag("MyAttentionActivity");

    /**
     * 显示收藏商品列表
     */
    public static final int TAB_GOODS = 0;

    /**
     * 显示收藏店铺列表
     */
    public static final int TAB_SHOP = 1;

    /**
     * Intent extra key holding TAB_GOODS or TAB_SHOP; when the extra is absent, the goods tab (0)
     * is shown.
     */
    public static final String TAB_EXTRA = "tab";

    /**
     * 当前显示的页卡位置
     */
    private int currentTab;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * 是否等待用户登录
     */
    private boolean waitingForLogin = false;

    @Override
    protected boolean shouldInitLayout()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        initToolbar();

        // The pager is still built after login is started, so the screen is ready if the user
        // signs in and returns.
        if (!AccountUtil.isLogined(this))
        {
            startLoginProcess();
            waitingForLogin = true;
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        if (savedInstanceState == null)
        {
            currentTab = getIntent().getIntExtra(TAB_EXTRA, 0);
            viewPager.setCurrentItem(currentTab, false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        waitingForLogin = false;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Only a return while still signed out after login was requested closes the screen; a
        // restart while signed in does nothing.
        if (waitingForLogin && !AccountUtil.isLogined(this))
        {
            finish();
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String[] array = getResources().getStringArray(R.array.myattention_tab_array);
            // Any position other than 0 takes the second title, matching the two pages reported by
            // getCount.
            return position == 0 ? array[0] : array[1];
        }

        @Override
        public Fragment getItem(int position)
        {
            return position == 0 ? FavoriteGoodsFragment.newInstance() : ShopFavoritesFragment.newInstance();
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }
}
