package com.dalderia.mall.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.module.personalcenter.model.MsgModel;
import com.dalderia.mall.module.personalcenter.ui.FeedbackActivity;
import com.dalderia.mall.module.personalcenter.ui.address.AddressSelectActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressModel;
import com.dalderia.mall.module.personalcenter.ui.address.EditAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.coupon.MyCouponsActivity;
import com.dalderia.mall.module.personalcenter.ui.invoice.EditInvoiceActivity;
import com.dalderia.mall.module.personalcenter.ui.invoice.InvoiceActivity;
import com.dalderia.mall.module.personalcenter.ui.message.MessageActivity;
import com.dalderia.mall.model.CouponModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.api.AddressApi;
import app.api.BuyerApi;
import app.api.CouponApi;
import app.api.FeedbackApi;
import app.api.InvoiceApi;
import app.api.MessageApi;
import app.util.Md5Utils;
import dao.UserInfoDao;
import mallserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Personal center screens (issue 13) against the mall server stand-in, signed in as the seed buyer "demo" (id 1). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public MallServerRule server = new MallServerRule();
    private State state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        // the API singletons keep the Application (and so the accounts) of the test that made them
        for (Class<?> api : new Class<?>[]{BuyerApi.class, AddressApi.class, CouponApi.class, InvoiceApi.class, FeedbackApi.class, MessageApi.class}) {
            Field instance = api.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        final boolean[] done = {false};
        AccountHelper.asyncUserSignIn(RuntimeEnvironment.getApplication(), "demo", Md5Utils.getMD5Str("123456"), "", "",
                new AccountHelper.LoginCallback() {
                    public void errorLogin(RespCode code, String msg) {
                        fail(msg);
                    }

                    public void finishLogin(Bundle result) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
    }

    /** The DAO singletons outlive the test: leave no signed-in user row behind for the next test class. */
    @After
    public void clearUsers() throws Exception {
        UserInfoDao.get(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void addressIsSavedWithARegionPickedLevelByLevel() throws Exception {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        fillAddress(edit, "Ivan Petrov");
        edit.findViewById(R.id.rl_edit_addr_distict).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
        for (String name : new String[]{"Russia", "Moscow Oblast", "Moscow"}) {
            clickRegion(select, name);
        }
        assertTrue(select.isFinishing());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("RussiaMoscow OblastMoscow", ((TextView) edit.findViewById(R.id.tv_edit_addr_distict)).getText().toString());

        edit.findViewById(R.id.btn_save_address).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = state.where("addresses", "buyerId", 1).get(0);
        assertEquals(419411, saved.getIntValue("regionId"));
        assertEquals("Moscow Oblast Moscow", saved.getString("regionName"));
        assertEquals("Russia", saved.getString("countryName"));
        assertEquals("Tverskaya street 1", saved.getString("address"));
        assertTrue(saved.getBooleanValue("isDefault"));
    }

    @Test
    public void tooShortConsigneeIsRefusedBeforeSaving() throws Exception {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        fillAddress(edit, "I");
        edit.findViewById(R.id.btn_save_address).performClick();
        idle(500);
        assertEquals(edit.getString(R.string.limit_delivery_addr_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(state.where("addresses", "buyerId", 1).isEmpty());
    }

    @Test
    public void addressListDeletesAndReturnsThePickedAddress() throws Exception {
        JSONObject home = row("addresses", "{id:501,buyerId:1,consignee:'Ivan',mobile:'79001112233',address:'Home 1',postcode:'101000',regionId:419411,regionName:'Moscow',countryName:'Russia',isDefault:true}");
        row("addresses", "{id:502,buyerId:1,consignee:'Olga',mobile:'79004445566',address:'Work 2',postcode:'101001',regionId:419411,regionName:'Moscow',countryName:'Russia',isDefault:false}");
        DeliveryAddressActivity list = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_delivery_address);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        confirmDialog();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertNull(state.find("addresses", "id", 502));

        Intent pickIntent = new Intent().putExtra("address_flag", 1).putExtra("address_id", 501);
        DeliveryAddressActivity pick = Robolectric.buildActivity(DeliveryAddressActivity.class, pickIntent).setup().get();
        ListView pickList = (ListView) pick.findViewById(R.id.lv_delivery_address);
        waitFor(() -> pickList.getAdapter() != null && pickList.getAdapter().getCount() == 1);
        pickList.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        DeliveryAddressModel picked = shadowOf(pick).getResultIntent().getParcelableExtra("address_model");
        assertEquals(home.getIntValue("id"), picked.id);
        assertEquals("Ivan", picked.consignee);
    }

    @Test
    public void couponTabsListTheBuyersCouponsByStatus() throws Exception {
        long day = 86400000L, now = System.currentTimeMillis();
        row("buyerCoupons", "{id:1,buyerId:1,status:0,couponType:0,couponAmount:5,reachAmount:50,effectTime:" + (now - day) + ",expireTime:" + (now + day) + "}");
        row("buyerCoupons", "{id:2,buyerId:1,status:1,couponType:1,shopName:'Gadget Store',couponAmount:3,reachAmount:20,effectTime:" + (now - day) + ",expireTime:" + (now + day) + "}");
        row("buyerCoupons", "{id:3,buyerId:1,status:0,couponType:0,couponAmount:9,reachAmount:90,effectTime:" + (now - 3 * day) + ",expireTime:" + (now - day) + "}");
        row("buyerCoupons", "{id:4,buyerId:2,status:0,couponType:0,couponAmount:7,reachAmount:70,effectTime:" + now + ",expireTime:" + (now + day) + "}");
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();

        for (int status = 0; status < 2; status++) {
            ListView lv = couponList(coupons, status);
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            assertEquals(status, ((CouponModel) lv.getAdapter().getItem(0)).couponStatus);
        }
        ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView expired = couponList(coupons, 2);
        waitFor(() -> expired.getAdapter() != null && expired.getAdapter().getCount() == 1);
        assertEquals(9, ((CouponModel) expired.getAdapter().getItem(0)).couponAmount.intValue());
    }

    @Test
    public void vatInvoiceIsSavedWithTheCompanyFields() throws Exception {
        EditInvoiceActivity edit = Robolectric.buildActivity(EditInvoiceActivity.class).setup().get();
        edit.findViewById(R.id.radio_vat).performClick();
        type(edit, R.id.et_edit_invoice_name, "Ivan Petrov");
        type(edit, R.id.et_edit_invoice_mobile, "79001112233");
        type(edit, R.id.et_edit_invoice_detail, "Tverskaya street 1");
        type(edit, R.id.et_invoice_company_name, "Dalderia LLC");
        type(edit, R.id.et_invoice_company_idcode, "7701234567");
        type(edit, R.id.et_invoice_company_addr, "Arbat street 5");
        type(edit, R.id.et_invoice_company_tel, "74951234567");
        type(edit, R.id.et_invoice_company_bank, "City Bank");
        edit.findViewById(R.id.btn_save_invoice).performClick();
        assertEquals(edit.getString(R.string.invoice_company_bank_account_null),
                ((EditText) edit.findViewById(R.id.et_invoice_company_bank_account)).getError().toString());

        type(edit, R.id.et_invoice_company_bank_account, "40702810000000000001");
        idle(100); // ButterKnife takes one click per main-loop turn
        edit.findViewById(R.id.btn_save_invoice).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = state.where("invoices", "buyerId", 1).get(0);
        assertEquals(2, saved.getIntValue("invoiceType"));
        assertEquals("Dalderia LLC", saved.getJSONObject("buyerInvoiceInfo").getString("companyName"));
        assertEquals("Ivan Petrov", saved.getJSONObject("buyerInvoiceInfo").getString("name"));
    }

    @Test
    public void invoiceListShowsAndDeletesTheBuyersInvoices() throws Exception {
        row("invoices", "{id:701,buyerId:1,invoiceType:1,isDefault:1,buyerInvoiceInfo:{name:'Ivan',phoneNumber:'7900',address:'Home 1',invoiceTitleType:2,invoiceTitle:'Dalderia LLC'}}");
        row("invoices", "{id:702,buyerId:2,invoiceType:1,isDefault:1,buyerInvoiceInfo:{name:'Other',phoneNumber:'7901',address:'Away',invoiceTitleType:1}}");
        InvoiceActivity list = Robolectric.buildActivity(InvoiceActivity.class, new Intent().putExtra("invoice_flag", 0)).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_invoice);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        TextView title = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_invoice_lookedup);
        assertEquals(list.getString(R.string.invoice_lookedup_title, list.getString(R.string.invoice_company)), title.getText().toString());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirmDialog();
        waitFor(() -> state.find("invoices", "id", 701) == null);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(1, state.table("invoices").size());
    }

    @Test
    public void feedbackIsSentWithItsEmail() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_feedback_content, "Faster delivery, please");
        assertEquals("23/500", ((TextView) feedback.findViewById(R.id.tv_feedback_count)).getText().toString());
        type(feedback, R.id.et_feedback_email, "ivan@example.com");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(feedback::isFinishing);
        JSONObject sent = state.where("feedbacks", "buyerId", 1).get(0);
        assertEquals("Faster delivery, please", sent.getString("message"));
        assertEquals("ivan@example.com", sent.getString("email"));
        assertEquals(0, sent.getIntValue("type"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheCounterFollowsTheText() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_feedback_content, "Hi");
        type(feedback, R.id.et_feedback_content, "   ");
        type(feedback, R.id.et_feedback_content, "");
        assertEquals("0/500", ((TextView) feedback.findViewById(R.id.tv_feedback_count)).getText().toString());
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        idle(500);
        assertEquals(feedback.getString(R.string.feedback_content_null),
                ((EditText) feedback.findViewById(R.id.et_feedback_content)).getError().toString());
        assertFalse(feedback.isFinishing());
        assertTrue(state.table("feedbacks").isEmpty());
    }

    @Test
    public void messagesAreListedAndADetailIsShownAndMarkedRead() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView lv = (ListView) messages.findViewById(R.id.lv_message);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        MsgModel newest = (MsgModel) lv.getAdapter().getItem(0);
        assertEquals("Winter sale", newest.title);
        assertEquals(MsgModel.MESSAGE_UNREAD, newest.isRead);

        lv.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView body = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Up to 30% off in every shop this week.", body.getText().toString());
        assertEquals(MsgModel.MESSAGE_IS_READ, newest.isRead);
        assertEquals(1, state.where("messageReads", "buyerId", 1).size());
    }

    private JSONObject row(String table, String json) {
        JSONObject row = JSON.parseObject(json);
        state.table(table).add(row);
        return row;
    }

    private static void fillAddress(Activity edit, String consignee) {
        type(edit, R.id.et_edit_addr_receive_name, consignee);
        type(edit, R.id.et_edit_addr_mobile, "79001112233");
        type(edit, R.id.et_edit_addr_detail, "Tverskaya street 1");
        type(edit, R.id.et_edit_addr_postcode, "125009");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the region level on screen to hold the name, then taps it. */
    private static void clickRegion(AddressSelectActivity select, String name) throws Exception {
        final ListView[] lv = {null};
        final int[] at = {-1};
        waitFor(() -> {
            Fragment top = select.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            lv[0] = top == null || top.getView() == null ? null : (ListView) top.getView().findViewById(R.id.lv_address);
            for (int i = 0; lv[0] != null && i < lv[0].getAdapter().getCount(); i++) {
                if (name.equals(((com.dalderia.mall.module.personalcenter.model.AddressModel) lv[0].getAdapter().getItem(i)).regionName)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        lv[0].performItemClick(null, at[0], at[0]);
        idle(500);
    }

    private static ListView couponList(MyCouponsActivity activity, int status) throws Exception {
        final ListView[] lv = {null};
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getArguments().getInt("coupon_arg") == status) {
                    lv[0] = (ListView) f.getView().findViewById(R.id.lv_coupon);
                }
            }
            return lv[0] != null;
        });
        return lv[0];
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's background calls post back until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
