/*
 * Drives ShopDetailActivity and its goods and coupon pages through Robolectric against the server
 * rule, with a shop seeded into the server's tables before each test. Each test opens the page
 * through open, which replays the intent ShopDetailActivity.start sends and waits for the shop
 * name to load. The page, list and name helpers then dig out the fragment, its RecyclerView and a
 * row's goods name. Every wait goes through waitFor, which idles the main looper so replies and
 * layout work posted there run, and close tears down whatever controller open built.
 */
package com.dalderia.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.CouponModel;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.shop.CouponFragment;
import com.dalderia.mall.module.shop.ShopDetailActivity;
import com.dalderia.mall.module.shop.ShopGoodsFragment;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.base.EventBusProvider;
import app.util.Md5Utils;
import event.ViewTypeChangeEvent;
import mallserver.State;

/**
 * Shop pages against the mall server stand-in, on a shop each test puts there: 25 goods (3 named "Blue"),
 * one on promotion, two coupons (limit 1, no limit).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Must match the shopId 88 written literally into every seed row in putShop; changing one
     * without the other leaves the page with no shop.
     */
    private static final int SHOP = 88;

    @Rule
    public MallServerRule server = new MallServerRule();
    private State state;
    private ActivityController<ShopDetailActivity> controller;
    private int viewTypeEvents;

    @Before
    public void putShop() throws Exception {
        state = server.state();
        // fastjson accepts unquoted keys and single-quoted strings, which keeps the seed rows
        // short.
        state.table("shops").add(JSON.parseObject("{shopId:88,shopName:'Test shop',followCount:0}"));
        // Goods get ids 8001 to 8025. The test i % 10 == 3 picks i = 3, 13 and 23 for the "Blue"
        // names, and onSaleTime grows with i, so Item 25 is the newest good and Blue 23 the newest
        // blue one.
        for (int i = 1; i <= 25; i++) {
            state.table("goods").add(JSON.parseObject("{id:" + (8000 + i) + ",shopId:88,goodsName:'" + (i % 10 == 3 ? "Blue " : "Item ")
                    + i + "',price:'" + i + ".00',currencyPrice:'" + i + ".00',mainImage:'',priceStrategy:1,soldQuantity:" + i
                    + ",onSaleTime:" + (1700000000000L + i) + "}"));
        }
        // Puts goods 8005, named "Item 5", on promotion; the promotion tab must show only it.
        state.table("shopPromotions").add(JSON.parseObject("{shopId:88,goodsId:8005}"));
        // T0 has maxGetCount 0 and no availablePlatform. T1, added next, allows one claim per
        // buyer and is the coupon the claim test taps.
        state.table("shopCoupons").add(JSON.parseObject("{shopId:88,shopName:'Test shop',activitySn:'T0',maxGetCount:0,"
                + "couponAmount:2,reachAmount:10,couponEffectTime:1700000000000,couponExpireTime:4100000000000}"));
        state.table("shopCoupons").add(JSON.parseObject("{shopId:88,shopName:'Test shop',activitySn:'T1',maxGetCount:1,availablePlatform:2,"
                + "couponAmount:5,reachAmount:50,couponEffectTime:1700000000000,couponExpireTime:4100000000000}"));
        // The password is stored as the Md5Utils digest of pw123456, the plain password the
        // signed-in tests pass to server.signIn.
        state.table("buyers").add(JSON.parseObject("{buyerId:8201,buyerAccount:'shoptester',nickname:'Shop tester',email:'shop@example.com',mobileNo:'79000000088',avatarPath:'',password:'"
                + Md5Utils.getMD5Str("pw123456") + "'}"));
        // currentViewType is static and outlives a single test. The layout-switch test changes it,
        // so it is reset here so that each test starts from the list type.
        ShopDetailActivity.currentViewType = ShopDetailActivity.VIEW_TYPE_LIST;
    }

    @After
    public void close() {
        // Null when a test failed before open built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Idles before each check so work already posted runs first. It returns as soon as the
     * condition holds and fails with "timed out" once 8 s have passed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }


    /** Opens the shop page with the intent ShopDetailActivity.start sends (as the cart, orders and search do). */
    private ShopDetailActivity open(int tab) throws Exception {
        ShopDetailActivity.start(RuntimeEnvironment.getApplication(), SHOP, tab);
        // Robolectric records the started activity instead of launching it, so the page is built
        // from exactly the intent start produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
        final ShopDetailActivity activity = controller.get();
        // The title only becomes the seeded shop name once the shop reply has been shown, so
        // returning earlier would race the load.
        waitFor(() -> "Test shop".equals(String.valueOf(toolbar(activity).getTitle())));
        return activity;
    }

    private static Toolbar toolbar(ShopDetailActivity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    private static TextView followButton(ShopDetailActivity activity) {
        return (TextView) activity.findViewById(R.id.collect);
    }

    /**
     * A sortKey of 0 takes the first fragment of the type. Otherwise the fragment's
     * arg_shop_sortkey argument must equal it, which tells apart the goods pages that share
     * ShopGoodsFragment; the tests use 1 on the all-goods tab and 3 on the promotion tab. No match
     * throws an AssertionError.
     */
    private static <T extends Fragment> T page(ShopDetailActivity activity, Class<T> type, int sortKey) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (sortKey == 0 || f.getArguments().getInt("arg_shop_sortkey") == sortKey)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName() + " " + sortKey);
    }

    private static RecyclerView list(Fragment page) {
        View view = page.getView();
        // Follows first children down until it reaches a RecyclerView; a layout whose list is not
        // reached this way ends in a ClassCastException.
        while (!(view instanceof RecyclerView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (RecyclerView) view;
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row that has not been laid out, so
        // callers wait for the holder before reading it.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.goods_name)).getText().toString();
    }

    /**
     * Counts the ViewTypeChangeEvent posts on the bus, but only while the test has registered
     * itself.
     */
    @Subscribe
    public void count(ViewTypeChangeEvent event) {
        viewTypeEvents++;
    }

    @Test
    public void shopPageShowsHeaderTabsAndFollowsAndUnfollows() throws Exception {
        server.signIn("shoptester", "pw123456");
        ShopDetailActivity activity = open(ShopDetailActivity.TAB_ALL);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Coupons", tabs.getTabAt(3).getText().toString());
        TextView follow = followButton(activity);
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "Following".equals(follow.getText().toString()));
        // The follow is stored on the server under the signed-in buyer 8201.
        assertEquals(1, state.where("shopFollows", "buyerId", 8201).size());

        follow.performClick();
        waitFor(() -> "Follow".equals(follow.getText().toString()));
        // After the second tap, no follow row for the shop remains.
        assertEquals(0, state.where("shopFollows", "shopId", SHOP).size());
    }

    @Test
    public void signedOutFollowAndClaimOpenTheAccountChooserFirst() throws Exception {
        ShopDetailActivity activity = open(ShopDetailActivity.TAB_COUPON);
        ShadowActivity shadow = shadowOf(activity);
        followButton(activity).performClick();
        // Signed out, the follow tap starts an activity for result with request code 4657; the
        // empty tables checked below show that nothing reached the server.
        assertEquals(4657, shadow.getNextStartedActivityForResult().requestCode);

        RecyclerView coupons = list(page(activity, CouponFragment.class, 0));
        // Position 1 is the coupon with a limit, and waiting for its holder makes sure the row
        // exists before it is tapped.
        waitFor(() -> coupons.getAdapter().getItemCount() == 2 && coupons.findViewHolderForAdapterPosition(1) != null);
        coupons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(4657, shadow.getNextStartedActivityForResult().requestCode);
        // Runs any remaining posted work, so a request the taps had sent would have been handled
        // before the tables are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(state.table("shopFollows").isEmpty());
        assertTrue(state.table("buyerCoupons").isEmpty());
    }

    @Test
    public void shopGoodsPageSearchSwitchLayoutAndOpenDetail() throws Exception {
        ShopDetailActivity activity = open(ShopDetailActivity.TAB_ALL);
        RecyclerView all = list(page(activity, ShopGoodsFragment.class, 1));
        // The first page holds 20 of the 25 goods.
        waitFor(() -> all.getAdapter().getItemCount() == 20 && all.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Item 25", name(all, 0)); // latest first

        all.scrollBy(0, 100000); // to the bottom: the next page is appended
        waitFor(() -> all.getAdapter().getItemCount() == 25);

        waitFor(() -> toolbar(activity).getMenu().findItem(R.id.action_search) != null);
        // The search item's action view exists only once the menu is inflated, hence the wait on
        // the line above.
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar(activity).getMenu().findItem(R.id.action_search));
        // Setting the query without submitting still filters. The lowercase "blue" matches the
        // three "Blue" names, newest first.
        search.setQuery("blue", false);
        waitFor(() -> all.getAdapter().getItemCount() == 3 && all.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Blue 23", name(all, 0));

        assertTrue(all.getLayoutManager() instanceof GridLayoutManager);
        // Registering only around the menu action makes viewTypeEvents count the events this one
        // action posts. The finally keeps a failure from leaving the test subscribed to the shared
        // bus.
        EventBusProvider.get().register(this);
        try {
            toolbar(activity).getMenu().performIdentifierAction(R.id.action_show_switch, 0);
        } finally {
            EventBusProvider.get().unregister(this);
        }
        assertEquals(1, viewTypeEvents);
        // The switch replaces the grid layout manager. Waiting for row 0 again lets the rebuilt
        // rows lay out before the click.
        waitFor(() -> !(all.getLayoutManager() instanceof GridLayoutManager) && all.findViewHolderForAdapterPosition(0) != null);

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is Blue 23, whose id is 8000 + 23.
        assertEquals(8023, detail.getIntExtra("goods_id", 0));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(ShopDetailActivity.TAB_PROMOTION);
        // A sortKey of 3 selects the promotion page.
        RecyclerView promotion = list(page(activity, ShopGoodsFragment.class, 3));
        waitFor(() -> promotion.getAdapter().getItemCount() == 1 && promotion.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Item 5", name(promotion, 0));
    }

    @Test
    public void couponsListAndClaimUpToMaxGetCount() throws Exception {
        server.signIn("shoptester", "pw123456");
        ShopDetailActivity activity = open(ShopDetailActivity.TAB_COUPON);
        CouponFragment page = page(activity, CouponFragment.class, 0);
        RecyclerView coupons = list(page);
        waitFor(() -> coupons.getAdapter().getItemCount() == 2 && coupons.findViewHolderForAdapterPosition(1) != null);
        // Position 0 is T0, with no limit, and position 1 is T1. The unlimited holder is kept for
        // the rebinding check at the end.
        RecyclerView.ViewHolder unlimited = coupons.findViewHolderForAdapterPosition(0);
        View limited = coupons.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, unlimited.itemView.findViewById(R.id.tv_coupon_getcount).getVisibility());
        TextView count = (TextView) limited.findViewById(R.id.tv_coupon_getcount);
        assertEquals("Limit 1 per buyer", count.getText().toString());

        limited.performClick();
        // The toast is shown only after the claim reply arrives, so waiting for it also waits for
        // the claim.
        waitFor(() -> "Coupon received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, state.where("buyerCoupons", "activitySn", "T1").size());
        JSONObject claimed = state.find("buyerCoupons", "activitySn", "T1"); // as My Coupons reads it: a shop's, mobile only
        assertEquals(CouponModel.COUPONTYPE_SHOP, claimed.getIntValue("couponType"));
        // availablePaltform is the key as it stands in the claimed row.
        assertEquals(CouponModel.PLATFORM_MOBILE, claimed.getIntValue("availablePaltform"));

        limited.performClick(); // past maxGetCount: the server's message, nothing more held
        // The toast carries the server's message, so only its "limit is 1" part is matched.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("limit is 1"));
        assertEquals(1, state.where("buyerCoupons", "activitySn", "T1").size());

        // a row that showed a coupon without a limit shows the count again for one with a limit
        coupons.getAdapter().bindViewHolder(unlimited, 1);
        // Rebinding row 0's holder with T1's data checks that the adapter makes the count view
        // visible again rather than keeping GONE from the earlier bind.
        assertEquals(View.VISIBLE, unlimited.itemView.findViewById(R.id.tv_coupon_getcount).getVisibility());
    }
}
