package com.dalderia.mall.home;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import app.util3.HomePreferences;
import app.util3.UriRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.MallServerRule;
import com.dalderia.mall.module.common.ui.WebActivity;
import com.dalderia.mall.module.index.HomeFragment;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.search.SearchActivity;
import com.dalderia.mall.module.search.SearchResultActivity;

import home.modules.ImageGridHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mallserver.State;

import static com.dalderia.mall.home.HomeTestSupport.row;
import static com.dalderia.mall.home.HomeTestSupport.started;
import static com.dalderia.mall.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's modules and the zteup:// actions they run. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public MallServerRule server = new MallServerRule();

    private static String item(String action) {
        // One module item with title "t", an empty image URL and the given link as its action.
        return "{title:'t',image:'',action:'" + action + "'}";
    }

    @Test
    public void homeShowsCachedThenServerModulesRefreshesAndRunsActions() throws Exception {
        State state = server.state();
        List<com.alibaba.fastjson.JSONObject> modules = state.table("homeModules");
        // Clearing the table removes any rows the server starts with, so the module count is
        // exactly what the test adds.
        modules.clear();
        String search = item("zteup://search"), street = item("zteup://category/item?id=11");
        // Modules of types 1 to 5 come first, so adapter positions 0 to 4 match them in order. The
        // unknown type 42 still counts toward the six items waited for below.
        modules.add(row("{id:1,type:1,data:{ratio:0.4,list:[" + search + "," + search + "]}}"));
        modules.add(row("{id:2,type:2,data:[" + item("zteup://search?keywords=kettle") + "]}"));
        modules.add(row("{id:3,type:3,data:{ratio:0.5,image:'',action:'zteup://search'}}"));
        modules.add(row("{id:4,type:4,title:'Picks',data:{column:2,ratio:1,list:[" + search + "," + search + "]}}"));
        modules.add(row("{id:5,type:5,data:[" + street + "," + street + "," + street + "," + street + "," + street + "]}"));
        modules.add(row("{id:6,type:42,data:{}}"));   // a type this app version does not know
        // A one-module list is written to the cache before the fragment starts, so the first data
        // change should report one item.
        HomePreferences.updateHomeModuleListCache(RuntimeEnvironment.getApplication(), JSON.parseObject(
                "[{id:9,type:3,data:{ratio:1,image:''}}]", new TypeReference<ArrayList<HomeModuleModel>>() {}));

        HomeFragment home = new HomeFragment();
        HomeTestSupport.HostActivity host = HomeTestSupport.host(home);
        RecyclerView recycler = (RecyclerView) host.findViewById(R.id.recycler_view);
        List<Integer> shown = new ArrayList<>();
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Records the item count at each full data change, in order.
                shown.add(recycler.getAdapter().getItemCount());
            }
        });
        // Six items means the server's six rows have replaced the cached one.
        waitFor(() -> recycler.getAdapter().getItemCount() == 6);
        assertEquals(1, (int) shown.get(0));   // the cached list came first
        // A 480 x 20000 layout leaves room for every module, so findViewHolderForAdapterPosition
        // finds a holder at each position used below.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 20000);

        // The slide module keeps its ViewPager in a non-public field named pager, read here by
        // reflection. Two slides match its two list items.
        ViewPager slides = ReflectionHelpers.getField(recycler.findViewHolderForAdapterPosition(0), "pager");
        assertEquals(2, slides.getAdapter().getCount());
        assertTrue(recycler.findViewHolderForAdapterPosition(3) instanceof ImageGridHolder);
        // The type 2 module's item view is itself a GridView, with one entry: the kettle search.
        GridView shortcuts = (GridView) recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(1, shortcuts.getCount());
        shortcuts.performItemClick(null, 0, 0);
        assertEquals("kettle", started(host, SearchResultActivity.class).getStringExtra(SearchManager.QUERY));
        // layout_image2 belongs to the five-item module at position 4, whose items all link to
        // category 11.
        recycler.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout_image2).performClick();
        assertEquals(11, started(host, SearchResultActivity.class).getIntExtra("category_id_key", 0));

        // Removing the first row and refreshing must reload from the server and drop the list to
        // five items.
        modules.remove(0);
        home.onRefresh();   // pull to refresh
        waitFor(() -> recycler.getAdapter().getItemCount() == 5);
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        HomeTestSupport.HostActivity host = HomeTestSupport.host(null);
        // performAction returns true for a link it handles. The category link must set result_key
        // 2 and category id 11.
        assertTrue(UriRouter.performAction(host, Uri.parse("zteup://category/item?id=11")));
        Intent intent = started(host, SearchResultActivity.class);
        assertEquals(2, intent.getIntExtra("result_key", 0));
        assertEquals(11, intent.getIntExtra("category_id_key", 0));

        // The %20 in keywords is decoded to a space in the query.
        UriRouter.performAction(host, Uri.parse("zteup://search?keywords=green%20tea"));
        intent = started(host, SearchResultActivity.class);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("green tea", intent.getStringExtra(SearchManager.QUERY));
        // Without keywords, the search link opens the search screen instead of results.
        UriRouter.performAction(host, Uri.parse("zteup://search"));
        started(host, SearchActivity.class);
        // A web link opens WebActivity with the URL as its data.
        UriRouter.performAction(host, Uri.parse("https://shop.example/page"));
        assertEquals("https://shop.example/page", started(host, WebActivity.class).getDataString());

        // a bad id opens nothing; an unknown host is not handled
        UriRouter.performAction(host, Uri.parse("zteup://goods_detail?id=x7"));
        UriRouter.performAction(host, Uri.parse("zteup://shop/hot?id=x"));
        // Neither id is a number, so no activity may be started and the illegal-id toast must
        // show.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.action_message_illegal_id), ShadowToast.getTextOfLatestToast());
        assertFalse(UriRouter.performAction(host, Uri.parse("zteup://nowhere")));
        // ids of digits beyond an int, and a link with no host, open nothing either
        ShadowToast.reset();
        // 99999999999 is above Integer.MAX_VALUE (2147483647), so it must be refused like a
        // non-number.
        UriRouter.performAction(host, Uri.parse("zteup://goods_detail?id=99999999999"));
        UriRouter.performAction(host, Uri.parse("zteup://shop/hot?id=99999999999"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.action_message_illegal_id), ShadowToast.getTextOfLatestToast());
        // zteup:cart has no //, so the URI has no host and performAction must return false.
        assertFalse(UriRouter.performAction(host, Uri.parse("zteup:cart")));
    }
}
