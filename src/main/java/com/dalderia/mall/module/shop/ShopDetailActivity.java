/*
 * Shows one shop's detail screen. A header from the shop-top API sets the title and a follow
 * toggle button, and a tabbed pager holds three goods lists plus a coupon list for the same shop
 * id. initData reads the shop id and starting tab from the launching intent and starts the header
 * load. The follow button then calls followShop or unfollowShop according to the isFollow flag of
 * the last loaded ShopModel. A static view type, shared by every instance and reset on destroy, is
 * toggled from the menu and announced on the event bus so fragments can relayout. Search text goes
 * out as a Keyword event on every change, and each network call is kept in a field so a repeat
 * request or destroy cancels the pending one first.
 */
package com.dalderia.mall.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import event.Keyword;
import event.LoginState;
import event.ViewTypeChanged;

import app.api.FollowApi;
import app.base.EventBusProvider;
import app.util3.AccountUtil;
import app.util3.ColorUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.shop.model.ShopHeadModel;
import com.dalderia.mall.module.shop.model.ShopModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShopDetailActivity extends ToolbarActivity
{
    
    private final static String TAG = LogUtils.makeLogTag("ShopDetailActivity");
    
    /**
     * 模块视图
     */
    public final static int VIEW_TYPE_MODULE = 0x0001;
    /**
     * 列表视图
     */
    public final static int VIEW_TYPE_LIST = 0x0002;
    
    /**
     * Static, so every open instance and its fragments read the same mode; onDestroy resets it to
     * VIEW_TYPE_LIST, so a screen opened after one is destroyed starts in list mode.
     */
    public static int currentViewType = VIEW_TYPE_LIST;
    
    /**
     * Pager positions usable as the currentItem argument of start; a position follows the order of
     * the type array built in initData, so TAB_COUPON (3) opens the fourth page, type 4, the
     * coupon list.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_HOT_SALE = 1;
    public static final int TAB_PROMOTION = 2;
    public static final int TAB_COUPON = 3;
    
    /**
     * Keys read back in initData; a missing shop id becomes 0, which skips the header load and
     * leaves follow taps without effect.
     */
    public static final String EXTRA_SHOP_ID = "key_shop_id";
    public static final String EXTRA_SHOP_NAME = "key_shop_name";
    public static final String EXTRA_SHOP_CURRENT_ITEM = "key_shop_current_item";
    
    /**
     * Tab标题数组
     */
    private static final SparseIntArray TAB_TITLES = new SparseIntArray(6);
    
    /**
     * Lookups go position to type to title: getPageTitle(3) reads tabTypes[3] = 4 and gets
     * R.string.shopdetail_coupon.
     */
    static
    {
        // 键为页面类型：1 全部，2 热销，3 促销，4 优惠券
        TAB_TITLES.append(1, R.string.shopdetail_all);
        TAB_TITLES.append(2, R.string.shopdetail_hot_sale);
        TAB_TITLES.append(3, R.string.shopdetail_promotion);
        TAB_TITLES.append(4, R.string.shopdetail_coupon);
    }
    
    /**
     * Zero means no shop; getShopTop and the follow actions both require a value above zero.
     */
    private int shopId = 0;
    
    /**
     * Null until the first header response carries a shop; follow and unfollow successes flip
     * isFollow here locally, so the next tap picks the opposite request without reloading.
     */
    private ShopModel shop;
    
    /**
     * Set by getItem to the most recently created page, which need not be the visible one because
     * ViewPager creates neighbouring pages ahead of time.
     */
    private Fragment currentFragment;
    
    private AppCompatButton followButton;
    
    private ShopPagerAdapter pagerAdapter;
    
    private ViewPager viewPager;
    
    private TabLayout tabLayout;
    
    private int currentItem;
    
    private SearchView searchView;
    
    private Toolbar toolbar;
    
    /**
     * Kept so getShopTop and onDestroy can cancel a request still in flight.
     */
    private Call shopTopCall;
    
    /**
     * Shared by follow and unfollow, so starting either one cancels whichever of the two is still
     * pending.
     */
    private Call followCall;
    
    /**
     * 取消关注店铺
     *
     * @param shopId
     *         店铺id
     */
    private void unfollowShop(int shopId)
    {
        // Cancelling first means only the latest tap's callback can change the button and
        // isFollow.
        ApiClient.cancelCall(followCall);
        followCall = FollowApi.get(this).unFollowShop(shopId, new ApiClient2.ResultCallback<String>()
        {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable)
            {
            
            }
            
            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable)
            {
                // Callbacks can arrive after the activity is gone; touching views or showing a
                // toast then is skipped.
                if(isDestroyed())
                {
                    return;
                }
                ToastUtils.toastShow(ShopDetailActivity.this, R.string.myattention_unfollow_fail);
            }
            
            @Override
            public void onPostResponse(@NonNull ApiResult<String> response)
            {
                if(isDestroyed())
                {
                    return;
                }
                
                // Only OK changes state; UNLOGIN shows the server's own message, and codes not
                // listed here are ignored without feedback.
                switch(response.getCode())
                {
                    case OK:
                        Drawable favoriteDrawable = ColorUtils.getDrawable(getResources(), R.drawable.ic_favorite_outline_white_18dp, getTheme());
                        if(favoriteDrawable != null)
                        {
                            // setCompoundDrawables draws with the drawable's existing bounds, so
                            // they are set to its minimum size first or the icon would not show.
                            favoriteDrawable.setBounds(0, 0, favoriteDrawable.getMinimumWidth(), favoriteDrawable.getMinimumHeight());
                        }
                        followButton.setCompoundDrawables(favoriteDrawable, null, null, null);
                        shop.isFollow = false;
                        followButton.setText(R.string.shopdetail_favorite);
                        // Tells the caller that the follow state changed, so a list that opened
                        // this screen can refresh.
                        setResult(Activity.RESULT_OK);
                        break;
                    case UNKNOWN:
                        ToastUtils.toastShow(ShopDetailActivity.this, R.string.myattention_unfollow_fail);
                        break;
                    case UNLOGIN:
                        ToastUtils.toastShow(ShopDetailActivity.this, response.getMsg());
                        break;
                }
            }
            
            @Override
            public void onResponse(@NonNull ApiResult<String> response)
            {
            
            }
        });
    }
    
    /**
     * 收藏店铺
     *
     * @param shopId
     *         店铺ID
     */
    
    private void followShop(int shopId)
    {
        // Mirrors unfollowShop with the filled heart icon and "favorited" text; see the notes
        // there for the cancel and destroy guards.
        ApiClient.cancelCall(followCall);
        
        followCall = FollowApi.get(this).followShop(shopId, new ApiClient2.ResultCallback<String>()
        {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable)
            {
            
            }
            
            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable)
            {
                if(isDestroyed())
                {
                    return;
                }
                
                ToastUtils.toastShow(ShopDetailActivity.this, R.string.myattention_follow_fail);
                
            }
            
            @Override
            public void onPostResponse(@NonNull ApiResult<String> response)
            {
                if(isDestroyed())
                {
                    return;
                }
                
                switch(response.getCode())
                {
                    case OK:
                        Drawable favoriteDrawable = ColorUtils.getDrawable(getResources(), R.drawable.ic_favorite_white_18dp, getTheme());
                        if(favoriteDrawable != null)
                        {
                            favoriteDrawable.setBounds(0, 0, favoriteDrawable.getMinimumWidth(), favoriteDrawable.getMinimumHeight());
                        }
                        followButton.setCompoundDrawables(favoriteDrawable, null, null, null);
                        followButton.setText(R.string.shopdetail_favorited);
                        // Marks the shop followed so the next tap on the button goes to
                        // unfollowShop.
                        shop.isFollow = true;
                        setResult(Activity.RESULT_OK);
                        break;
                    case UNLOGIN:
                        ToastUtils.toastShow(ShopDetailActivity.this, response.getMsg());
                        break;
                    case UNKNOWN:
                        ToastUtils.toastShow(ShopDetailActivity.this, R.string.myattention_follow_fail);
                        break;
                }
            }
            
            @Override
            public void onResponse(@NonNull ApiResult<String> response)
            {
            
            }
        });
    }
    
    @ShopViewType
    public static int getCurrentViewType()
    {
        return currentViewType;
    }
    
    /**
     * Posting ViewTypeChanged lets subscribed goods lists reload their layout to match the new
     * static value.
     */
    public static void setCurrentViewType(@ShopViewType int currentViewType)
    {
        ShopDetailActivity.currentViewType = currentViewType;
        
        EventBusProvider.get().post(new ViewTypeChanged());
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context; currentItem is a pager
     * position, such as one of the TAB_ constants.
     */
    public static void start(@NonNull Context context, @IntRange(from = 0) int shopId, int currentItem)
    {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_SHOP_CURRENT_ITEM, currentItem);
        
        context.startActivity(intent);
    }
    
    @Override
    protected boolean shouldInitLayout()
    {
        return false;
    }
    
    /**
     * Fetches the shop header and syncs title, follow icon and text with the server; failures and
     * a response without content or shop leave the current state as it is.
     */
    public void getShopTop()
    {
        ApiClient.cancelCall(shopTopCall);
        shopTopCall = FollowApi.get(this).getShopTop(shopId, new ApiClient2.ResultCallback<ShopHeadModel>()
        {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable)
            {
            
            }
            
            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable)
            {
            
            }
            
            @Override
            public void onPostResponse(@NonNull ApiResult<ShopHeadModel> response)
            {
                if(isDestroyed())
                {
                    return;
                }
                
                if(response.getContent() != null)
                {
                    ShopHeadModel model = response.getContent();
                    if(model.shop != null)
                    {
                        shop = model.shop;
                        
                        setTitle(shop.shopName);
                        
                        Drawable favoriteDrawable;
                        // Chooses icon and text from the server's isFollow so they match what the
                        // follow callbacks would have set for the same state.
                        if(shop.isFollow)
                        {
                            favoriteDrawable = ColorUtils.getDrawable(getResources(), R.drawable.ic_favorite_white_18dp, getTheme());
                            assert favoriteDrawable != null;
                            favoriteDrawable.setBounds(0, 0, favoriteDrawable.getMinimumWidth(), favoriteDrawable.getMinimumHeight());
                            followButton.setCompoundDrawables(favoriteDrawable, null, null, null);
                            followButton.setText(R.string.shopdetail_favorited);
                        }
                        else
                        {
                            favoriteDrawable = ColorUtils.getDrawable(getResources(), R.drawable.ic_favorite_outline_white_18dp, getTheme());
                            assert favoriteDrawable != null;
                            favoriteDrawable.setBounds(0, 0, favoriteDrawable.getMinimumWidth(), favoriteDrawable.getMinimumHeight());
                            followButton.setCompoundDrawables(favoriteDrawable, null, null, null);
                            followButton.setText(R.string.shopdetail_favorite);
                        }
                    }
                }
            }
            
            @Override
            public void onResponse(@NonNull ApiResult<ShopHeadModel> response)
            {
            
            }
        });
    }
    
    @Override
    protected void initData()
    {
        // Both extras default to 0, giving no shop id and the first page.
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        currentItem = getIntent().getIntExtra(EXTRA_SHOP_CURRENT_ITEM, 0);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        followButton = (AppCompatButton) findViewById(R.id.collect);
        
        followButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shopFollow();
            }
        });
        
        
        // Without an id the header is never requested, so shop stays null and shopFollow does
        // nothing after login.
        if(shopId > 0)
        {
            getShopTop();
        }
        
        // The order of this type array fixes each page's position, fragment and title; types 1 to
        // 3 are goods lists and 4 is coupons.
        pagerAdapter = new ShopPagerAdapter(this, getSupportFragmentManager(), new int[]{1, 2, 3, 4});
        
        viewPager.setAdapter(pagerAdapter);
        
        // ViewPager clamps an out-of-range index, so a value such as 7 opens the last page, the
        // coupons.
        viewPager.setCurrentItem(currentItem);
        
        // Builds one tab per page with labels from getPageTitle, and keeps the tab selection in
        // step with the pager.
        tabLayout.setupWithViewPager(viewPager);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initToolbar and initData, because both look up views in
        // it.
        setContentView(R.layout.activity_shop);
        initToolbar();
        initData();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop, menu);
        
        MenuItem switchItem = menu.findItem(R.id.action_show_switch);
        
        // The icon is chosen from the static mode each time the menu is built, so it stays correct
        // for a mode set earlier by another screen.
        if(getCurrentViewType() == VIEW_TYPE_MODULE)
        {
            switchItem.setIcon(R.drawable.ic_view_module_white_24dp);
        }
        else
        {
            switchItem.setIcon(R.drawable.ic_view_list_white_24dp);
        }
        
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSubmitButtonEnabled(true);
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String keyWord)
            {
                // Posts on every keystroke, including an empty string when the field is cleared,
                // so listeners filter live.
                EventBusProvider.get().post(new Keyword(keyWord));
                return true;
            }
        });
        
        return true;
    }
    
    @Override
    protected void onDestroy()
    {
        // Cancelling stops pending callbacks from running after destruction, in addition to their
        // isDestroyed checks.
        ApiClient.cancelCall(shopTopCall);
        ApiClient.cancelCall(followCall);
        
        // Reset because the mode is static and would otherwise carry into the next shop screen.
        currentViewType = VIEW_TYPE_LIST;
        
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        
        switch(id)
        {
            case R.id.action_show_switch:
                switchView(item);
                break;
        }
        
        return true;
    }
    
    public void shopFollow()
    {
        // When no one is logged in, this branch only opens the account chooser for the app's own
        // account type and does not follow; the user taps again after logging in.
        if(!AccountUtil.isLogined(this))
        {
            // 未登录时先选择或添加账户
            String[] accountList = new String[]{"com.dalderia.mall"};
            
            Intent addAccountIntent = AccountHelper.newChooseAccountIntent(
                    AccountUtil.getActiveAccount(this),
                    null,
                    accountList,
                    getString(R.string.account_selector_dialog_title, getString(R.string.app_name)),
                    "com.dalderia.mall",
                    null,
                    null);
            startActivityForResult(addAccountIntent, REQUEST_ACCOUNT_CHOOSE);
        }
        else
        {
            // The shop must be loaded, since its isFollow flag decides between the two requests.
            if(shopId > 0 && shop != null)
            {
                if(shop.isFollow)
                {
                    unfollowShop(shopId);
                }
                else
                {
                    followShop(shopId);
                }
            }
        }
    }
    
    /**
     * Toggles between the two view types and sets the icon to show the mode now in use.
     */
    public void switchView(@NonNull MenuItem item)
    {
        if(getCurrentViewType() == VIEW_TYPE_MODULE)
        {
            setCurrentViewType(VIEW_TYPE_LIST);
            item.setIcon(R.drawable.ic_view_list_white_24dp);
        }
        else
        {
            setCurrentViewType(VIEW_TYPE_MODULE);
            item.setIcon(R.drawable.ic_view_module_white_24dp);
        }
    }
    
    /**
     * After a login state change the header is reloaded, so the follow state reflects the current
     * account.
     */
    @Subscribe
    public void userInfoRefresh(LoginState login)
    {
        if(isDestroyed())
        {
            return;
        }
        getShopTop();
    }
    
    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and ask getItem again, so each call
     * builds a new fragment for the shop id.
     */
    private class ShopPagerAdapter extends FragmentStatePagerAdapter
    {
        private Context context;
        private int[] tabTypes;
        
        public ShopPagerAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull int[] tabTypes)
        {
            super(fragmentManager);
            
            this.context = context;
            this.tabTypes = tabTypes;
        }
        
        @Override
        public int getCount()
        {
            return tabTypes != null ? tabTypes.length : 0;
        }
        
        @Override
        public Fragment getItem(int position)
        {
            // Types 1 to 3 become goods lists of that type and 4 the coupon list; any other value
            // falls back to a type 1 goods list.
            switch(tabTypes[position])
            {
                case 1:
                    currentFragment = ShopGoodsFragment.newInstance(shopId, ShopGoodsFragment.SORT_MODE_ALL);
                    break;
                case 2:
                    currentFragment = ShopGoodsFragment.newInstance(shopId, ShopGoodsFragment.SORT_MODE_HOT_SALE);
                    break;
                case 3:
                    currentFragment = ShopGoodsFragment.newInstance(shopId, ShopGoodsFragment.SORT_MODE_PROMOTION);
                    break;
                case 4:
                    currentFragment = CouponFragment.newInstance(shopId);
                    break;
                default:
                    currentFragment = ShopGoodsFragment.newInstance(shopId, ShopGoodsFragment.SORT_MODE_ALL);
                    break;
            }
            return currentFragment;
        }
        
        @Override
        public CharSequence getPageTitle(int position)
        {
            return context.getString(TAB_TITLES.get(tabTypes[position]));
            
        }
    }
    
    /**
     * Source retention only, so the IntDef limits get and set to the two view types at lint time
     * and leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {VIEW_TYPE_MODULE, VIEW_TYPE_LIST})
    public @interface ShopViewType
    {}
    
}
