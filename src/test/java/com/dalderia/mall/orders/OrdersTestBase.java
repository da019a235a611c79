package com.dalderia.mall.orders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.module.personalcenter.model.OrderDetailHeadModel;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.module.personalcenter.ui.order.CancelOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.OrderAfterSaleApi;
import mallserver.State;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The order tests' frame: the mall server stand-in, signed in as the seed buyer "demo" (id 1), orders made in its state. */
public abstract class OrdersTestBase {
    static final int BUYER = 1, GOODS = 2, SKU = 201;

    @Rule
    public MallServerRule server = new MallServerRule();
    State state;

    @Before
    public void setUp() throws Exception {
        state = server.state();
        server.signIn("demo", "123456");
    }


    /** An order of the demo buyer, as /after/order/createorder keeps it, with one line of SKU 201 per quantity. */
    JSONObject order(int status, int... quantities) {
        StringBuilder lines = new StringBuilder();
        for (int quantity : quantities) {
            lines.append(lines.length() == 0 ? "" : ",").append("{goodsId:" + GOODS + ",goodsName:'Wireless Earbuds',skuId:" + SKU
                    + ",specDesc:'Color: White',quantity:" + quantity + ",price:'299.00',currencyPrice:'41.86'}");
        }
        JSONObject order = JSON.parseObject("{buyerId:" + BUYER + ",shopId:1,shopName:'Gadget Store',orderSn:'SO1',"
                + "orderTime:'2026-12-18 10:00:00',orderStatus:" + status + ",payableAmount:'299.00',currencyPayableAmount:'41.86',isAftersale:false,"
                + "orderDetails:[" + lines + "]}");
        return state.insert("orders", "orderId", order);
    }

    /** The order's lines as the app has them from /after/order/orderdetail (each with its id). */
    ArrayList<OrderGoodsDetailModel> lines(JSONObject order) throws Exception {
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

    /** SKU 201, the first of goods 2. */
    JSONObject sku() {
        return state.where("goods", "id", GOODS).get(0).getJSONArray("skus").getJSONObject(0);
    }

    /** The cancel screen as OrderAdapter and OrderDetailActivity open it. */
    static Activity cancelScreen(JSONObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class);
        intent.putExtra("order_id", order.getIntValue("orderId"));
        return Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
    }

    /** Taps OK in the confirmation dialog on screen. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the app's background calls post back until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
