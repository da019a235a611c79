/*
 * Drives the goods detail screen and the screens it opens through Robolectric, using rows that
 * putGoods writes into the MallServerRule state before each test: one goods with four colour and
 * size SKUs, a wholesale tier, freight rules in two regions, a shop and a buyer. Each test starts
 * activities with start, uses waitFor to run main-looper work until a condition holds, and then
 * checks both the views and the server tables the UI wrote to, such as carts, goodsFollows and
 * goodsConsults. Results between screens are relayed by hand: the started intent is read from the
 * shadow activity, the next screen is started with it, and its result intent is handed back with
 * receiveResult. forgetGlide runs after every test so Glide state does not carry into the next
 * one.
 */
package com.dalderia.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.model.GoodsReviewListModel;
import com.dalderia.mall.model.PageModel;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.module.common.ui.PhotoViewerActivity;
import com.dalderia.mall.module.common.ui.RegionPickerActivity;
import com.dalderia.mall.module.goods.*;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.Md5Utils;
import mallserver.State;
import uk.co.senab.photoview.PhotoView;

/** Goods detail and its screens against the mall server stand-in, on goods each test puts there. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * GOODS matches the id of the goods row putGoods writes. RED_M and BLUE_M are the SKUs of
     * values 71 (Red) and 72 (Blue) in size 81 (M). BUYER is the buyer row whose account,
     * goodstester, the tests sign in with.
     */
    private static final int GOODS = 7001, RED_M = 9001, BLUE_M = 9003, BUYER = 7201;

    /**
     * JUnit makes a new test instance per test, so each test gets its own rule. Its state is where
     * putGoods adds rows and where tests read back what the app wrote.
     */
    @Rule
    public MallServerRule server = new MallServerRule();
    private State state;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one SKU row for goods 7001 in shop 77: specValuesObj pairs spec 1 (colour) with
     * `color` and spec 2 (size) with `size`, each at price 60 and currency price 10, with `stock`
     * as showStock. For example, sku(9004, 72, 82, 0) is Blue L with none in stock.
     */
    private static String sku(int id, int color, int size, int stock) {
        return "{id:" + id + ",goodsId:7001,shopId:77,specValuesObj:[{pid:1,vid:" + color + "},{pid:2,vid:" + size
                + "}],price:60,currencyPrice:10,showStock:" + stock + "}";
    }

    /**
     * Adds a freightRules row for goods 7001 that offers express `id`, named "E" plus the id, in
     * region `region`, with `first` as firstFreight and `extra` as addFreight. For example,
     * ship(62, 7101, 5, 1) gives E62 with firstFreight 5 and addFreight 1.
     */
    private void ship(int id, int region, int first, int extra) {
        state.table("freightRules").add(JSON.parseObject("{goodsId:7001,countryId:" + region + ",expressId:" + id + ",expressName:'E"
                + id + "',promisedDeliveryTime:'5 days',firstFreight:" + first + ",addFreight:" + extra + "}"));
    }

    @Before
    public void putGoods() throws Exception {
        // Taken from this test's rule, so every row added below lands in this test's server state.
        state = server.state();
        // The specConfigs name Red and Blue as values 71 and 72 of spec 1, and M and L as 81 and
        // 82 of spec 2. The four SKUs therefore cover each colour and size pair, and Blue L (9004)
        // has stock 0.
        state.table("goods").add(JSON.parseObject("{id:7001,goodsName:'Test shirt',shopId:77,price:'60',currencyPrice:'10',"
                + "goodImages:[{id:1,goodsImage:'http://127.0.0.1:18086/img/a.png'},{id:2,goodsImage:'http://127.0.0.1:18086/img/b.png'}],"
                + "specConfigs:[{pid:1,pn:'Color',v:[{vid:71,vn:'Red'},{vid:72,vn:'Blue'}]},{pid:2,pn:'Size',v:[{vid:81,vn:'M'},{vid:82,vn:'L'}]}],"
                + "skus:[" + sku(RED_M, 71, 81, 4) + "," + sku(9002, 71, 82, 6) + "," + sku(BLUE_M, 72, 81, 2) + "," + sku(9004, 72, 82, 0)
                + "],wsDiscountOffs:[{wsMinOrder:3,wsDiscountOff:10}],description:'<p>Shirt text</p>'}"));
        // Express 61 is free and offered only in 7101, while express 62 costs 5 plus 1 and is
        // offered in both 7101 and 7102. Because of this split, the shipping list loses a method
        // after switching to 7102.
        ship(61, 7101, 0, 0);
        ship(62, 7101, 5, 1);
        ship(62, 7102, 5, 1);
        state.table("shops").add(JSON.parseObject("{shopId:77,shopName:'Test shop'}"));
        // The two region names back the picker's filter check, where typing "other" must leave
        // only Otherland.
        state.table("regions").add(JSON.parseObject("{countryId:7101,countryName:'Testland',countryCode:'TL'}"));
        state.table("regions").add(JSON.parseObject("{countryId:7102,countryName:'Otherland',countryCode:'OL'}"));
        // The password is stored as the MD5 string of pw123456, the plain password the tests pass
        // to server.signIn.
        state.table("buyers").add(JSON.parseObject("{buyerId:7201,buyerAccount:'goodstester',nickname:'G',email:'g@x.org',"
                + "mobileNo:'7900',avatarPath:'a',password:'" + Md5Utils.getMD5Str("pw123456") + "'}"));
    }

    /** Glide and its disk cache are one per JVM and keep this test's cache folder; the next test's app has its own. */
    @After
    public void forgetGlide() throws Exception {
        // tearDown is not public, so it is looked up by name, opened with setAccessible and
        // invoked with a null receiver because it is static.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Setting the static wrapper field to null, with a null receiver and a null value, drops
        // the DiskLruCacheWrapper instance it held.
        java.lang.reflect.Field cache = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /**
     * Polls for up to 8 seconds. Each round idles the main looper so work posted to it runs, then
     * checks the condition, and only after that fails once the deadline has passed, so the
     * condition gets one last check after time runs out. The 20 ms sleep gives background threads
     * time between rounds. An exception thrown by the condition ends the wait at once.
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


    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the caller's intent too, pointing it at `type`. setup then takes the
        // activity through create, start and resume to a visible state before it is returned.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private GoodsDetailActivity openDetail() throws Exception {
        // The extras carry the goods id, its title and a follow flag of true.
        final GoodsDetailActivity activity = start(GoodsDetailActivity.class,
                new Intent().putExtra("goods_id", GOODS).putExtra("goods_title", "Test shirt").putExtra("goods_favorite", true));
        // Returns only once the price text is non-empty, which the tests treat as the goods having
        // loaded.
        waitFor(() -> text(activity, R.id.text_price).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GoodsSpecificDialog openDialog(GoodsDetailActivity activity) {
        activity.findViewById(R.id.button_add_cart).performClick();
        // Idling lets the fragment transaction that shows the dialog run, so findFragmentByTag can
        // find it under "goods_specific". It returns null if the click showed nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (GoodsSpecificDialog) activity.getSupportFragmentManager().findFragmentByTag("goods_specific");
    }

    /** Taps item `item` of spec group `group` in the dialog's list. */
    private static GridView pick(GoodsSpecificDialog dialog, int group, int item) {
        ListView list = (ListView) dialog.getView().findViewById(R.id.list_specifics);
        // getView with a null convertView inflates a new row for the group, so the grid clicked
        // here is a fresh view built from the adapter's current state.
        GridView grid = (GridView) list.getAdapter().getView(group, null, list).findViewById(R.id.grid_view);
        // performItemClick passes `item` as both the position and the id, and passes no clicked
        // view.
        grid.performItemClick(null, item, item);
        // Idling lets updates posted by the click run before the caller reads the grid's adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private List<JSONObject> carts() {
        // Reads the cart rows of BUYER from the server state on every call, so waitFor can poll
        // it.
        return state.where("carts", "buyerId", BUYER);
    }

    // detail; follow / unfollow, with the result extras FavoriteGoodsFragment reads

    @Test
    public void detailShowsGoodsAndFollows() throws Exception {
        // Following is checked against goodsFollows rows of BUYER, so the session must belong to
        // that buyer.
        server.signIn("goodstester", "pw123456");
        GoodsDetailActivity activity = openDetail();
        assertEquals("Test shirt", text(activity, R.id.text_title));
        assertTrue(text(activity, R.id.text_price).contains("10"));
        assertEquals("Test shop", text(activity, R.id.text_shop_name));
        // Two pages, one for each of the two goodImages in the goods row.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        // wsDiscountOffs holds one tier, and the wholesale list is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_wholesale).getVisibility());

        activity.findViewById(R.id.button_follow).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        // The first click must set goods_favorite to true in the result intent and add one
        // goodsFollows row. The default of false means a missing extra keeps the wait going.
        waitFor(() -> shadow.getResultIntent().getBooleanExtra("goods_favorite", false));
        assertEquals(GOODS, state.where("goodsFollows", "buyerId", BUYER).get(0).getIntValue("goodsId"));
        activity.findViewById(R.id.button_follow).performClick();
        // The second click must turn the flag back to false. Here the default is true, so again a
        // missing extra does not pass the wait.
        waitFor(() -> !shadow.getResultIntent().getBooleanExtra("goods_favorite", true));
        assertEquals(GOODS, shadow.getResultIntent().getIntExtra("goods_id", 0));
        assertTrue(state.where("goodsFollows", "buyerId", BUYER).isEmpty());
    }

    @Test
    public void unknownGoodsShowsError() throws Exception {
        // No goods row has id 99999, so the load fails and the test waits for a toast before
        // comparing its text.
        start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 99999));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.goods_detail_load_failed), ShadowToast.getTextOfLatestToast());
    }

    // spec selection, stock, add to cart, buy now, modify

    @Test
    public void specDialogDisablesOutOfStockAndAddsToCart() throws Exception {
        // Signed in, because a signed-out add-to-cart only opens the account chooser (see
        // addToCartSignedOutStartsSignIn).
        server.signIn("goodstester", "pw123456");
        GoodsDetailActivity activity = openDetail();
        GoodsSpecificDialog dialog = openDialog(activity);
        pick(dialog, 0, 1); // Blue: Blue L has no stock
        GridView sizes = pick(dialog, 1, 0);
        // After picking Blue and then M, item 1 (L) must be disabled because SKU 9004, Blue L, has
        // stock 0. Item 0 (M) stays enabled since Blue M has stock 2.
        assertFalse(((GoodsModel.GoodsSpecific.GoodsSpecificItem) sizes.getAdapter().getItem(1)).isEnable());
        assertTrue(((GoodsModel.GoodsSpecific.GoodsSpecificItem) sizes.getAdapter().getItem(0)).isEnable());
        pick(dialog, 0, 0); // Red M: stock 4
        ListView list = (ListView) dialog.getView().findViewById(R.id.list_specifics);
        View counter = list.getAdapter().getView(2, null, list); // the quantity footer
        // The inventory text is formatted with Red M's stock of 4.
        assertEquals(app.getString(R.string.goods_specific_selector_inventory, 4),
                ((TextView) counter.findViewById(R.id.text_inventory)).getText().toString());
        // Starting from a count of 1, two taps on plus bring it to 3.
        counter.findViewById(R.id.plus).performClick();
        counter.findViewById(R.id.plus).performClick(); // 3 pieces: the 10% wholesale tier
        String price = ((TextView) dialog.getView().findViewById(R.id.text_currency_price)).getText().toString();
        // At 3 pieces the tier with wsMinOrder 3 and wsDiscountOff 10 applies: currency price 10
        // less 10% gives 9.00.
        assertTrue(price, price.contains("9.00"));

        dialog.getView().findViewById(R.id.button_add_cart).performClick();
        // The cart row is written on the server side, so the test polls the carts table rather
        // than the UI.
        waitFor(() -> !carts().isEmpty());
        assertEquals(RED_M, carts().get(0).getIntValue("skuId"));
        assertEquals(3, carts().get(0).getIntValue("quantity"));
        // The cart row carries the region the detail had chosen, 7101 here.
        assertEquals(7101, carts().get(0).getIntValue("regionId"));
        activity.findViewById(R.id.text_shipping).performClick(); // the detail keeps the 3 pieces for its freight
        // The shipping tap starts the shipping screen for result, and its quantity extra must be
        // the 3 chosen in the dialog.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("quantity", 0));
    }

    @Test
    public void buyNowOpensCheckoutWithTheSku() throws Exception {
        server.signIn("goodstester", "pw123456");
        GoodsDetailActivity activity = openDetail();
        GoodsSpecificDialog dialog = openDialog(activity);
        pick(dialog, 0, 1);
        // Blue, then M, selects BLUE_M.
        pick(dialog, 1, 0);
        dialog.getView().findViewById(R.id.button_buy_now).performClick();
        // No polling is done, so the click is expected to start the checkout screen at once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalderia.mall.module.pay.ConfirmPayActivity", started.getComponent().getClassName());
        assertEquals(BLUE_M, started.getIntExtra("sku_id", 0));
        assertEquals(1, started.getIntExtra("count", 0));
        // With no shipping change in this test, the region and express are the ones the detail
        // held after loading: 7101 and 61, the free rule in that region.
        assertEquals(7101, started.getIntExtra("region_id", 0));
        assertEquals(61, started.getIntExtra("shipping_method_id", 0));
    }

    @Test
    public void addToCartSignedOutStartsSignIn() throws Exception {
        // Not signed in, so the add-to-cart tap must start the account chooser for result and
        // write no cart row.
        GoodsDetailActivity activity = openDetail();
        GoodsSpecificDialog dialog = openDialog(activity);
        pick(dialog, 0, 0);
        pick(dialog, 1, 0);
        dialog.getView().findViewById(R.id.button_add_cart).performClick();
        assertEquals(ToolbarActivity.REQUEST_ACCOUNT_CHOOSE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(carts().isEmpty());
    }

    /** Stands in for CartFragment, the target of the modify mode. */
    public static class CartStandIn extends Fragment implements GoodsSpecificDialog.SelectionListener {
        /**
         * Holds the values of the last onResult call. `which` stays -1 until onResult runs.
         */
        int which = -1, skuId;

        /**
         * Ignores live selection updates, since the test checks only the final result.
         */
        public void onUpdate(GoodsModel.GoodsSku.SkuSpecific[] s, String v, int skuId, int count) {
        }

        public void onResult(int which, GoodsModel.GoodsSku.SkuSpecific[] s, String v, int skuId, int count,
                             ShippingMethodModel method, RegionItemModel region) {
            // `which` receives the result code the dialog reports, which the test compares with
            // RESULT_OK.
            this.which = which;
            this.skuId = skuId;
        }
    }

    @Test
    public void modifyModeReturnsTheNewSku() throws Exception {
        server.signIn("goodstester", "pw123456");
        GoodsDetailActivity activity = openDetail();
        CartStandIn cart = new CartStandIn();
        // commitNow adds the fragment at once, so it is attached before it becomes the dialog's
        // target.
        activity.getSupportFragmentManager().beginTransaction().add(cart, "cart").commitNow();
        // Modify mode starts from RED_M, the SKU whose colour the test then changes.
        final GoodsSpecificDialog dialog = GoodsSpecificDialog.newInstanceForModify(GOODS, RED_M, "Test shirt");
        // The dialog reports its onResult to this target, with request code 1.
        dialog.setTargetFragment(cart, 1);
        dialog.show(activity.getSupportFragmentManager(), "modify");
        // getView is null until show's transaction has run, hence the null check. An enabled save
        // button is what marks the dialog as ready for picking.
        waitFor(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.button_save).isEnabled());
        pick(dialog, 0, 1); // Blue, M stays
        dialog.getView().findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Red M changed to Blue must be reported as RESULT_OK with SKU 9003.
        assertEquals(Activity.RESULT_OK, cart.which);
        assertEquals(BLUE_M, cart.skuId);
    }

    @Test
    public void goodsSkuParcelKeepsItsPrices() {
        // Only the three prices and the stock set here are compared after the round trip.
        GoodsModel.GoodsSku sku = new GoodsModel.GoodsSku();
        sku.setCurrencyPrice(new BigDecimal("10"));
        sku.setOriginalPrice(new BigDecimal("70"));
        sku.setCurrencyOriginalPrice(new BigDecimal("12"));
        sku.setShowStock(3);
        Parcel parcel = Parcel.obtain();
        sku.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 before
        // reading.
        parcel.setDataPosition(0);
        GoodsModel.GoodsSku copy = GoodsModel.GoodsSku.CREATOR.createFromParcel(parcel);
        assertEquals(new BigDecimal("10"), copy.getCurrencyPrice());
        assertEquals(new BigDecimal("70"), copy.getOriginalPrice());
        assertEquals(new BigDecimal("12"), copy.getCurrencyOriginalPrice());
        assertEquals(3, copy.getShowStock());
    }

    @Test
    public void anEmptyReviewPageLeavesTheRestOfTheParcelInPlace() {
        GoodsReviewListModel reviews = new GoodsReviewListModel();
        // An empty PageModel, not null, is the case under test.
        reviews.data = new PageModel<>();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(reviews, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        parcel.readParcelable(GoodsReviewListModel.class.getClassLoader());
        assertEquals(42, parcel.readInt());
    }

    // shipping methods with freight, region picker

    @Test
    public void shippingKeepsTheChosenMethodAndFollowsThePickedRegion() throws Exception {
        // Starts the shipping screen as the detail would, with 3 pieces, region 7101 and express
        // 62 already chosen.
        final GoodsShipActivity activity = start(GoodsShipActivity.class, new Intent().putExtra("goods_id", GOODS)
                .putExtra("quantity", 3).putExtra("shipping_region", new RegionItemModel(7101, "Testland", "TL"))
                .putExtra("shipping_method", new ShippingMethodModel(62, "E62", null, null)));
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 3); // header + 61 + 62
        // Row 2 is express 62, which has firstFreight 5 and addFreight 1. The expected 7 for 3
        // pieces equals 5 + 1 × 2.
        assertEquals(new BigDecimal("7"), ((ShippingMethodModel) list.getItemAtPosition(2)).currencyFreight);
        activity.findViewById(R.id.apply).performClick(); // the earlier choice is still offered: kept
        assertEquals(62, ((ShippingMethodModel) shadowOf(activity).getResultIntent().getParcelableExtra("shipping_method")).expressId);

        // ship_to starts the region picker for result, and that intent is then used to start the
        // picker directly.
        activity.findViewById(R.id.ship_to).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        RegionPickerActivity regions = start(RegionPickerActivity.class, picker.intent);
        final ListView regionList = (ListView) regions.findViewById(R.id.list);
        waitFor(() -> regionList.getAdapter().getCount() == 2); // the goods' regions only
        // setFilterText filters the picker's list, and of the two names only Otherland should
        // match "other".
        regionList.setFilterText("other");
        waitFor(() -> regionList.getAdapter().getCount() == 1);
        // Clicking the one row left sets selected_region on the picker's result intent.
        regionList.performItemClick(null, 0, 0);
        Intent picked = shadowOf(regions).getResultIntent();
        assertEquals(7102, ((RegionItemModel) picked.getParcelableExtra("selected_region")).id);

        // receiveResult hands the picker's result back to the shipping screen, as if the picker
        // had finished.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Region 7102 has only express 62, so the list drops to the header plus one method.
        waitFor(() -> list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.apply).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(7102, ((RegionItemModel) result.getParcelableExtra("shipping_region")).id);
        // Express 62 is still offered in 7102, so the earlier choice survives the region change.
        assertEquals(62, ((ShippingMethodModel) result.getParcelableExtra("shipping_method")).expressId);

        // Goods id 1 is not among putGoods' rows. The wait expects the shipping text to name
        // Russia and Russian Post, which come from rows the server already holds.
        GoodsDetailActivity seeded = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 1)); // Phone X1
        waitFor(() -> text(seeded, R.id.text_shipping).contains("Russia") && text(seeded, R.id.text_shipping).contains("Russian Post"));
    }

    // photo viewer

    @Test
    public void photoViewerReturnsThePosition() throws Exception {
        GoodsDetailActivity activity = openDetail();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, viewer.intent.getIntExtra("current_position", -1));

        // The viewer is started with the detail's own intent and must show both images.
        PhotoViewerActivity photos = start(PhotoViewerActivity.class, viewer.intent);
        ViewPager photoPager = (ViewPager) photos.findViewById(R.id.viewpager);
        assertEquals(2, photoPager.getAdapter().getCount());
        // a pinch about x=160 zooms the photo there without panning it
        PhotoView photo = (PhotoView) photoPager.getAdapter().instantiateItem(photoPager, 0);
        // Laying out at 320 x 480 and setting a 320 x 240 bitmap gives the view and the image
        // their sizes. The width check below compares the drawn image with that 320.
        photo.layout(0, 0, 320, 480);
        photo.setImageBitmap(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The fingers start at x = 130 and 190, 60 apart with their midpoint at 160. The second
        // event adds pointer index 1 by shifting it into the action.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 130, 190));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 190));
        // Each move spreads the fingers 20 further each way, keeping their midpoint at 160 while
        // their distance grows from 60 to 300 by step 6.
        for (int step = 1; step <= 6; step++) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130 - 20 * step, 190 + 20 * step));
        }
        RectF shown = new RectF(0, 0, 320, 240);
        // mapRect applies the image matrix to the bitmap bounds, giving the rectangle where the
        // bitmap is drawn.
        photo.getImageMatrix().mapRect(shown);
        assertTrue(shown.width() > 320);
        assertEquals(160, shown.centerX(), 1);
        // On back, the viewer reports its current page, 0 here, as current_position.
        photoPager.setCurrentItem(0);
        photos.onBackPressed();
        Intent back = shadowOf(photos).getResultIntent();
        assertEquals(0, back.getIntExtra("current_position", -1));
        // Handing that result to the detail must move its pager to page 0.
        shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, back);
        assertEquals(0, pager.getCurrentItem());
    }

    /** A touch of one finger (ACTION_DOWN) or two at x0 and x1, on y = 240. */
    private static MotionEvent touch(int action, float x0, float x1) {
        // ACTION_DOWN gets one pointer; any other action, including moves, gets two.
        int fingers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 match the pointer index 1 used in the ACTION_POINTER_DOWN event.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x0 : x1;
            at[i].y = 240;
        }
        // Down and event times are 0, precision is 1 on both axes and the source is a touchscreen.
        // The meta, button, device, edge and flag values are 0.
        return MotionEvent.obtain(0, 0, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    // reviews

    @Test
    public void reviewTabsFilterByRating() throws Exception {
        // one order of 4 stars: the tabs follow each goods' own grade (3 positive, 1 negative)
        state.table("goodsReviews").add(JSON.parseObject("{goodsId:7001,buyerAccount:'a',orderRating:4,rating:3,reviewContent:'good',reviewTime:1}"));
        state.table("goodsReviews").add(JSON.parseObject("{goodsId:7001,buyerAccount:'b',orderRating:4,rating:1,reviewContent:'bad',reviewTime:2}"));
        GoodsReviewListActivity activity = start(GoodsReviewListActivity.class, new Intent().putExtra("goods_id", GOODS));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The first load lists both reviews, before any tab is chosen.
        waitFor(() -> list.getAdapter().getCount() == 2);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Tab 2 is expected to be the negative tab, with its label formatted with the count 1.
        assertEquals(activity.getString(R.string.goods_review_negative_tab_label, 1), tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting the tab reloads the list, which must then hold only the review with content
        // "bad".
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("bad", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
    }

    // questions

    @Test
    public void questionsListAndPost() throws Exception {
        // One consultation for goods 7001, so the list is expected to show one row.
        state.table("goodsConsults").add(JSON.parseObject("{goodsId:7001,buyerAccount:'a',consultContent:'Cotton?',consultTime:1}"));
        GoodsConsultationActivity list = start(GoodsConsultationActivity.class, new Intent().putExtra("goods_id", GOODS));
        final ListView listView = (ListView) list.findViewById(R.id.list);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        list.findViewById(R.id.fab).performClick();
        // The fab starts the posting screen for result, and that intent is reused to start it
        // below.
        Intent post = shadowOf(list).getNextStartedActivityForResult().intent;

        // The session is opened before the post screen starts, because starting it signed out goes
        // to the account chooser (see postingSignedOutAsksForSignIn).
        server.signIn("goodstester", "pw123456");
        final GoodsConsultationPostActivity activity = start(GoodsConsultationPostActivity.class, post);
        ((TextView) activity.findViewById(R.id.question_text)).setText("Test question 7001");
        activity.findViewById(R.id.button_ok).performClick();
        // Waits for the screen to finish. It must end with RESULT_OK and leave a goodsConsults row
        // naming the signed-in account.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("goodstester", state.where("goodsConsults", "consultContent", "Test question 7001").get(0).getString("buyerAccount"));
    }

    @Test
    public void postingSignedOutAsksForSignIn() {
        // Without a session, starting the screen must at once ask for an account with
        // REQUEST_ACCOUNT_CHOOSE.
        GoodsConsultationPostActivity activity = start(GoodsConsultationPostActivity.class, new Intent().putExtra("goods_id", GOODS));
        assertEquals(ToolbarActivity.REQUEST_ACCOUNT_CHOOSE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    // description page in a web view, with the app's headers

    @Test
    public void descriptionLoadsTheDetailPageWithHeaders() throws Exception {
        // Signing in gives the web view a Token header to check.
        server.signIn("goodstester", "pw123456");
        GoodsMediaDetailActivity activity = start(GoodsMediaDetailActivity.class, new Intent().putExtra("goods_id", GOODS));
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the first child fragment of the activity's first fragment, and its root view
        // is the WebView.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        WebView web = (WebView) page.getView();
        // The web view must load the detail path for goods 7001 under the app's server_url string.
        assertEquals(activity.getString(R.string.server_url) + "/view/goods/detaildesc?id=7001", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("Token"));
        // The same path is fetched synchronously from the local server's port with OkHttp. The
        // page must contain the goods row's description text.
        String served = "http://127.0.0.1:" + MallServerRule.server().port() + "/view/goods/detaildesc?id=7001";
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(served).build()).execute().body().string()
                .contains("Shirt text"));
    }
}
