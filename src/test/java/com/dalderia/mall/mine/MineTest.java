/*
 * Exercises the personal-center screens (the mine page, addresses, coupons, invoices, feedback,
 * favourites and messages) with Robolectric, against tables held by MallServerRule. Buyer 1 is
 * signed in before every test. Tests seed rows with row(), open a screen with start() and poll
 * with waitFor, which advances the main looper between checks so background answers can post back.
 * Assertions check the views and then look back at the server tables the actions change, such as
 * addresses, invoices, goodsFollows, feedbacks and messageReads. Dialogs are confirmed through
 * confirmDialog, and pager pages are found with tabList and tabPage.
 */
package com.dalderia.mall.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.PageHost;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.CouponModel;
import com.dalderia.mall.module.account.ModifyPasswordActivity;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.personal.PersonalDetailsActivity;
import com.dalderia.mall.module.personalcenter.model.AddressModel;
import com.dalderia.mall.module.personalcenter.model.AttenteShopModel;
import com.dalderia.mall.module.personalcenter.model.GoodsFavoriteModel;
import com.dalderia.mall.module.personalcenter.model.MsgModel;
import com.dalderia.mall.module.personalcenter.ui.FeedbackActivity;
import com.dalderia.mall.module.personalcenter.ui.MineFragment;
import com.dalderia.mall.module.personalcenter.ui.address.AddressSelectActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressModel;
import com.dalderia.mall.module.personalcenter.ui.address.EditAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.coupon.MyCouponsActivity;
import com.dalderia.mall.module.personalcenter.ui.favorite.FavoriteGoodsFragment;
import com.dalderia.mall.module.personalcenter.ui.favorite.MyFavoritesActivity;
import com.dalderia.mall.module.personalcenter.ui.favorite.ShopFavoritesFragment;
import com.dalderia.mall.module.personalcenter.ui.invoice.EditInvoiceActivity;
import com.dalderia.mall.module.personalcenter.ui.invoice.InvoiceActivity;
import com.dalderia.mall.module.personalcenter.ui.message.MessageActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.dalderia.mall.module.shop.ShopDetailActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import app.base.EventBusProvider;
import app.util3.AccountUtil;
import event.LoginState;
import mallserver.State;

