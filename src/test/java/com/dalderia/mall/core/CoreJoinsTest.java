/*
 * Checks three pieces the app relies on: Otto events posted on the shared bus reaching a
 * BaseActivity screen while it lives, the ORMLite DAOs writing rows to their tables, and ApiResult
 * parsing an unknown code and null numbers. The event test depends on BaseActivity registering the
 * screen when it is set up and unregistering it on destroy. The DAO test counts rows with raw SQL
 * through the same DatabaseHelper the DAOs use.
 */
package com.dalderia.mall.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.TypeReference;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.provider.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.EventBusProvider;
import dao.SearchHistoryDao;
import dao.UserInfoDao;
import event.AfterSaleRefreshEvent;
import event.OrderCancelledEvent;
import event.OrderListChangedEvent;
import event.OrderRefreshEvent;
import event.RefreshEvent;
import event.ViewTypeChangeEvent;
import event.ViewTypeChanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreJoinsTest {

    /** A screen on the app's base activity, with handlers like the order and after-sale lists. */
    public static class ListScreen extends BaseActivity {
        /**
         * Events in the order they were delivered.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        protected boolean shouldInitLayout() {
            return false;
        }

        /**
         * The posted event classes are expected to reach these handlers through their supertypes,
         * since Otto delivers an event to handlers of its class and its supertypes.
         */
        @Subscribe
        public void orderRefresh(OrderRefreshEvent event) {
            received.add(event);
        }

        @Subscribe
        public void afterSaleRefresh(RefreshEvent event) {
            received.add(event);
        }

        @Subscribe
        public void viewTypeChanged(ViewTypeChangeEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postedEventsReachTheHandlerOfARegisteredScreen() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class).setup();
        ListScreen screen = controller.get();

        // What CancelOrderActivity, OrderAdapter, EditAfterSaleActivity and ShopDetailActivity post.
        EventBusProvider.get().post(new OrderCancelledEvent());
        EventBusProvider.get().post(new OrderListChangedEvent());
        EventBusProvider.get().post(new AfterSaleRefreshEvent());
        EventBusProvider.get().post(new ViewTypeChanged());

        // Otto delivers synchronously inside post, so all four events are already here and in post
        // order; index 1 is the OrderListChangedEvent.
        assertEquals(4, screen.received.size());
        assertTrue(screen.received.get(0) instanceof OrderCancelledEvent);
        assertTrue(screen.received.get(2) instanceof AfterSaleRefreshEvent);
        assertTrue(screen.received.get(3) instanceof ViewTypeChanged);

        // A destroyed screen is unregistered and gets nothing more.
        controller.pause().stop().destroy();
        // The count staying at 4 after this post shows the destroyed screen was unregistered.
        EventBusProvider.get().post(new OrderRefreshEvent());
        assertEquals(4, screen.received.size());
    }

    @Test
    public void daosKeepRowsInTheTablesTheirModelsName() throws Exception {
        SearchHistoryDao historyDao = SearchHistoryDao.get(RuntimeEnvironment.getApplication());
        SearchHistoryModel first = new SearchHistoryModel();
        first.searchKey = "phone";
        historyDao.saveOrUpdateSearchHistory(first);
        SearchHistoryModel again = new SearchHistoryModel();
        again.searchKey = "phone";
        // A second save with the same searchKey must not add a row, leaving two rows once "case"
        // is added.
        historyDao.saveOrUpdateSearchHistory(again);
        SearchHistoryModel other = new SearchHistoryModel();
        other.searchKey = "case";
        historyDao.saveOrUpdateSearchHistory(other);

        List<SearchHistoryModel> found = historyDao.findSearchHistoryModels();
        assertEquals(2, found.size());
        assertEquals("phone", found.get(0).searchKey);
        assertEquals(2, count("t_searchkey_model"));

        // Saving a user again by its buyer id updates the one row.
        UserInfoDao userDao = UserInfoDao.get(RuntimeEnvironment.getApplication());
        UserInfoModel user = new UserInfoModel();
        user.buyerId = 7;
        user.buyerAccount = "13800000000";
        userDao.saveOrUpdate(user);
        UserInfoModel renamed = new UserInfoModel();
        renamed.buyerId = 7;
        renamed.buyerAccount = "buyer7";
        // A second save with buyerId 7 updates the existing row, so there is one row and it holds
        // the new account.
        userDao.saveOrUpdate(renamed);
        assertEquals(1, count("t_userinfo_model"));
        assertEquals("buyer7", userDao.find(7).buyerAccount);
        // Looks the buyer id up by the account name it now has.
        assertEquals(7, userDao.getBuyerId("buyer7"));

        historyDao.clear();
        assertEquals(0, historyDao.fetchAll().size());
        assertEquals(0, count("t_searchkey_model"));
    }

    private static long count(String table) {
        // Each getHelper must be matched by a releaseHelper, which the finally does even when the
        // query throws.
        SQLiteDatabase db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class)
                .getReadableDatabase();
        // try-with-resources closes the cursor before the helper is released.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Test
    public void resultMapsNullNumbersToZeroAndUnknownCodesToUnknown() throws Exception {
        // 777 is not a known code, so it maps to UNKNOWN; the null freight becomes zero rather
        // than null.
        ApiResult<ShippingMethodModel> result = ApiResult.parseJsonString(
                "{\"code\":777,\"msg\":\"new code\",\"data\":{\"expressId\":3,\"freight\":null,\"currencyFreight\":1.5}}",
                new TypeReference<ApiResult<ShippingMethodModel>>() {});
        assertEquals(RespCode.UNKNOWN, result.getCode());
        assertFalse(result.isSuccess());
        assertEquals(3, result.getContent().expressId);
        assertEquals(BigDecimal.ZERO, result.getContent().freight);
        // BigDecimal.equals also compares scale, so 1.5 must parse with scale 1 to match.
        assertEquals(new BigDecimal("1.5"), result.getContent().currencyFreight);
    }
}
