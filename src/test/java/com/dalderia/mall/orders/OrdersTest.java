package com.dalderia.mall.orders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.squareup.okhttp.Request;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.module.personalcenter.model.OrderDetailHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.EvaluateActivity;
import com.dalderia.mall.module.personalcenter.ui.order.CancelOrderActivity;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.OrderAfterSaleApi;
import app.util.Md5Utils;
import dao.UserInfoDao;
import mallserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Orders, logistics and reviews (issue 11) against the mall server stand-in, signed in as the seed buyer "demo" (id 1). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final int BUYER = 1, GOODS = 2, SKU = 201;

    @Rule
    public MallServerRule server = new MallServerRule();
    private State state;

    @Before
    public void setUp() throws Exception {
        state = server.state();
        // the API singleton keeps the first test's Application (and its accounts); each test signs in anew
        Field instance = OrderAfterSaleApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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

    /** ORMLite's helper (and so the user table the sign-in fills) outlives the test: leave it empty for the others. */
    @After
    public void clearUsers() throws Exception {
        UserInfoDao.get(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void cancelSendsThePickedReasonClosesTheOrderAndGivesTheStockBack() throws Exception {
        JSONObject order = order(0, 2, 3);
        int stock = sku().getIntValue("showStock");
        Activity screen = cancelScreen(order);
        ListView reasons = screen.findViewById(R.id.nslv_order_cancel);
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        confirm(screen);

        waitFor(screen::isFinishing);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals(2, order.getIntValue("cancelReasonId"));
        assertEquals(stock + 5, sku().getIntValue("showStock"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelWithoutPickingSendsTheFirstReason() throws Exception {
        JSONObject order = order(0, 1);
        Activity screen = cancelScreen(order);
        confirm(screen);

        waitFor(screen::isFinishing);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals(0, order.getIntValue("cancelReasonId"));
    }

    @Test
    public void cancellingAShippedOrderIsRefusedAndTheScreenStays() throws Exception {
        JSONObject order = order(2, 1);
        Activity screen = cancelScreen(order);
        confirm(screen);

        waitFor(() -> screen.getString(R.string.order_cancel_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(2, order.getIntValue("orderStatus"));
    }

    @Test
    public void reviewRatesEachGoodsAndFinishesTheOrder() throws Exception {
        JSONObject order = order(3, 1, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        intent.putParcelableArrayListExtra("goods_models", lines(order));
        intent.putExtra("order_id", order.getIntValue("orderId"));
        Activity screen = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ListView goods = screen.findViewById(R.id.lv_evaluate);
        assertEquals(2, goods.getChildCount());
        // the first goods: "neutral" and a text; the second keeps its default grade
        goods.getChildAt(0).findViewById(R.id.id_neutral).performClick();
        ((EditText) goods.getChildAt(0).findViewById(R.id.id_evaluate_content)).setText("Fits well");
        ((RatingBar) screen.findViewById(R.id.id_ratingbar)).setRating(4);
        screen.findViewById(R.id.id_submit_evaluate).performClick();

        waitFor(screen::isFinishing);
        assertEquals(4, order.getIntValue("orderStatus"));
        List<JSONObject> reviews = state.where("goodsReviews", "orderId", order.getIntValue("orderId"));
        assertEquals(2, reviews.size());
        assertEquals(2, reviews.get(0).getIntValue("rating"));
        assertEquals("Fits well", reviews.get(0).getString("reviewContent"));
        assertEquals(3, reviews.get(1).getIntValue("rating"));
        assertEquals(4, reviews.get(1).getIntValue("orderRating"));
    }

    // ---- helpers ----

    /** An order of the demo buyer, as /after/order/createorder keeps it, with one line of SKU 201 per quantity. */
    private JSONObject order(int status, int... quantities) {
        StringBuilder lines = new StringBuilder();
        for (int quantity : quantities) {
            lines.append(lines.length() == 0 ? "" : ",").append("{goodsId:" + GOODS + ",goodsName:'Wireless Earbuds',skuId:" + SKU
                    + ",specDesc:'Color: White',quantity:" + quantity + ",price:'299.00',currencyPrice:'41.86'}");
        }
        JSONObject order = JSON.parseObject("{buyerId:" + BUYER + ",shopId:1,shopName:'Gadget Store',orderSn:'SO1',"
                + "orderTime:'2026-12-18 10:00:00',orderStatus:" + status + ",currencyPayableAmount:'41.86',isAftersale:false,"
                + "orderDetails:[" + lines + "]}");
        return state.insert("orders", "orderId", order);
    }

    /** The order's lines as the app has them from /after/order/orderdetail (each with its id). */
    private ArrayList<OrderGoodsDetailModel> lines(JSONObject order) throws Exception {
        final ArrayList<OrderGoodsDetailModel> lines = new ArrayList<>();
        OrderAfterSaleApi.get(RuntimeEnvironment.getApplication()).asyncGetOrderDetail(order.getIntValue("orderId"),
                new ApiClient2.SimpleResponseCallback<OrderDetailHeadModel>() {
                    @Override
                    public void onPostResponse(@NonNull ApiResult<OrderDetailHeadModel> result) {
                        lines.addAll(result.getContent().orderGoods);
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        waitFor(() -> !lines.isEmpty());
        return lines;
    }

    private JSONObject sku() {
        for (JSONObject goods : state.where("goods", "id", GOODS)) {
            for (int i = 0; i < goods.getJSONArray("skus").size(); i++) {
                if (goods.getJSONArray("skus").getJSONObject(i).getIntValue("id") == SKU) {
                    return goods.getJSONArray("skus").getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no SKU " + SKU);
    }

    /** The cancel screen as OrderAdapter and OrderDetailActivity open it. */
    private static Activity cancelScreen(JSONObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class);
        intent.putExtra("order_id", order.getIntValue("orderId"));
        return Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
    }

    /** Taps submit and OK in the confirmation dialog. */
    private static void confirm(Activity screen) {
        screen.findViewById(R.id.btn_sure).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the app's background calls post back until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