import static com.dalderia.mall.home.HomeTestSupport.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Personal center against the mall server stand-in, signed in as the seed buyer "demo" (id 1). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Supplies the tables and the sign-in used by the app's calls. Its state is read in signIn
     * before each test.
     */
    @Rule
    public MallServerRule server = new MallServerRule();
    private State state;

    /** Hosts the mine page as the main screen does. */
    public static class Host extends PageHost {
        /**
         * Gives PageHost the mine page to show. start(Host.class, null) builds it the way the main
         * screen would.
         */
        @Override
        protected Fragment page() {
            return new MineFragment();
        }
    }

    /**
     * Runs before each test. The state handle is taken first so test bodies can seed it, then the
     * buyer signs in, and the seeded rows refer to that buyer as buyerId 1.
     */
    @Before
    public void signIn() throws Exception {
        state = server.state();
        server.signIn("demo", "123456");
    }


    @Test
    public void minePageShowsTheBuyerAndCountersAndOpensItsEntries() throws Exception {
        // One follow and one live coupon should each show as a count of 1.
        row("goodsFollows", "{buyerId:1,goodsId:1}");
        row("buyerCoupons", "{id:1,buyerId:1,status:0}");
        row("buyerCoupons", "{id:2,buyerId:1,status:0,expireTime:1}"); // expired: not in the Unused tab, not counted
        // Seeds 120 orders: the first three have orderStatus 1 and the other 117 have status 0.
        for (int i = 0; i < 120; i++) {
            row("orders", "{buyerId:1,orderStatus:" + (i < 3 ? 1 : 0) + "}");
        }
        Host host = start(Host.class, null);
        // The two waits are separate because the counters and the buyer's profile come from
        // different answers, which may arrive in either order.
        waitFor(() -> text(host, R.id.tv_info_jifen).equals(host.getString(R.string.info_jifen_text, 120)));
        waitFor(() -> text(host, R.id.info_banner_username_tv).equals("Demo"));
        assertEquals(host.getString(R.string.info_collection_text, 1), text(host, R.id.tv_info_collect));
        assertEquals(host.getString(R.string.info_coupon_text, 1), text(host, R.id.tv_info_coupon));
        // The 117 orders of status 0 are expected to cap at "99+" on the pay badge. The three of
        // status 1 show as "3" on the send badge, and the receive badge stays hidden.
        assertEquals("99+", text(host, R.id.tv_info_order_pay_reddot));
        assertEquals("3", text(host, R.id.tv_info_order_send_reddot));
        assertEquals(View.GONE, host.findViewById(R.id.tv_info_order_receive_reddot).getVisibility());

        // Each pair is a view to click and the screen that click must start.
        Object[][] entries = {{R.id.rl_info_order_send, OrderActivity2.class}, {R.id.info_address_layout, DeliveryAddressActivity.class},
                {R.id.tv_info_coupon, MyCouponsActivity.class}, {R.id.tv_info_collect, MyFavoritesActivity.class},
                {R.id.info_invoice_layout, InvoiceActivity.class}, {R.id.info_banner_layout, PersonalDetailsActivity.class},
                {R.id.info_message_layout, MessageActivity.class}, {R.id.rl_feedback_layout, FeedbackActivity.class},
                {R.id.rl_changepwd_layout, ModifyPasswordActivity.class}};
        for (Object[] entry : entries) {
            host.findViewById((Integer) entry[0]).performClick();
            idle(100); // ButterKnife takes one click per main-loop turn
            // getNextStartedActivity takes the Intent out of the queue, so each turn of the loop
            // sees only the screen its own click started.
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void mineMenuSignsOut() throws Exception {
        Host host = start(Host.class, null);
        // A non-empty counter shows the page has loaded before the menu is used.
        waitFor(() -> text(host, R.id.tv_info_jifen).length() > 0);
        assertTrue(shadowOf(host).clickMenuItem(R.id.action_more));
        confirmDialog();
        // runs the button's click, not the account removal's callback, which hands back to MainActivity
        for (int i = 0; i < 100 && AccountUtil.getActiveAccount(host) != null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(AccountUtil.getActiveAccount(host));
        // Sign-out reaches the server from a background call, so the test polls for up to 5 s for
        // the token table to empty.
        for (long end = System.currentTimeMillis() + 5000; !state.tokens.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(state.tokens.isEmpty());
    }

    @Test
    public void addressIsSavedWithARegionPickedLevelByLevel() throws Exception {
        EditAddressActivity edit = start(EditAddressActivity.class, null);
        fillAddress(edit, "Ivan Petrov");
        // Tapping the district row starts the region picker for a result. The same Intent is used
        // both to build the picker and to hand its result back.
        edit.findViewById(R.id.rl_edit_addr_distict).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        AddressSelectActivity select = start(AddressSelectActivity.class, pick);
        // Picks country, then province, then city. Each tap loads the next level, and the last tap
        // closes the picker.
        for (String name : new String[]{"Russia", "Moscow Oblast", "Moscow"}) {
            clickRegion(select, name);
        }
        assertTrue(select.isFinishing());
        // Delivers the picker's result to the editor, as the system would on return.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The district label joins the three names with no separator.
        assertEquals("RussiaMoscow OblastMoscow", text(edit, R.id.tv_edit_addr_distict));

        edit.findViewById(R.id.btn_save_address).performClick();
        waitFor(edit::isFinishing);
        // The buyer had no addresses before the save. The saved row must carry the city's region
        // id, the lower two names joined by a space, the country on its own, and the default flag.
        JSONObject saved = state.where("addresses", "buyerId", 1).get(0);
        assertEquals(419411, saved.getIntValue("regionId"));
        assertEquals("Moscow Oblast Moscow", saved.getString("regionName"));
        assertEquals("Russia", saved.getString("countryName"));
        assertTrue(saved.getBooleanValue("isDefault"));
    }

    @Test
    public void tooShortConsigneeIsRefusedBeforeSaving() throws Exception {
        EditAddressActivity edit = start(EditAddressActivity.class, null);
        // A one-letter consignee must be refused before any call to the server.
        fillAddress(edit, "I");
        edit.findViewById(R.id.btn_save_address).performClick();
        // Half a second lets the toast and any background work run, so the check that nothing was
        // saved is meaningful.
        idle(500);
        assertEquals(edit.getString(R.string.limit_delivery_addr_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(state.where("addresses", "buyerId", 1).isEmpty());
    }

    @Test
    public void addressListDeletesAndReturnsThePickedAddress() throws Exception {
        // Seeds two addresses for buyer 1, with 501 as the default.
        row("addresses", "{id:501,buyerId:1,consignee:'Ivan',address:'Home 1',isDefault:true}");
        row("addresses", "{id:502,buyerId:1,consignee:'Olga',address:'Work 2'}");
        ListView lv = list(start(DeliveryAddressActivity.class, null), R.id.lv_delivery_address, 2);
        // A long press on position 1, the second address (502), asks to delete it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        confirmDialog();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertNull(state.find("addresses", "id", 502));

        // address_flag 1 opens the list for picking, with 501 as the current address. A tap closes
        // the screen and returns that address as a Parcelable under address_model.
        DeliveryAddressActivity pick = start(DeliveryAddressActivity.class, new Intent().putExtra("address_flag", 1).putExtra("address_id", 501));
        list(pick, R.id.lv_delivery_address, 1).performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        DeliveryAddressModel picked = shadowOf(pick).getResultIntent().getParcelableExtra("address_model");
        assertEquals(501, picked.id);
        assertEquals("Ivan", picked.consignee);
    }

    @Test
    public void couponTabsListTheBuyersCouponsByStatus() throws Exception {
        // Coupon 1 is live and unused, coupon 2 is used, and coupon 3 is unused but expired a day
        // ago. Coupon 4 belongs to buyer 2 and must never show.
        long day = 86400000L, now = System.currentTimeMillis();
        row("buyerCoupons", "{id:1,buyerId:1,status:0,couponAmount:5,reachAmount:50,effectTime:" + (now - day) + ",expireTime:" + (now + day) + "}");
        row("buyerCoupons", "{id:2,buyerId:1,status:1,couponAmount:3,reachAmount:20,effectTime:" + (now - day) + ",expireTime:" + (now + day) + "}");
        row("buyerCoupons", "{id:3,buyerId:1,status:0,couponAmount:9,reachAmount:90,effectTime:" + (now - 3 * day) + ",expireTime:" + (now - day) + "}");
        row("buyerCoupons", "{id:4,buyerId:2,status:0,couponAmount:7,reachAmount:70,effectTime:" + now + ",expireTime:" + (now + day) + "}");
        MyCouponsActivity coupons = start(MyCouponsActivity.class, null);
        // Indexed by tab: tab 0 expects coupon 1 (amount 5), tab 1 coupon 2 (3) and tab 2 the
        // expired coupon 3 (9).
        int[] amounts = {5, 3, 9};
        for (int status = 0; status < 3; status++) {
            // ViewPager by default builds only the current page and its neighbours, so the third
            // tab must be selected before its fragment exists.
            if (status == 2) {
                ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(2);
            }
            ListView lv = tabList(coupons, status, R.id.lv_coupon);
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            assertEquals(amounts[status], ((CouponModel) lv.getAdapter().getItem(0)).couponAmount.intValue());
        }
    }

    @Test
    public void vatInvoiceIsSavedWithTheCompanyFields() throws Exception {
        EditInvoiceActivity edit = start(EditInvoiceActivity.class, null);
        // VAT mode brings in the company fields. All of them are filled except the bank account.
        edit.findViewById(R.id.radio_vat).performClick();
        int[] fields = {R.id.et_edit_invoice_name, R.id.et_edit_invoice_mobile, R.id.et_edit_invoice_detail, R.id.et_invoice_company_name,
                R.id.et_invoice_company_idcode, R.id.et_invoice_company_addr, R.id.et_invoice_company_tel, R.id.et_invoice_company_bank};
        String[] values = {"Ivan Petrov", "79001112233", "Tverskaya street 1", "Dalderia LLC", "7701234567", "Arbat street 5", "74951234567", "City Bank"};
        for (int i = 0; i < fields.length; i++) {
            type(edit, fields[i], values[i]);
        }
        // The first save must stop on the missing bank account, shown as the field's error and not
        // as a toast.
        edit.findViewById(R.id.btn_save_invoice).performClick();
        assertEquals(edit.getString(R.string.invoice_company_bank_account_null),
                ((EditText) edit.findViewById(R.id.et_invoice_company_bank_account)).getError().toString());

        type(edit, R.id.et_invoice_company_bank_account, "40702810000000000001");
        // Lets queued main-loop work run before the second save.
        idle(100);
        edit.findViewById(R.id.btn_save_invoice).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = state.where("invoices", "buyerId", 1).get(0);
        // Choosing VAT is expected to save invoiceType 2, with the company data nested under
        // buyerInvoiceInfo.
        assertEquals(2, saved.getIntValue("invoiceType"));
        assertEquals("Dalderia LLC", saved.getJSONObject("buyerInvoiceInfo").getString("companyName"));
    }

    @Test
    public void invoiceListShowsAndDeletesTheBuyersInvoices() throws Exception {
        // Only invoice 701 belongs to buyer 1. Its invoiceTitleType 2 is expected to show the
        // company title.
        row("invoices", "{id:701,buyerId:1,invoiceType:1,buyerInvoiceInfo:{name:'Ivan',invoiceTitleType:2,invoiceTitle:'Dalderia LLC'}}");
        row("invoices", "{id:702,buyerId:2,invoiceType:1,buyerInvoiceInfo:{name:'Other',invoiceTitleType:1}}");
        InvoiceActivity invoices = start(InvoiceActivity.class, new Intent().putExtra("invoice_flag", 0));
        ListView lv = list(invoices, R.id.lv_invoice, 1);
        // Builds the adapter's row view directly, so its title can be checked without laying the
        // list out.
        TextView title = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_invoice_lookedup);
        assertEquals(invoices.getString(R.string.invoice_lookedup_title, invoices.getString(R.string.invoice_company)), title.getText().toString());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirmDialog();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        // Only buyer 1's row is gone; buyer 2's invoice 702 stays in the table.
        assertNull(state.find("invoices", "id", 701));
        assertEquals(1, state.table("invoices").size());
    }

    @Test
    public void feedbackIsSentWithItsEmail() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        type(feedback, R.id.et_feedback_content, "Faster delivery, please");
        // The counter shows characters typed out of 500, and the message has 23.
        assertEquals("23/500", text(feedback, R.id.tv_feedback_count));
        type(feedback, R.id.et_feedback_email, "ivan@example.com");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(feedback::isFinishing);
        JSONObject sent = state.where("feedbacks", "buyerId", 1).get(0);
        assertEquals("Faster delivery, please", sent.getString("message"));
        assertEquals("ivan@example.com", sent.getString("email"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheCounterFollowsTheText() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        // Typing text, then spaces, then nothing checks that the counter follows each change and
        // ends at 0/500.
        type(feedback, R.id.et_feedback_content, "Hi");
        type(feedback, R.id.et_feedback_content, "   ");
        type(feedback, R.id.et_feedback_content, "");
        assertEquals("0/500", text(feedback, R.id.tv_feedback_count));
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // Waits long enough for a send to have started, so the empty table afterwards shows that
        // none was made.
        idle(500);
        assertEquals(feedback.getString(R.string.feedback_content_null),
                ((EditText) feedback.findViewById(R.id.et_feedback_content)).getError().toString());
        assertFalse(feedback.isFinishing());
        assertTrue(state.table("feedbacks").isEmpty());
    }

    @Test
    public void favoriteGoodsAreListedOpenedAndUnfollowedToTheLast() throws Exception {
        // followTime 2 is the newer follow, so goods 2 is expected in the first row.
        row("goodsFollows", "{buyerId:1,goodsId:1,followTime:1}");
        row("goodsFollows", "{buyerId:1,goodsId:2,followTime:2}");
        MyFavoritesActivity favorites = start(MyFavoritesActivity.class, null);
        ListView lv = tabList(favorites, 0, R.id.list_favorites);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals(2, ((GoodsFavoriteModel) lv.getAdapter().getItem(0)).goodsId);

        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("goods_id", 0));

        // Unfollows the first row twice. Each round waits for both the list and the server's rows
        // to drop to the count left, ending at zero.
        for (int left = 1; left >= 0; left--) {
            lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
            confirmDialog();
            // The loop value is copied to a final local so the lambda can read it.
            final int count = left;
            waitFor(() -> lv.getAdapter().getCount() == count && state.where("goodsFollows", "buyerId", 1).size() == count);
        }
    }

    @Test
    public void favoriteShopsAreListedAndUnfollowed() throws Exception {
        row("shopFollows", "{buyerId:1,shopId:1}");
        row("shopFollows", "{buyerId:1,shopId:2}");
        // The tab extra opens the shops tab directly.
        MyFavoritesActivity favorites = start(MyFavoritesActivity.class, new Intent().putExtra("tab", 1));
        ListView lv = tabList(favorites, 1, R.id.list_favorites);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Gadget Store", ((AttenteShopModel) lv.getAdapter().getItem(0)).shopName);

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirmDialog();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // Deleting row 0 leaves only the follow of shop 2.
        assertEquals(2, state.where("shopFollows", "buyerId", 1).get(0).getIntValue("shopId"));
    }

    @Test
    public void favoriteGoodsPageOnAgainAfterAFailure() throws Exception {
        // 21 follows fill a first page of 20 and leave one row for page two.
        for (int i = 1; i <= 21; i++) {
            row("goodsFollows", "{buyerId:1,goodsId:1,followTime:" + i + "}");
        }
        pagesOnAfterAFailureAndBackOnLogin(start(MyFavoritesActivity.class, null), 0, R.string.toast_myattention_getgoods_fail);
    }

    @Test
    public void favoriteShopsPageOnAgainAfterAFailureAndKeepTheirRowsOnAFailedReload() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Seeds shops 901..921, each one followed by buyer 1.
            row("shops", "{shopId:" + (900 + i) + ",shopName:'Shop " + i + "'}");
            row("shopFollows", "{buyerId:1,shopId:" + (900 + i) + "}");
        }
        MyFavoritesActivity favorites = start(MyFavoritesActivity.class, new Intent().putExtra("tab", 1));
        ListView lv = pagesOnAfterAFailureAndBackOnLogin(favorites, 1, R.string.toast_myattention_getshop_fail);

        state.find("shops", "shopId", 901).put("followCount", "many");   // the server fails the next reload
        ShopFavoritesFragment shops = (ShopFavoritesFragment) tabPage(favorites, 1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) shops.getView().findViewById(R.id.refresh_layout);
        // Calls the refresh handler directly. Once the spinner stops, the failed reload is over,
        // and the list must still open a shop from the rows it already had.
        shops.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        lv.performItemClick(null, 0, 0);
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    /** A favourites tab of 21 rows: its second page fails offline, comes on the next scroll, and a login-state event goes back to page 1. */
    private static ListView pagesOnAfterAFailureAndBackOnLogin(MyFavoritesActivity favorites, int tab, int failText) throws Exception {
        ListView lv = tabList(favorites, tab, R.id.list_favorites);
        // Reads the app's shared okhttp client through reflection, so the test can watch its
        // dispatcher and add an interceptor to it.
        OkHttpClient client = ReflectionHelpers.callStaticMethod(ApiClient2.class, "getSharedClient");
        // Waiting for no running calls also covers the other tab's load, so the interceptor later
        // affects only this tab's paging.
        waitFor(() -> lv.getAdapter().getCount() == 20 && client.getDispatcher().getRunningCallCount() == 0);   // both tabs loaded
        idle(50);
        PageScrollListener.destroyListener();   // another list let go of the shared listener: a pull takes it over
        ((SwipeRefreshLayout.OnRefreshListener) tabPage(favorites, tab)).onRefresh();
        // 21 rows at 20 per page give 2 pages. Reaching that value shows the pull has set up the
        // shared listener for this list.
        waitFor(() -> PageScrollListener.totalPages == 2);

        // While this interceptor is installed, every call through the client fails with
        // IOException.
        Interceptor offline = chain -> {
            throw new IOException("offline");
        };
        List<Interceptor> interceptors = client.interceptors();
        interceptors.add(offline);
        // The finally block removes the interceptor even when the wait times out, so later calls
        // reach the server again.
        try {
            scrollToEnd(lv);
            waitFor(() -> favorites.getString(failText).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            interceptors.remove(offline);
        }
        // Lets delayed main-loop work queued after the failure run before the second scroll.
        idle(1600);
        scrollToEnd(lv);
        // The retry asks for the same page again, which adds the 21st row.
        waitFor(() -> lv.getAdapter().getCount() == 21);

        // A login-state event reloads from page one, which cuts the list back to 20 rows.
        EventBusProvider.get().post(new LoginState(true));
        waitFor(() -> lv.getAdapter().getCount() == 20);
        return lv;
    }

    /**
     * Returns the first fragment of the tab's class; get() throws if none exists yet.
     */
    private static Fragment tabPage(MyFavoritesActivity favorites, int tab) {
        return favorites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> tab == 0 ? f instanceof FavoriteGoodsFragment : f instanceof ShopFavoritesFragment).findFirst().get();
    }

    @Test
    public void messagesAreListedAndADetailIsShownAndMarkedRead() throws Exception {
        ListView lv = list(start(MessageActivity.class, null), R.id.lv_message, 2);
        MsgModel newest = (MsgModel) lv.getAdapter().getItem(0);
        assertEquals("Winter sale", newest.title);
        // The newest message starts out unread.
        assertEquals(MsgModel.MESSAGE_UNREAD, newest.isRead);
        newest.currentPage = 2;   // a page kept in an Intent or saved state comes back whole
        Parcel parcel = Parcel.obtain();
        newest.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where the writing began.
        parcel.setDataPosition(0);
        MsgModel copy = MsgModel.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.currentPage);
        assertEquals("Winter sale", copy.title);

        // The tap shows the body in a dialog, marks the same model object read and records one
        // messageReads row on the server.
        lv.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView body = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Up to 30% off in every shop this week.", body.getText().toString());
        assertEquals(MsgModel.MESSAGE_IS_READ, newest.isRead);
        assertEquals(1, state.where("messageReads", "buyerId", 1).size());

        synchronized (state) { // the server answers only after the screen is left: the call is cancelled
            Robolectric.buildActivity(MessageActivity.class).setup().destroy();
        }
        // Gives a late answer time to arrive and its main-loop post time to run. The cancelled
        // call must leave no toast.
        Thread.sleep(300);
        idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds the parsed row as given, so tests write every id and buyerId themselves.
     */
    private void row(String table, String json) {
        state.table(table).add(JSON.parseObject(json));
    }

    /**
     * With a null Intent, Robolectric gives the screen a default one.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers at once, which the counter and error checks rely on.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every field except the region, which the address tests either pick or leave empty.
     */
    private static void fillAddress(Activity edit, String consignee) {
        type(edit, R.id.et_edit_addr_receive_name, consignee);
        type(edit, R.id.et_edit_addr_mobile, "79001112233");
        type(edit, R.id.et_edit_addr_detail, "Tverskaya street 1");
        type(edit, R.id.et_edit_addr_postcode, "125009");
    }

    /** The screen's list, once it shows count rows. */
    private static ListView list(Activity activity, int id, int count) throws Exception {
        ListView lv = (ListView) activity.findViewById(id);
        // getAdapter() can still be null just after start, so it is checked before the count.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    /** The list of the pager's page at a position (coupon status, favourites tab). */
    private static ListView tabList(ToolbarActivity activity, int position, int id) throws Exception {
        // A one-element array lets the lambda hand the found list back out.
        final ListView[] lv = {null};
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Coupon pages carry coupon_arg in their arguments and are matched by it. Pages
                // without arguments are treated as favourites tabs and told apart by class.
                boolean match = f.getArguments() != null ? f.getArguments().getInt("coupon_arg") == position
                        : (position == 0 ? f instanceof FavoriteGoodsFragment : f instanceof ShopFavoritesFragment);
                // A page whose view does not exist yet is skipped and tried again on the next
                // poll.
                if (match && f.getView() != null) {
                    lv[0] = (ListView) f.getView().findViewById(id);
                }
            }
            return lv[0] != null && lv[0].getAdapter() != null;
        });
        return lv[0];
    }

    /** Waits for the region level on screen to hold the name, then taps it. */
    private static void clickRegion(AddressSelectActivity select, String name) throws Exception {
        final ListView[] lv = {null};
        final int[] at = {-1};
        waitFor(() -> {
            // The level on screen is whatever fragment fl_container holds now, and that changes
            // after each tap.
            Fragment top = select.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            lv[0] = top == null || top.getView() == null ? null : (ListView) top.getView().findViewById(R.id.lv_address);
            // If several rows carry the name, the last match is the one tapped.
            for (int i = 0; lv[0] != null && i < lv[0].getAdapter().getCount(); i++) {
                if (name.equals(((AddressModel) lv[0].getAdapter().getItem(i)).regionName)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The idle after the tap lets the next level or the picker's result be handled.
        lv[0].performItemClick(null, at[0], at[0]);
        idle(500);
    }

    /**
     * The latest dialog must be a support AlertDialog, or the cast fails.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task due within
        // it, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's background calls post back until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike the waitFor in HomeTestSupport, each turn also moves the clock 50 ms so delayed
        // posts run. A timeout reports the latest toast, which often names the failed call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            idle(50);
        }
    }
}
