package com.dalderia.mall.home;

import android.content.Intent;
import android.widget.ListView;

import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.module.search.SearchShopActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mallserver.State;

import static com.dalderia.mall.home.HomeTestSupport.row;
import static com.dalderia.mall.home.HomeTestSupport.scrollToEnd;
import static com.dalderia.mall.home.HomeTestSupport.started;
import static com.dalderia.mall.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Issue 6 job 6: shop search results. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopTest {
    @Rule
    public MallServerRule server = new MallServerRule();

    @Before
    @After
    public void resetShared() throws Exception {
        HomeTestSupport.resetShared();
    }

    @Test
    public void shopResultsPageAndOpenTheShop() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.state().insert("shops", "shopId", row("{shopName:'Clay shop " + i + "',followCount:" + i + "}"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopActivity.class).putExtra("search_key", "clay");
        SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.id_listview);
        waitFor(() -> list.getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);

        list.performItemClick(null, 11, 0);
        assertEquals(server.state().find("shops", "shopName", "Clay shop 12").getIntValue("shopId"),
                started(activity, ShopDetailActivity.class).getIntExtra("key_shop_id", 0));
    }
}
