/*
 * Drives the category pages, the search entry screen, the goods results screen and the shop
 * results screen through Robolectric, against rows seeded into the MallServerRule state. Each test
 * seeds tables through state, opens a screen and polls with waitFor, so answers from background
 * calls can post back to the main looper before assertions run. Checks cover list contents, the
 * Intents the screens start and the keywords saved to the search history DAO. The history() helper
 * reads those keywords back, and resetShared clears the DAO around every test.
 */
package com.dalderia.mall.home;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import app.category.CategoryFragment;
import app.category.CategoryFragment2;

import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.search.SearchActivity;
import com.dalderia.mall.module.search.SearchResultActivity;
import com.dalderia.mall.module.search.SearchShopActivity;
import com.dalderia.mall.module.search.model.SearchGoodsModel;
import com.dalderia.mall.module.search.model.SearchKeyModel;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import dao.SearchHistoryDao;
import mallserver.State;

import static com.dalderia.mall.home.HomeTestSupport.row;
import static com.dalderia.mall.home.HomeTestSupport.scrollToEnd;
import static com.dalderia.mall.home.HomeTestSupport.started;
import static com.dalderia.mall.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, the search entry, goods results (sort, filter, paging), shop results. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCategoryTest {
    /**
     * Holds the server tables for each test. Its state() is read again in resetShared, so each
     * test works on the handle the rule gives it.
     */
    @Rule
    public MallServerRule server = new MallServerRule();
    /**
     * The tables this test seeds and inspects. It is set in resetShared before any test body runs.
     */
    private State state;

    @Before
    @After
    public void resetShared() throws Exception {
        state = server.state();
        HomeTestSupport.resetShared();
    }

    /** Goods "<word> 1".."<word> n", each later one put on sale later. */
    private void addGoods(String word, int n) {
        for (int i = 1; i <= n; i++) {
            // A rising i gives a rising price (10, 20, … n·10) and a later onSaleTime. With the
            // default latest-first order, "word n" therefore heads the results and "word 1" ends
            // them.
            state.insert("goods", "id", row("{goodsName:'" + word + " " + i + "',price:'" + (i * 10) + "',onSaleTime:" + i + "}"));
        }
    }

    /**
     * setClass changes the given Intent in place, so callers can pass a bare action Intent.
     * setup() then takes the screen through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Has the shape of a system search Intent: ACTION_SEARCH with the text under
     * SearchManager.QUERY.
     */
    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /**
     * Result grids hold SearchGoodsModel items and the entry screen's hint rows hold
     * SearchKeyModel. Any other item type throws ClassCastException, so callers read the keys list
     * from position 1.
     */
    private static String name(AdapterView<?> list, int position) {
        Object item = list.getAdapter().getItem(position);
        return item instanceof SearchGoodsModel ? ((SearchGoodsModel) item).goodsName : ((SearchKeyModel) item).goodsName;
    }

    @Test
    public void categoriesOpenSubLevelsThenTheLeafGoods() throws Exception {
        // Clearing first leaves exactly one top-level category (parentId 0) with one child, so
        // each level's grid holds a single cell.
        state.table("categories").clear();
        state.table("categories").add(row("{id:501,parentId:0,name:'Drinks'}"));
        state.table("categories").add(row("{id:502,parentId:501,name:'Juice'}"));
        HomeTestSupport.HostActivity host = HomeTestSupport.host(new CategoryFragment2());
        // Looks the grid up again on every call. The first click replaces the fragment in
        // main_container, so a grid kept from before would belong to the old page.
        Callable<GridView> page = () -> (GridView) host.getSupportFragmentManager()
                .findFragmentById(R.id.main_container).getView().findViewById(R.id.main_category_list);
        waitFor(() -> page.call().getCount() == 1);
        page.call().performItemClick(null, 0, 0);
        // Waits for two things together: the swap to CategoryFragment, and that fragment's
        // sub-level (Juice) having loaded.
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CategoryFragment
                && page.call().getCount() == 1);
        assertEquals("Drinks", host.getSupportActionBar().getTitle());

        // Juice has no children of its own here, so the click leaves the category pages and starts
        // a search by category. The Intent carries result_key 2 and the leaf's id, 502.
        page.call().performItemClick(null, 0, 0);
        Intent intent = started(host, SearchResultActivity.class);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals(2, intent.getIntExtra("result_key", 0));
        assertEquals(502, intent.getIntExtra("category_id_key", 0));
    }

    /** The keywords kept in the search history. */
    private static List<String> history() {
        List<String> keys = new ArrayList<>();
        for (SearchHistoryModel model : SearchHistoryDao.get(RuntimeEnvironment.getApplication()).fetchAll()) {
            keys.add(model.searchKey);
        }
        return keys;
    }

    @Test
    public void searchEntryShowsHotWordsHintsAndHistoryAndOpensResults() throws Exception {
        // One hot word and one stored history entry give the keys list a header plus Matcha, and
        // give the history list a teapot row.
        state.table("hotWords").clear();
        state.table("hotWords").add(row("{goodsName:'Matcha'}"));
        addGoods("Matcha latte", 1);
        SearchHistoryModel old = new SearchHistoryModel();
        old.searchKey = "teapot";
        SearchHistoryDao.get(RuntimeEnvironment.getApplication()).saveOrUpdateSearchHistory(old);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView keys = (ListView) activity.findViewById(R.id.lv_search_keys);
        waitFor(() -> keys.getCount() == 2 && "Matcha".equals(name(keys, 1)));   // row 0: the header

        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("latte");
        // Typing switches the list from hot words to hints. The only seeded good, "Matcha latte
        // 1", is expected as the hint for "latte".
        waitFor(() -> keys.getCount() == 2 && "Matcha latte 1".equals(name(keys, 1)));
        keys.performItemClick(null, 1, 1);
        Intent intent = started(activity, SearchResultActivity.class);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("Matcha latte 1", intent.getStringExtra(SearchManager.QUERY));

        ListView history = (ListView) activity.findViewById(R.id.lv_search_history);
        // The teapot row is found by its content, so the test does not depend on where other
        // history rows land.
        int row = 0;
        while (!"teapot".equals(history.getAdapter().getItem(row))) {
            row++;
        }
        ((Spinner) activity.findViewById(R.id.sp_search_type)).setSelection(1);   // shops
        // With the type spinner on shops, a history tap opens the shop results, with that keyword
        // under search_key, instead of goods results.
        history.performItemClick(null, row, 0);
        assertEquals("teapot", started(activity, SearchShopActivity.class).getStringExtra("search_key"));
    }

    @Test
    public void searchEntryRefusesAnEmptyKeyword() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("   ");
        // A keyword of spaces only counts as empty. No screen starts and the search_empty_keyword
        // toast is shown.
        activity.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordResultsPageSaveHistoryAndOpenTheGoods() throws Exception {
        // Twelve kettles priced 10..120: one full page of 10 comes first, and the remaining two
        // come on the next page.
        addGoods("Kettle", 12);
        SearchResultActivity activity = open(SearchResultActivity.class, search("kettle"));
        GridView grid = (GridView) activity.findViewById(R.id.gv_goods);
        waitFor(() -> grid.getCount() == 10);
        assertEquals("Kettle 12", name(grid, 0));   // latest first
        // Opening results for a keyword also writes that keyword to the search history.
        assertTrue(history().contains("kettle"));
        // Reaching the end of the grid asks for page two, which appends the last two kettles (12
        // in all).
        scrollToEnd(grid);
        waitFor(() -> grid.getCount() == 12);

        // a price filter confirmed in the drawer (opened by a swipe, not the tab) starts again at page one
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.ll_filter_groups);
        ((GridView) groups.getChildAt(0).findViewById(R.id.gv_filter_values)).performItemClick(null, 0, 0);   // 0-100
        // Nine rows with Kettle 9 first means the filtered answer replaced the list rather than
        // being appended to it.
        activity.findViewById(R.id.btn_filter_confirm).performClick();
        waitFor(() -> grid.getCount() == 9 && "Kettle 9".equals(name(grid, 0)));

        // a new keyword starts again from page one instead of adding to the kettles
        addGoods("Teapot", 3);
        ((SearchView) ReflectionHelpers.getField(activity, "searchView")).setQuery("teapot", true);
        // Three teapots fit on one page, and no kettle rows are left over from the earlier
        // keyword.
        waitFor(() -> grid.getCount() == 3 && name(grid, 0).startsWith("Teapot"));
        assertTrue(history().containsAll(Arrays.asList("kettle", "teapot")));   // a row each
        // the kettles' price filter is not carried over to a new keyword
        ((SearchView) ReflectionHelpers.getField(activity, "searchView")).setQuery("kettle", true);
        // Ten rows again means the price filter (which gave nine rows) was dropped and paging
        // restarted at page one.
        waitFor(() -> grid.getCount() == 10);

        // The menu switch hides the grid and shows the same results in list form.
        shadowOf(activity).clickMenuItem(R.id.action_show_switch);
        ListView list = (ListView) activity.findViewById(R.id.lv_goodslist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        list.performItemClick(null, 0, 0);
        // The first list row opens its good and passes the model's id as goods_id.
        assertEquals(((SearchGoodsModel) list.getAdapter().getItem(0)).id,
                started(activity, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void sortTabsOrderTheResultsAndPriceTogglesItsDirection() throws Exception {
        // Each mug leads a different order: A by latest onSaleTime (3), B by highest price (30)
        // and by sales (50), and C by lowest price (10).
        state.insert("goods", "id", row("{goodsName:'Mug A',price:'20',soldQuantity:5,onSaleTime:3}"));
        state.insert("goods", "id", row("{goodsName:'Mug B',price:'30',soldQuantity:50,onSaleTime:1}"));
        state.insert("goods", "id", row("{goodsName:'Mug C',price:'10',soldQuantity:9,onSaleTime:2}"));
        SearchResultActivity activity = open(SearchResultActivity.class, search("mug"));
        GridView grid = (GridView) activity.findViewById(R.id.gv_goods);
        waitFor(() -> grid.getCount() == 3 && "Mug A".equals(name(grid, 0)));   // latest first

        // The price tab changes direction on each tap, so two taps are needed to reach ascending
        // order.
        activity.findViewById(R.id.ll_goodslist_price).performClick();
        waitFor(() -> "Mug B".equals(name(grid, 0)));   // price, high to low
        activity.findViewById(R.id.ll_goodslist_price).performClick();
        waitFor(() -> "Mug C".equals(name(grid, 0)));   // price, low to high
        assertTrue(activity.findViewById(R.id.tv_goodslist_price_label).isSelected());
        activity.findViewById(R.id.tv_goodslist_sales_volume).performClick();
        // By sales the order is B (50), C (9), A (5), so A ends at position 2.
        waitFor(() -> "Mug B".equals(name(grid, 0)) && "Mug A".equals(name(grid, 2)));   // most sold first
        assertTrue(activity.findViewById(R.id.tv_goodslist_sales_volume).isSelected());
    }

    @Test
    public void categoryResultsFilterByBrandAndPriceFromTheDrawer() throws Exception {
        for (int i = 1; i <= 4; i++) {   // cups 1 and 3 of brand B, priced 60..240
            // 902 - i % 2 gives 901 for odd i and 902 for even i. Odd cups are also named Brand B,
            // so each brand id and brand name agree.
            state.insert("goods", "id", row("{goodsName:'Cup " + i + "',goodsCatId:900,brandId:" + (902 - i % 2)
                    + ",brandName:'Brand " + (i % 2 == 0 ? "A" : "B") + "',price:'" + (i * 60) + "'}"));
        }
        // Carries the same extras the category leaf sends (result_key 2 and category_id_key), here
        // for category 900.
        SearchResultActivity activity = open(SearchResultActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra("result_key", 2).putExtra("category_id_key", 900));
        GridView grid = (GridView) activity.findViewById(R.id.gv_goods);
        waitFor(() -> grid.getCount() == 4);

        activity.findViewById(R.id.ll_goodslist_filter).performClick();
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.ll_filter_groups);
        assertEquals(2, groups.getChildCount());   // price scopes, brands
        ((GridView) groups.getChildAt(1).findViewById(R.id.gv_filter_values)).performItemClick(null, 0, 0);   // brand B
        ((GridView) groups.getChildAt(0).findViewById(R.id.gv_filter_values)).performItemClick(null, 1, 0);   // 100-300
        // Brand B keeps cups 1 and 3, and 100-300 keeps cups 2, 3 and 4 (prices 120, 180 and 240).
        // Together they leave only Cup 3 at 180.
        activity.findViewById(R.id.btn_filter_confirm).performClick();
        waitFor(() -> grid.getCount() == 1);
        assertEquals("Cup 3", name(grid, 0));
    }

    @Test
    public void shopResultsPageAndOpenTheShop() throws Exception {
        // Twelve shops match "clay": ten arrive on the first page and two after scrolling.
        for (int i = 1; i <= 12; i++) {
            state.insert("shops", "shopId", row("{shopName:'Clay shop " + i + "',followCount:" + i + "}"));
        }
        SearchShopActivity activity = open(SearchShopActivity.class, new Intent().putExtra("search_key", "clay"));
        ListView list = (ListView) activity.findViewById(R.id.id_listview);
        waitFor(() -> list.getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);

        // The test expects Clay shop 12 at the last position, 11, and expects its shopId to travel
        // as key_shop_id.
        list.performItemClick(null, 11, 0);
        assertEquals(state.find("shops", "shopName", "Clay shop 12").getIntValue("shopId"),
                started(activity, ShopDetailActivity.class).getIntExtra("key_shop_id", 0));
        ((SearchView) ReflectionHelpers.getField(activity, "searchView")).setQuery("pottery", true);
        // Searching again from the shop screen records the new keyword next to the one the screen
        // was opened with.
        assertTrue(history().containsAll(Arrays.asList("clay", "pottery")));   // a row each
    }
}
