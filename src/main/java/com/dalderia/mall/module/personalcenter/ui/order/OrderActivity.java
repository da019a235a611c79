/*
 * Shows the user's orders as six swipeable tabs: all, four status filters and after-sale.
 * setupViewPager builds a pager adapter from a fixed array of tab types and links the tab strip to
 * the pager. The adapter turns each tab type into a fragment and a title through tabLabels. If the
 * user is not logged in, initData starts the login flow and sets loginPending. onRestart then
 * closes the screen if the user comes back still logged out.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;

import app.util3.AccountUtil;

import app.util3.LogUtils;

import butterknife.Bind;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.AfterSaleFragment;

public class OrderActivity extends ToolbarActivity {
    public static final int REQUEST_CODE=1001;

    /**
     * 当前被选中的tab位置
     */
    private int currentPosition;

    private static final String TAG = LogUtils.makeLogTag("OrderActivity");
    /**
     * 标签
     */
    private static final SparseIntArray tabLabels = new SparseIntArray(6);

    // Tab types: -1 all orders, 0..3 order states, 6 after-sale
    static {
        tabLabels.append(OrderModel.STATUS_ALL, R.string.order_tab_label_all);
        tabLabels.append(OrderModel.STATUS_UNPAID, R.string.order_tab_label_unpaid);
        tabLabels.append(OrderModel.STATUS_UNSHIPPED, R.string.order_tab_label_unshipped);
        tabLabels.append(OrderModel.STATUS_SHIPPED, R.string.order_tab_label_unreceived);
        tabLabels.append(OrderModel.STATUS_UNREVIEWED, R.string.order_tab_label_unreviewed);
        tabLabels.append(OrderModel.STATUS_AFTER_SALE, R.string.order_tab_label_after_sale);
    }

    private OrderPagerAdapter pagerAdapter;
    private boolean loginPending = false;

    @Bind(R.id.tab_layout)
    protected TabLayout mTabLayout;

    @Bind(R.id.viewpager)
    protected ViewPager mViewPager;

    private void setupViewPager() {
        pagerAdapter = new OrderPagerAdapter(OrderActivity.this, getSupportFragmentManager(),
                new int[]{OrderModel.STATUS_ALL, OrderModel.STATUS_UNPAID, OrderModel.STATUS_UNSHIPPED, OrderModel.STATUS_SHIPPED, OrderModel.STATUS_UNREVIEWED, OrderModel.STATUS_AFTER_SALE});
        mViewPager.setAdapter(pagerAdapter);
        // The start page is set before setupWithViewPager, which takes its titles from
        // getPageTitle and follows the pager's current item.
        mViewPager.setCurrentItem(currentPosition);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initData() {
        // The pages are built even while login is pending, so the screen is ready if login
        // succeeds.
        if (!AccountUtil.isLogined(this)) {
            loginPending = true;
            startLoginProcess();
        }
        setTitle(R.string.order_title);//设置标题
        // Without the extra, the screen opens on position 0, the all-orders tab.
        currentPosition = getIntent().getIntExtra("key_order_current_position", 0);
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPending = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from the login flow; a pending login that still
        // has no account closes the screen.
        if (loginPending && !AccountUtil.isLogined(this)) {
            finish();
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem only when it needs a page, and it can destroy
     * offscreen pages and create them again later.
     */
    private static class OrderPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        private int[] tabTypes;

        /**
         * Constructor.
         *
         * @param fm fragment manager.
         */
        public OrderPagerAdapter(@NonNull Context context, @NonNull FragmentManager fm, @NonNull int[] tabTypes) {
            super(fm);
            this.context = context;
            this.tabTypes = tabTypes;
        }

        @Override
        public int getCount() {
            return tabTypes != null ? tabTypes.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            int tabType = tabTypes[position];
            // The after-sale type gets its own fragment, and every other type becomes an order
            // list filtered by that type.
            return tabType == OrderModel.STATUS_AFTER_SALE ? AfterSaleFragment.newInstance()
                    : OrderFragment.newInstance(tabType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Maps the position to a tab type first, then takes that type's title resource from
            // tabLabels.
            return context.getString(tabLabels.get(tabTypes[position]));
        }
    }
}
