/*
 * Drives the order screens under Robolectric against the server state that the base class shares.
 * Each test seeds orders with order(...) and opens an activity with the Intent extras the app
 * itself sends. waitFor then lets background calls post back until a view or a seeded JSON object
 * shows the expected change. orders and list reach a tab's ListView through the ViewPager adapter,
 * rows leaves out the load-more footer, and the two text helpers read a TextView from a row or
 * from a whole window. After an action, the tests read the returned order objects and expect them
 * to show server-side changes.
 */
package com.dalderia.mall.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.OrderHeadModel;
import com.dalderia.mall.module.personalcenter.ui.order.CancelOrderActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;
import com.dalderia.mall.module.personalcenter.ui.order.OrderDetailActivity;
import com.dalderia.mall.module.personalcenter.ui.order.ShowDeliveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: the order lists, row and detail actions, logistics, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends OrdersTestBase {

    /**
     * Of three seeded orders, only the two with status 0 may show on tab 1. goods_count is the sum
     * of line quantities (order(0,1,2) shows x3 below), so the x2 on row 0 means the order seeded
     * second comes first.
     */
    @Test
    public void tabbedListShowsTheOrdersOfTheTabTheLinkNames() throws Exception {
        order(0, 1);
        order(0, 2);
        order(2, 1);
        OrderActivity screen = orders(1); // zteup://orders/unpaid
        ListView list = list(screen, 1);
        waitFor(() -> rows(list) == 2);
        View row = list.getChildAt(0);
        assertEquals(screen.getString(R.string.order_wait_pay), text(row, R.id.order_status));
        assertEquals(screen.getString(R.string.order_pay), text(row, R.id.button_order_pay));
        assertEquals("x2", text(row, R.id.goods_count));

        OrderHeadModel page = new OrderHeadModel();   // a page kept in an Intent or saved state comes back whole
        page.currentPage = 2;
        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 after writing; otherwise createFromParcel reads
        // past the written data.
        parcel.setDataPosition(0);
        assertEquals(2, OrderHeadModel.CREATOR.createFromParcel(parcel).currentPage);
    }

    /**
     * Tapping pay on the one unpaid row records a payment for the buyer whose orderIds holds only
     * this order's id, for example "[7]" for order 7. The screen then toasts
     * cashierdesk_ztepay_error, and the order keeps status 0.
     */
    @Test
    public void payFromARowAsksForThePayOrderAndTheBillingStandInLeavesItUnpaid() throws Exception {
        JSONObject order = order(0, 1);
        OrderActivity screen = orders(1);
        ListView list = list(screen, 1);
        waitFor(() -> rows(list) == 1);
        list.getChildAt(0).findViewById(R.id.button_order_pay).performClick();

        // Waiting on the toast first makes sure the pay flow has run before the payments table is
        // read.
        waitFor(() -> screen.getString(R.string.cashierdesk_ztepay_error).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject payment = state.where("payments", "buyerId", BUYER).get(0);
        assertEquals("[" + order.getIntValue("orderId") + "]", payment.getString("orderIds"));
        assertEquals(0, order.getIntValue("orderStatus"));
    }

    /**
     * 25 unpaid orders are more than the first load shows (20 rows). Selecting position 20 reaches
     * the end of that page and must load the remaining 5.
     */
    @Test
    public void spinnerListPagesRefreshesAndIgnoresAFooterTap() throws Exception {
        for (int i = 0; i < 25; i++) {
            order(0, 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity2.class);
        intent.putExtra("key_order_current_position", 0); // OrderActivity2.startOrderListView(context, -1)
        OrderActivity2 screen = Robolectric.buildActivity(OrderActivity2.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_order);
        waitFor(() -> rows(list) == 20);
        list.setSelection(20);
        waitFor(() -> rows(list) == 25);

        // Position 25 is the footer behind the 25 rows, and tapping it must not break the list.
        // onRefresh reloads from the start, so the order inserted just before makes 26 rows.
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), 25, 25);
        order(0, 1);
        screen.onRefresh();
        waitFor(() -> rows(list) == 26);
    }

    /**
     * An order whose orderStatus is not a number makes the first page fail. The spinner must then
     * be stopped, the reload view shown and the list left empty.
     */
    @Test
    public void failedFirstPageStopsTheSpinnerAndOffersAReload() throws Exception {
        state.insert("orders", "orderId", JSON.parseObject("{buyerId:" + BUYER + ",orderStatus:'unreadable',orderDetails:[]}"));
        OrderActivity screen = orders(0);
        ListView list = list(screen, 0);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        View reload = screen.findViewById(R.id.reload);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());
        assertEquals(0, rows(list));
    }

    /**
     * A status 2 order sits on tab 3. Its take-delivery button plus the dialog's OK must move it
     * to status 3 and reload the tab, which then drops it. Both conditions are waited on together
     * because they arrive asynchronously.
     */
    @Test
    public void confirmingReceiptFromARowMovesTheOrderAndReloadsTheList() throws Exception {
        JSONObject order = order(2, 1);
        OrderActivity screen = orders(3); // zteup://orders/unreceived
        ListView list = list(screen, 3);
        waitFor(() -> rows(list) == 1);
        list.getChildAt(0).findViewById(R.id.button_take_delivery).performClick();
        confirm();

        waitFor(() -> order.getIntValue("orderStatus") == 3 && rows(list) == 0);
        assertEquals(screen.getString(R.string.order_confirm_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Cancel is started for a result. The test builds CancelOrderActivity from that same intent,
     * confirms, waits until it finishes and then hands its result code back. The detail must
     * reload to order_close, after which delete sets buyerDeleteFlag to 1 and finishes the detail.
     */
    @Test
    public void detailCancelsThroughTheCancelScreenThenDeletesTheClosedOrder() throws Exception {
        JSONObject order = order(0, 1, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", order.getIntValue("orderId"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.getString(R.string.order_wait_pay).equals(text(detail, R.id.tv_order_status)));
        assertEquals("x3", text(detail, R.id.tv_order_count));

        detail.findViewById(R.id.button_cancel_order).performClick();
        Intent cancel = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        Activity cancelScreen = Robolectric.buildActivity(CancelOrderActivity.class, cancel).setup().get();
        cancelScreen.findViewById(R.id.btn_sure).performClick();
        confirm();
        waitFor(cancelScreen::isFinishing);
        // Robolectric does not carry results between separately built activities, so the result is
        // delivered here by hand. Without it, the detail would never reload the closed status.
        shadowOf(detail).receiveResult(cancel, shadowOf(cancelScreen).getResultCode(), null);
        waitFor(() -> detail.getString(R.string.order_close).equals(text(detail, R.id.tv_order_status)));

        detail.findViewById(R.id.button_delete_order).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(1, order.getIntValue("buyerDeleteFlag"));
    }

    /**
     * The shipment ties the order to tracking number RR1, and both events carry it. The event with
     * the larger time, Arrived, must be row 0 and Accepted row 1.
     */
    @Test
    public void logisticsFromARowShowsCarrierNumberAndEventsNewestFirst() throws Exception {
        JSONObject order = order(2, 1);
        state.insert("shipments", "id", JSON.parseObject("{orderId:" + order.getIntValue("orderId")
                + ",expressId:1,expressCode:'EMS',trackingNumber:'RR1'}"));
        state.insert("trackingEvents", "id", JSON.parseObject("{trackingNumber:'RR1',context:'Accepted',time:1765000000000}"));
        state.insert("trackingEvents", "id", JSON.parseObject("{trackingNumber:'RR1',context:'Arrived',time:1765100000000}"));
        OrderActivity screen = orders(3);
        ListView list = list(screen, 3);
        waitFor(() -> rows(list) == 1);
        list.getChildAt(0).findViewById(R.id.button_show_delivery).performClick();
        // The row button starts the logistics screen without asking for a result, so the intent is
        // taken from the application's started-activity queue.
        Intent logistics = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowDeliveryActivity.class.getName(), logistics.getComponent().getClassName());

        Activity delivery = Robolectric.buildActivity(ShowDeliveryActivity.class, logistics).setup().get();
        waitFor(() -> delivery.getString(R.string.order_express_company, "EMS").equals(text(delivery, R.id.tvDeliveryName)));
        assertEquals(delivery.getString(R.string.order_delivery_number, "RR1"), text(delivery, R.id.tvDeliveryNum));
        ListView events = delivery.findViewById(R.id.lvDeliveryData);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("Arrived", text(events.getChildAt(0), R.id.tvDeliveryAddress));
        assertEquals("Accepted", text(events.getChildAt(1), R.id.tvDeliveryAddress));
    }

    /** OrderActivity as UriRouter opens it for zteup://orders/... (page position). */
    private static OrderActivity orders(int position) {
        // setup() runs the activity through create, start and resume, so the pager has already
        // applied the position extra. The assert fails early if that extra was ignored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("key_order_current_position", position);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertEquals(position, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        return screen;
    }

    /** The order list of the tab at this position. */
    private static ListView list(OrderActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // instantiateItem hands back the fragment the adapter already holds for that position, or
        // creates one. Its view must exist before the list can be looked up.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
        assertTrue(page.getView() != null);
        return page.getView().findViewById(R.id.list_order);
    }

    /** The order rows a list holds (its load-more footer left out). */
    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0 rows. The adapter's count includes footers, so 20
        // orders plus the footer gives 21 - 1 = 20.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        // Searching the decor view finds ids anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the id is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
