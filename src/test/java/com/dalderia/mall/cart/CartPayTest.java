/*
 * Drives the cart, checkout and pay screens under Robolectric against the in-process mall server
 * that MallServerRule resets before each test, then checks what the app sent by reading the
 * server's tables through State. setUp clears the buyer's cart, coupon and address rows, adds one
 * goods row with two SKUs and a freight rule, and signs in, so each test starts from the same
 * data. Screens are opened through start, which records their controllers for tearDown to destroy.
 * Replies come back on background threads and are posted to the main looper, so tests wait through
 * waitFor, which alternates real sleeps with looper idling.
 */
package com.dalderia.mall.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.PageHost;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartFragment;
import com.dalderia.mall.module.goods.GoodsSpecificDialog;
import com.dalderia.mall.module.pay.CashierDeskActivity;
import com.dalderia.mall.module.pay.ConfirmPayActivity;
import com.dalderia.mall.module.pay.PayBeforeActivity;
import com.dalderia.mall.module.pay.PayResultActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressModel;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.CartApi;
import app.webview.DtoJsonUtils;
import app.webview.SmartPay;
import com.dralelor.smartpay.sdk.activity.H5PayActivity;
import mallserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout and pay against the mall server stand-in, signed in as the seed buyer "demo" (id 1). */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {
    /**
     * Ids shared by the seeded rows and the requests: BUYER is the signed-in buyer, SKU and SKU2
     * are the Red and Blue SKUs of GOODS, and RUSSIA and POST are the region and express ids of
     * the one freight rule. Cart lines and buy-now intents must use these ids for freight to be
     * found.
     */
    private static final int BUYER = 1, GOODS = 9001, SKU = 90011, SKU2 = 90012, RUSSIA = 4194, POST = 1;

    @Rule
    public MallServerRule server = new MallServerRule();
    /**
     * The server's live tables: tests edit rows in place, for example a SKU's showStock, and
     * expect the app's later calls to see the change.
     */
    private State state;
    /**
     * Every controller start creates, kept so that tearDown can destroy them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Hosts the cart page as the main screen does. */
    public static class Host extends PageHost {
        @Override
        protected Fragment page() {
            // A new CartFragment on each call, so no page state carries over between hosts.
            return new CartFragment();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Taken after the rule's reset, so it reflects this test's fresh server.
        state = server.state();
        // Removing only rows whose buyerId is BUYER leaves other buyers' seed rows in place.
        for (String table : new String[]{"carts", "buyerCoupons", "addresses"}) {
            state.table(table).removeIf(row -> row.getIntValue("buyerId") == BUYER);
        }
        // A goods row with one spec (Color) of two values: SKU is Red at 10.00 / 1.50 and SKU2 is
        // Blue at 12.00 / 1.70, each with showStock 5. The price fields are base amounts and
        // currencyPrice the amounts the screens show, which is why the on-screen totals below are
        // built from currencyPrice. fastjson accepts the unquoted keys and single quotes used
        // here.
        state.table("goods").add(JSON.parseObject("{id:" + GOODS + ",goodsName:'Test mug',shopId:1,goodsStatus:3,isSpec:true,"
                + "price:'10.00',currencyPrice:'1.50',specConfigs:[{pid:1,pn:'Color',v:[{vid:71,vn:'Red'},{vid:72,vn:'Blue'}]}],"
                + "skus:[{id:" + SKU + ",goodsId:" + GOODS + ",shopId:1,price:'10.00',currencyPrice:'1.50',showStock:5,specDesc:'Red',"
                + "specValuesObj:[{pid:1,vid:71}]},{id:" + SKU2 + ",goodsId:" + GOODS + ",shopId:1,price:'12.00',currencyPrice:'1.70',"
                + "showStock:5,specDesc:'Blue',specValuesObj:[{pid:1,vid:72}]}],"
                + "}"));
        // The first unit costs firstFreight and each further unit costs addFreight. For 3 units
        // that is 0.70 + 2 x 0.10 = 0.90 in currency; for 2 units in base amounts it is 5.00 +
        // 1.00 = 6.00, which the order totals below add.
        state.table("freightRules").add(JSON.parseObject("{goodsId:" + GOODS + ",countryId:" + RUSSIA + ",expressId:" + POST
                + ",expressName:'Post',firstFreight:'5.00',addFreight:'1.00',currencyFirstFreight:'0.70',currencyAddFreight:'0.10'}"));
        // Signs in after the rows exist, so that the app's later calls are made as buyer 1.
        server.signIn("demo", "123456");
    }

    @Test
    public void addedGoodsShowInTheCartWhichChangesQuantityAndOpensCheckout() throws Exception {
        // A one-slot array lets the anonymous callback hand the result back; only onPostResponse
        // fills it, so the wait ends once that callback has run.
        final ApiResult<?>[] added = {null};
        // Adds 2 of SKU through the app's own API rather than the table, so it is the server's add
        // handler that creates the cart row.
        CartApi.get(RuntimeEnvironment.getApplication()).addGoodsToCart(SKU, 2, RUSSIA, POST, new ApiClient2.ResultCallback<String>() {
            public void onFailure(Request request, Throwable t) {}

            public void onPostFailure(Request request, Throwable t) {}

            public void onResponse(ApiResult<String> result) {}

            public void onPostResponse(ApiResult<String> result) {
                added[0] = result;
            }
        });
        waitFor(() -> added[0] != null);
        assertTrue(added[0].getMsg(), added[0].isSuccess());
        // The buyer's single cart row; the next wait polls this same object until the server has
        // changed it.
        JSONObject line = state.where("carts", "buyerId", BUYER).get(0);
        Host host = cart();
        // One tap on plus should raise the quantity from 2 to 3 on the server.
        view(host, R.id.iv_cart_num_add).performClick();
        waitFor(() -> line.getIntValue("quantity") == 3);
        reloaded(host); // the cart reloads a second after a change
        assertEquals("3", text(host, R.id.tv_cart_num_edit));

        // Only checked lines count toward the footer total and go to checkout.
        view(host, R.id.iv_cart_select).performClick();
        // 3 x 1.50 + freight 0.70 + 2 x 0.10
        assertTrue(text(host, R.id.tv_shopping_cart_total_money).contains("5.40"));
        // Pay goes straight to ConfirmPayActivity; the checked lines ride in cartmodel_list, which
        // the confirm helper below builds the same way.
        view(host, R.id.tv_shopping_cart_pay).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
        List<CartDetailModel> lines = next.getParcelableArrayListExtra("cartmodel_list");
        assertEquals(line.getIntValue("cartId"), lines.get(0).cartid);
        assertEquals(3, lines.get(0).quantity);
    }

    @Test
    public void cartDeletesCheckedLines() throws Exception {
        // The test expects the first select box on screen to belong to the SKU line, so checking
        // and deleting it must leave the SKU2 line.
        cartLine(SKU, 1);
        JSONObject kept = cartLine(SKU2, 1);
        Host host = cart();
        assertEquals(2, views(host, R.id.iv_cart_select).size());

        views(host, R.id.iv_cart_select).get(0).performClick();
        // Delete is a menu item on the host and only takes effect after the AlertDialog's positive
        // button.
        shadowOf(host).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> state.where("carts", "buyerId", BUYER).size() == 1);
        // JSONObject equality compares the whole map, so the kept row must come back unchanged
        // field for field.
        assertEquals(kept, state.where("carts", "buyerId", BUYER).get(0));
        waitFor(() -> views(host, R.id.iv_cart_select).size() == 1);
    }

    @Test
    public void tappingTheSkuOpensTheSpecDialogWhichChangesTheLine() throws Exception {
        JSONObject line = cartLine(SKU, 2);
        Host host = cart();
        // Tapping the SKU text opens GoodsSpecificDialog, which is added under the tag
        // CartFragment.
        view(host, R.id.tv_product_sku).performClick();
        // Advancing the looper 100 ms lets the fragment transaction run before the lookup.
        idle(100);
        GoodsSpecificDialog dialog = (GoodsSpecificDialog) host.getSupportFragmentManager().findFragmentByTag("CartFragment");
        // The save button only becomes enabled once the dialog has its spec data, so waiting for
        // it waits for the load.
        waitFor(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.button_save).isEnabled());
        ListView specs = (ListView) dialog.getView().findViewById(R.id.list_specifics);
        ((GridView) specs.getAdapter().getView(0, null, specs).findViewById(R.id.grid_view)).performItemClick(null, 1, 1); // Blue
        dialog.getView().findViewById(R.id.button_save).performClick();
        // The same cart row switches its skuId and keeps its quantity of 2.
        waitFor(() -> line.getIntValue("skuId") == SKU2);
        assertEquals(2, line.getIntValue("quantity"));
    }

    @Test
    public void checkoutTakesTheCouponAndCreatesTheOrder() throws Exception {
        // A default address lets checkout proceed without asking for one.
        address(true);
        // Each string first closes the couponSn value with a quote and then appends the amount
        // fields, so the concatenation forms one complete object. TC1 is worth 0.40 in currency
        // and TC2 0.60; both need a base reach of 10.00, which the 20.00 subtotal meets.
        for (String coupon : new String[]{"TC1',couponAmount:'3.00',currencyCouponAmount:'0.40'",
                "TC2',couponAmount:'4.00',currencyCouponAmount:'0.60'"}) {
            state.insert("buyerCoupons", "id", JSON.parseObject("{buyerId:1,releaseShopId:1,status:0,reachAmount:'10.00',"
                    + "currencyReachAmount:'1.40',couponSn:'" + coupon + "}"));
        }
        Activity confirm = confirm(cartLine(SKU, 2));
        // 2 x 1.50 + 0.70 + 0.10 - 0.40 (the first coupon is taken at first)
        waitFor(() -> text(confirm, R.id.tv_confirm_total_money).contains("3.40"));

        // Picking item 1 in the coupon dialog selects TC2: 3.80 - 0.60 = 3.20.
        view(confirm, R.id.tv_confirmpay_conpon_select).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertTrue(text(confirm, R.id.tv_confirm_total_money).contains("3.20"));
        view(confirm, R.id.tv_shopping_cart_pay).performClick();

        // Pay creates the order on the server; waitForStarted returns once PayBeforeActivity has
        // been asked for.
        Intent next = waitForStarted(confirm, PayBeforeActivity.class);
        JSONObject order = state.where("orders", "buyerId", BUYER).get(0);
        assertEquals("22.00", order.getString("payableAmount")); // 2 x 10 + 5 + 1 - 4
        assertEquals("TC2", order.getString("couponSn"));
        // The coupon the order took moves from status 0 to 1.
        assertEquals(1, state.find("buyerCoupons", "couponSn", "TC2").getIntValue("status"));
        assertEquals(0, order.getIntValue("orderStatus"));
        assertEquals("Russia", order.getString("deliveryCountryName")); // what the order detail shows
        assertEquals("Post", order.getJSONArray("orderDetails").getJSONObject(0).getString("expressNameEn"));
        // Lines that were checked out leave the cart.
        assertTrue(state.where("carts", "buyerId", BUYER).isEmpty());
        ConfirmOrderResultModel created = next.getParcelableExtra("create_order_model");
        // paymentAmount carries the base amount 22.00, not the 3.20 currency total shown on
        // screen.
        assertEquals(22.0, created.paymentAmount, 0.001);
    }

    @Test
    public void buyNowChecksOutOneProductAndLeavesTheCart() throws Exception {
        address(true);
        JSONObject line = cartLine(SKU, 1);
        // Buy now passes sku_id, count, region_id and shipping_method_id instead of
        // cartmodel_list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class).putExtra("sku_id", SKU2)
                .putExtra("count", 2).putExtra("region_id", RUSSIA).putExtra("shipping_method_id", POST);
        Activity confirm = start(ConfirmPayActivity.class, intent);
        // 2 x 1.70 + 0.70 + 0.10
        waitFor(() -> text(confirm, R.id.tv_confirm_total_money).contains("4.20"));
        view(confirm, R.id.tv_shopping_cart_pay).performClick();
        waitForStarted(confirm, PayBeforeActivity.class);
        // The base amount is 2 x 12.00 + 5.00 + 1.00 = 30.00, from SKU2's prices.
        assertEquals("30.00", state.where("orders", "buyerId", BUYER).get(0).getString("payableAmount"));
        // skus index 1 is SKU2; its stock drops from 5 to 3 by the 2 bought.
        assertEquals(3, state.find("goods", "id", GOODS).getJSONArray("skus").getJSONObject(1).getIntValue("showStock"));
        // The existing cart line is left exactly as it was.
        assertEquals(line, state.where("carts", "buyerId", BUYER).get(0));
    }

    @Test
    public void checkoutOfTwoShopsMakesTwoOrdersPaidFromTheOrderList() throws Exception {
        address(true);
        // Round-tripping through a JSON string makes a deep copy, so the edits below leave the
        // seeded goods row alone.
        JSONObject other = JSON.parseObject(state.find("goods", "id", GOODS).toJSONString());
        other.put("id", GOODS + 1);
        other.put("shopId", 2);
        // Only the first SKU gets a new id (90021); the cart line below uses that one.
        other.getJSONArray("skus").getJSONObject(0).put("id", SKU + 10);
        state.table("goods").add(other);
        // One line from shop 1 and one from shop 2.
        Activity confirm = confirm(cartLine(SKU, 1), cartLine(SKU + 10, 1));
        waitFor(() -> text(confirm, R.id.tv_confirm_total_money).length() > 0);
        view(confirm, R.id.tv_shopping_cart_pay).performClick();
        // With two shops, pay ends in an AlertDialog instead of the pay page; its positive button
        // opens OrderActivity2.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, waitForStarted(confirm, OrderActivity2.class).getIntExtra("key_order_current_position", -1));
        // One order is created for each shop.
        assertEquals(2, state.where("orders", "buyerId", BUYER).size());
    }

    @Test
    public void payEndsOnTheFailPageAndTheOrderStaysUnpaid() throws Exception {
        address(true);
        Activity confirm = confirm(cartLine(SKU, 1));
        // One unit: 1.50 + first freight 0.70, with no added freight.
        waitFor(() -> text(confirm, R.id.tv_confirm_total_money).contains("2.20"));
        view(confirm, R.id.tv_shopping_cart_pay).performClick();
        Intent payIntent = waitForStarted(confirm, PayBeforeActivity.class);

        // Robolectric only records a start, so the recorded intent is replayed into a real
        // PayBeforeActivity.
        Activity pay = start(PayBeforeActivity.class, payIntent);
        view(pay, R.id.btn_createorder_pay).performClick();
        Intent result = waitForStarted(pay, PayResultActivity.class);
        // The test expects this pay attempt to report PAY_RESULT_FAIL.
        assertEquals(PayResultActivity.PAY_RESULT_FAIL, result.getIntExtra("pay_result", -1));

        Activity page = start(PayResultActivity.class, result);
        assertEquals(page.getString(R.string.pay_fail_tips), text(page, R.id.tv_pay_result_tips));
        assertEquals(View.VISIBLE, view(page, R.id.btn_pay_result_return).getVisibility());
        // After the failed pay the order keeps orderStatus 0.
        assertEquals(0, state.where("orders", "buyerId", BUYER).get(0).getIntValue("orderStatus"));
    }

    @Test
    public void payerGetsAnEarlyResultReadsListRepliesAndFallsBackToWebPay() throws Exception {
        // A bare activity serves as context and as the page that records started activities.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The result is notified before payLock is called, and payLock must still return it
        // instead of waiting.
        SmartPay.payResultNotify(page, "success");
        String[] result = new String[1];
        // payLock runs on its own thread because it may block; join bounds the wait at 5 s and
        // interrupt frees a thread that is still blocked.
        Thread payer = new Thread(() -> result[0] = SmartPay.payLock(page));
        payer.start();
        payer.join(5000);
        payer.interrupt();
        assertEquals("success", result[0]);

        // The test expects the notes array "a","b" to be read back joined as "ab".
        assertEquals("ab", DtoJsonUtils.parse("{\"success\":true,\"notes\":[\"a\",\"b\"]}").getValue("notes"));

        // With these arguments startPay opens H5PayActivity, the web pay screen.
        new app.webview.PayLauncher(page, "order", "sso").startPay();
        assertEquals(H5PayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutOfMoreThanTheStockIsRefused() throws Exception {
        address(true);
        // Quantity 6 is above the SKU's stock of 5.
        Activity confirm = confirm(cartLine(SKU, 6));
        // The confirm screen finishes itself on the refusal; the wait ends at that point, before
        // the toast is checked.
        waitFor(confirm::isFinishing);
        assertEquals("only 5 left in stock", ShadowToast.getTextOfLatestToast());
        assertTrue(state.where("orders", "buyerId", BUYER).isEmpty());
    }

    @Test
    public void cartQuantityNeverGrowsPastTheStock() throws Exception {
        cartLine(SKU, 6); // one more than its stock of 5
        cartLine(SKU2, 2);
        // Setting SKU2's showStock to 0 in the server row before the cart loads makes the second
        // line sold out.
        state.find("goods", "id", GOODS).getJSONArray("skus").getJSONObject(1).put("showStock", 0);
        Host host = cart();
        // Plus on the first line, already at 6, is refused: the toast formats the stock of 5 and
        // the shown quantity stays at 6.
        views(host, R.id.iv_cart_num_add).get(0).performClick();
        assertEquals(host.getString(R.string.shopping_cart_more_stock, 5), ShadowToast.getTextOfLatestToast());
        assertEquals("6", ((TextView) views(host, R.id.tv_cart_num_edit).get(0)).getText().toString());

        // the quantity dialog of a sold-out line settles at 0
        views(host, R.id.tv_cart_num_edit).get(1).performClick();
        // The latest dialog is the quantity dialog the tap just opened; plus with stock 0 leaves
        // it showing 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_cart_num_add).performClick();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_cart_num_edit)).getText().toString());
    }

    @Test
    public void cashierDeskShowsTheOrderMoney() {
        // order_money 12.5f should be shown with two decimals, as "12.50" in the total string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class).putExtra("order_money", 12.5f);
        Activity desk = start(CashierDeskActivity.class, intent);
        assertEquals(desk.getString(R.string.shopping_cart_pay_layout_total, "12.50"), text(desk, R.id.tv_cashierdesk_pay_money_value));
    }

    @Test
    public void checkoutWithoutDefaultAddressAsksForOneAndUsesThePickedOne() throws Exception {
        // No address row exists for this buyer.
        Activity confirm = confirm(cartLine(SKU, 1));
        // view returns null until a shown view with this id exists, so this waits for the
        // no-address state to appear.
        waitFor(() -> view(confirm, R.id.tv_pay_address_null) != null);

        view(confirm, R.id.tv_shopping_cart_pay).performClick();
        assertEquals(confirm.getString(R.string.confirm_pay_address_null), ShadowToast.getTextOfLatestToast());
        assertTrue(state.where("orders", "buyerId", BUYER).isEmpty());

        // Tapping the address row starts the address picker; address_id 0 means no address is
        // chosen yet.
        view(confirm, R.id.rl_pay_product_address_layout).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(DeliveryAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("address_id", -1));
        // A non-default address, so it can only reach the order by being picked.
        JSONObject address = address(false);
        DeliveryAddressModel picked = new DeliveryAddressModel();
        picked.id = address.getIntValue("id");
        picked.consignee = address.getString("consignee");
        picked.regionName = "New York";
        picked.postcode = "10001";
        picked.countryName = "United States";
        // receiveResult delivers the picked model to the confirm screen as an OK activity result.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address_model", picked));
        assertEquals("Ann Lee", text(confirm, R.id.tv_pay_username));
        // The region line is regionName and postcode joined by ", ".
        assertEquals("New York, 10001", text(confirm, R.id.tv_pay_regoin_code));
        assertEquals("United States", text(confirm, R.id.tv_pay_country));

        view(confirm, R.id.tv_shopping_cart_pay).performClick();
        waitForStarted(confirm, PayBeforeActivity.class);
        // The order uses the id of the address that was picked.
        assertEquals(address.getIntValue("id"), state.where("orders", "buyerId", BUYER).get(0).getIntValue("deliveryAddressId"));
    }

    // ---- helpers ----

    /** Destroys the screens a test started, so that none stays on the event bus for the next test. */
    @After
    public void tearDown() {
        // Destroying the controllers runs each screen's teardown.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so views exist when the test
     * reads them; the controller is kept for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The cart page, once its list has loaded. */
    private Host cart() throws Exception {
        // No intent is needed; the host builds its cart page itself.
        Host host = start(Host.class, null);
        reloaded(host);
        return host;
    }

    /** Waits a second (the cart reloads a second after a change) and until the cart list has loaded. */
    private static void reloaded(Activity host) throws Exception {
        SwipeRefreshLayout refresh = host.findViewById(R.id.srl_shopping_cart_refresh);
        // 1100 ms rather than 1000, so the delayed reload is already due before the refresh
        // spinner is checked.
        idle(1100);
        waitFor(() -> !refresh.isRefreshing());
    }

    /**
     * Writes straight into the server's carts table, bypassing the add API; the returned row holds
     * the cartId that insert sets for the key column, which confirm reads.
     */
    private JSONObject cartLine(int sku, int quantity) {
        return state.insert("carts", "cartId", JSON.parseObject("{buyerId:" + BUYER + ",goodsId:" + GOODS + ",skuId:" + sku
                + ",shopId:1,quantity:" + quantity + ",regionId:" + RUSSIA + ",expressId:" + POST + "}"));
    }

    private JSONObject address(boolean isDefault) {
        // isDefault decides whether checkout picks the address up by itself (true) or asks for one
        // (false).
        return state.insert("addresses", "id", JSON.parseObject("{buyerId:" + BUYER + ",isDefault:" + isDefault
                + ",consignee:'Ann Lee',mobile:'79001112233',address:'1 Main St',regionId:419411,regionName:'Moscow',countryName:'Russia'}"));
    }

    /** The checkout screen as the cart opens it, for these cart lines. */
    private Activity confirm(JSONObject... lines) {
        // Only cartid, skuId and quantity are filled, which is all ConfirmPayActivity is given
        // here.
        ArrayList<CartDetailModel> list = new ArrayList<>();
        for (JSONObject line : lines) {
            CartDetailModel detail = new CartDetailModel();
            detail.cartid = line.getIntValue("cartId");
            detail.skuId = line.getIntValue("skuId");
            detail.quantity = line.getIntValue("quantity");
            list.add(detail);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class)
                .putParcelableArrayListExtra("cartmodel_list", list);
        return start(ConfirmPayActivity.class, intent);
    }

    private static Intent waitForStarted(Activity from, Class<?> type) throws Exception {
        final Intent[] found = {null};
        // Each pass takes the next recorded start and drops it if it is for another screen, so
        // earlier starts of other types are used up.
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static View view(Activity activity, int id) {
        List<View> all = views(activity, id);
        // Returns null when nothing with this id is shown, which waitFor conditions rely on.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The views with this id on screen, list rows included (laid out first). */
    private static List<View> views(Activity activity, int id) {
        // The whole decor view is measured and laid out at 1080 x 4000 px so that ListView and
        // GridView create their row views; without this pass the rows would not be found.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown excludes views that are gone or invisible, or sit under such a parent, so hidden
        // copies do not count.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        // Depth-first in child order, so get(0) in view is the first match in the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void idle(long millis) {
        // Advances the looper's clock and runs whatever falls due, with no real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's background calls post back until the condition holds (at most 30 s; the pay gateway host is looked up). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, so there is no wait when it already holds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            // The real sleep gives OkHttp threads time to finish; idling 50 ms then runs their
            // posted callbacks and any delayed ones.
            Thread.sleep(20);
            idle(50);
        }
    }
}
