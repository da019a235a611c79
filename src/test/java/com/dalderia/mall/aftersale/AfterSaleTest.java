/*
 * Robolectric tests for the after-sale screens. Each test signs in demo first, seeds orders and
 * exreturns rows in the MallServerRule tables, opens an activity with the extras it reads, and
 * then waits for the screen and the rows to change. order() and application() create rows through
 * state().insert with the key field orderId or returnId, which the tests then read from the rows.
 * application() also adds the photo's returnImageFiles row. Assertions read those same JSONObject
 * rows afterwards, so they see what the screens' requests wrote. waitFor advances the main
 * looper's clock on each poll, so delayed posts and countdown ticks also run.
 */
package com.dalderia.mall.aftersale;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.PhotoModel;
import com.dalderia.mall.module.common.ui.PhotoViewerActivity;
import com.dalderia.mall.module.personalcenter.model.ImageModel;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.AfterSaleDetailActivity;
import com.dalderia.mall.module.personalcenter.ui.aftersale.AfterSaleFragment;
import com.dalderia.mall.module.personalcenter.ui.aftersale.AfterSaleResultActivity;
import com.dalderia.mall.module.personalcenter.ui.aftersale.EditAfterSaleActivity;
import com.dalderia.mall.module.personalcenter.ui.aftersale.SaleReturnHandleActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale apply, list, detail, cancel, return shipping and result, against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    /**
     * Server rule for each test; its state() tables are read and edited directly.
     */
    @Rule
    public MallServerRule server = new MallServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test runs as demo, buyerId 1, which matches the buyerId in each seeded row.
     */
    @Before
    public void signIn() throws Exception {
        server.signIn("demo", "123456");
    }

    /**
     * Polls done for up to 15 s. Each round sleeps 20 ms and then advances the main looper by 100
     * ms, so handlers posted with a delay also fire, not only ready ones.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** An order of the signed-in buyer (demo, buyerId 1) in the stand-in, with the given orderStatus. */
    private JSONObject order(int status) throws Exception {
        // status is spliced into a relaxed JSON literal. The payable amount of 25.5 and the goods
        // amount of 20 are the figures the edit screen shows.
        return server.state().insert("orders", "orderId", JSON.parseObject("{buyerId:1,orderSn:'SO1201',orderStatus:" + status
                + ",shopId:1,shopName:'Gadget Store',currencyPayableAmount:25.5,currencyGoodsAmount:20,"
                + "orderDetails:[{goodsId:1001,goodsName:'Cotton T-shirt',quantity:2}]}"));
    }

    /** An application of that order in the stand-in, as the save makes it, moved on to the given status. */
    private JSONObject application(JSONObject order, int status, String statusName) throws Exception {
        // The photo row for buyer 1 is added together with the return, whose returnImage1 names
        // the same p1.jpg.
        server.state().table("returnImageFiles").add(JSON.parseObject("{fileName:'p1.jpg',buyerId:1}"));
        // returnType is the string "0", which the detail tests also pass as after_sale_type. The
        // amounts are strings too.
        return server.state().insert("exreturns", "returnId", JSON.parseObject("{buyerId:1,orderId:" + order.get("orderId")
                + ",orderSn:'SO1201',shopId:1,returnSn:'RS0001',returnType:'0',returnStatus:" + status + ",returnStatusName:'"
                + statusName + "',returnReasonName:'Quality problem',returnImage1:'p1.jpg',currencyPaidAmount:'25.50',"
                + "currencyReturnAmount:'20.00',returnAmount:'20.00'}"));
    }

    /**
     * Builds the row view through getView and passes it to performItemClick, so an item click
     * works on a list that has not been laid out. The position also serves as the row id.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A click, then the main looper runs (ButterKnife's click listeners take one click per frame). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the latest dialog shown anywhere in the test, cast to the support AlertDialog; a
     * dialog of another class fails the cast.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applyForAReturnWithAPhoto() throws Exception {
        // A status 2 order; the intent names it with return type 0.
        JSONObject order = order(2);
        Intent intent = new Intent(app, EditAfterSaleActivity.class).putExtra("key_order_detail_id", order.getIntValue("orderId"))
                .putExtra("key_return_type", 0);
        EditAfterSaleActivity activity = Robolectric.buildActivity(EditAfterSaleActivity.class, intent).setup().get();
        // Order details load asynchronously. Once they arrive, the sn shows and the amounts are
        // formatted as dollars: 25.5 becomes $25.50 and 20 becomes $20.00.
        waitFor(() -> text(activity, R.id.id_order_id).equals("SO1201"));
        assertEquals("$25.50", text(activity, R.id.id_order_amount));
        assertEquals("$20.00", text(activity, R.id.tv_aftersale_money));

        // The add cell, "Album", and the picture the album hands back.
        GridView images = (GridView) activity.findViewById(R.id.gv_images);
        click(images, 0);
        click(dialog().getListView(), 1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // registerInputStream gives the content resolver bytes for the picked Uri, so the screen
        // can read the picture it gets back.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        // The upload is done once cell 0's ImageModel has a stringPath. That value must later
        // equal the saved returnImage1.
        waitFor(() -> ((ImageModel) images.getAdapter().getItem(0)).stringPath != null);

        tap(activity.findViewById(R.id.btn_save_aftersale));
        waitFor(activity::isFinishing);

        // The saved row gets status 1, type "0" and reason 1, though the test picked no reason in
        // the UI.
        JSONObject saved = server.state().find("exreturns", "orderId", order.get("orderId"));
        assertEquals(1, saved.getIntValue("returnStatus"));
        assertEquals("0", saved.getString("returnType"));
        assertEquals(1, saved.getIntValue("returnReason"));
        assertEquals(((ImageModel) images.getAdapter().getItem(0)).stringPath, saved.getString("returnImage1"));
        // The save also marks the order isAftersale and opens OrderActivity2 at position 6.
        assertTrue(order.getBooleanValue("isAftersale"));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity2.class.getName(), list.getComponent().getClassName());
        assertEquals(6, list.getIntExtra("key_order_current_position", 0));
    }

    @Test
    public void refundWithoutAReasonIsRefused() throws Exception {
        JSONObject order = order(1);
        // With the reason table emptied, no reason can be chosen. The save must then be refused
        // with a toast, and no exreturns row may be written.
        server.state().table("exreturnReasons").clear();
        Intent intent = new Intent(app, EditAfterSaleActivity.class).putExtra("key_order_detail_id", order.getIntValue("orderId"))
                .putExtra("key_return_type", 1);
        EditAfterSaleActivity activity = Robolectric.buildActivity(EditAfterSaleActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.id_order_id).equals("SO1201"));
        // For a refund, type 1, the money field shows the payable 25.50, not the goods amount of
        // 20.00 shown for a return.
        assertEquals("$25.50", text(activity, R.id.tv_aftersale_money));
        tap(activity.findViewById(R.id.btn_save_aftersale));
        waitFor(() -> "please choose a reason".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.state().table("exreturns").isEmpty());
    }

    @Test
    public void afterSaleTabListsAndCancelsAnApplication() throws Exception {
        JSONObject row = application(order(2), 1, "Processing");
        // zteup://after_sale (UriRouter) opens the order tabs at 7; the pager shows its last page.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent(app, OrderActivity.class).putExtra("key_order_current_position", 7)).setup().get();
        // Waits for an attached AfterSaleFragment whose list holds more than one row before the
        // list is taken.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AfterSaleFragment
                && f.getView() != null && ((ListView) f.getView().findViewById(R.id.list_order)).getAdapter().getCount() > 1));
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AfterSaleFragment).findFirst().get().getView().findViewById(R.id.list_order);
        // Row 0 is built from the adapter, so its buttons can be clicked without layout.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Processing", ((TextView) item.findViewById(R.id.id_status)).getText().toString());

        // Cancel asks for confirmation. After OK, the list reloads and the row shows "Cancelled",
        // while the server row holds status 6.
        item.findViewById(R.id.button_cancel_after_sale).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Cancelled".equals(((OrderAfterSaleModel) list.getAdapter().getItem(0)).returnStatusName));
        assertEquals(6, row.getIntValue("returnStatus"));
        assertEquals("The application has been cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheApplicationOpensPhotosAndCancels() throws Exception {
        // A return at status 2 on an order at status 3.
        JSONObject row = application(order(3), 2, "Return agreed");
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("after_sale_id", row.getIntValue("returnId"))
                .putExtra("after_sale_type", "0");
        AfterSaleDetailActivity activity = Robolectric.buildActivity(AfterSaleDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_aftersale_status).equals("Return agreed"));
        assertEquals("Quality problem", text(activity, R.id.tv_aftersale_reason));
        assertTrue(text(activity, R.id.tv_aftersale_money).endsWith("20.00"));
        GridView photos = (GridView) activity.findViewById(R.id.gv_return_images);
        // The single returnImage1 gives exactly one photo.
        assertEquals(1, photos.getAdapter().getCount());

        // Tapping the photo opens the viewer with a photo_list whose URL ends under
        // /upload/returnimage/.
        click(photos, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<PhotoModel> sent = viewer.getParcelableArrayListExtra("photo_list");
        assertTrue(sent.get(0).getUrl().endsWith("/upload/returnimage/p1.jpg"));
        // At this status, the first button opens the return shipping screen.
        tap(activity.findViewById(R.id.btn_aftersale_first));
        Intent handle = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleReturnHandleActivity.class.getName(), handle.getComponent().getClassName());

        // Cancel: the screen reloads, the buttons go and the photos are not doubled.
        tap(activity.findViewById(R.id.btn_aftersale_second));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.tv_aftersale_status).equals("Cancelled"));
        // Server status 6 and the hidden second button show that the cancel reached both the row
        // and the screen.
        assertEquals(6, row.getIntValue("returnStatus"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_aftersale_second).getVisibility());
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void returnShippingNeedsACarrierAndATrackingNumberThenOpensTheResult() throws Exception {
        JSONObject row = application(order(3), 2, "Return agreed");
        SaleReturnHandleActivity activity = Robolectric.buildActivity(SaleReturnHandleActivity.class,
                new Intent(app, SaleReturnHandleActivity.class).putExtra("after_sale_id", row.getIntValue("returnId"))).setup().get();
        // The return address from the server must appear before any button is pressed.
        waitFor(() -> text(activity, R.id.tv_return_address).contains("Tverskaya 10, store 2, postcode 125009"));

        // Saving with no carrier gives a toast, checked at once because this check needs no reply.
        tap(activity.findViewById(R.id.btn_save_aftersale));
        assertEquals(activity.getString(R.string.after_sale_choice_express), ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_choice_express));
        // Row 1 of the carrier dialog becomes the chosen carrier and is saved as expressId 2.
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice_reason), 1);
        assertEquals("DHL", text(activity, R.id.tv_choice_express));
        tap(activity.findViewById(R.id.btn_save_aftersale));
        // A missing tracking number sets an error on the EditText and leaves returnStatus at 2.
        EditText tracking = (EditText) activity.findViewById(R.id.et_tracking_number);
        assertEquals(activity.getString(R.string.after_sale_tracking_number), String.valueOf(tracking.getError()));
        assertEquals(2, row.getIntValue("returnStatus"));

        tracking.setText("RA123456789RU");
        // A complete save moves the return to status 3. It hands the result screen an
        // OrderAfterSaleModel carrying the return id and the new status.
        tap(activity.findViewById(R.id.btn_save_aftersale));
        waitFor(activity::isFinishing);
        assertEquals(3, row.getIntValue("returnStatus"));
        assertEquals(2, row.getIntValue("expressId"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleResultActivity.class.getName(), result.getComponent().getClassName());
        OrderAfterSaleModel model = result.getParcelableExtra(AfterSaleResultActivity.EXTRA_AFTER_SALE_MODEL);
        assertEquals(row.getIntValue("returnId"), model.returnId);
        assertEquals(3, model.returnStatus);

        // A new detail screen shows the tracking number in the awb field.
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("after_sale_id", row.getIntValue("returnId"))
                .putExtra("after_sale_type", "0");
        AfterSaleDetailActivity detail = Robolectric.buildActivity(AfterSaleDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_aftersale_awb).equals("RA123456789RU"));
    }

    @Test
    public void resultCountsDownTheSellersTime() throws Exception {
        JSONObject row = application(order(3), 3, "Waiting for the seller to receive");
        // returnEndTime is now plus 2 days (172,800,000 ms) plus 30 s. During those 30 s, a
        // countdown cut to minutes reads 2 days, 00 hours and 00 minutes.
        row.put("returnEndTime", System.currentTimeMillis() + 2 * 24 * 3600 * 1000L + 30000);
        // The model carries only the id and status 3, so the end time can only come from the
        // server row.
        OrderAfterSaleModel model = new OrderAfterSaleModel();
        model.returnId = row.getIntValue("returnId");
        model.returnStatus = 3;
        AfterSaleResultActivity activity = Robolectric.buildActivity(AfterSaleResultActivity.class,
                new Intent(app, AfterSaleResultActivity.class).putExtra(AfterSaleResultActivity.EXTRA_AFTER_SALE_MODEL, model))
                .setup().get();
        // Status 3 selects the result3 message.
        assertEquals(activity.getString(R.string.order_after_sale_result3), text(activity, R.id.tv_success_msg));
        waitFor(() -> text(activity, R.id.time).startsWith("2天00小时00分钟"));
        // No toast was shown, so loading and ticking raised no message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
