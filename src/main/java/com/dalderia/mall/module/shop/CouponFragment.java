/*
 * Lists one shop's coupons in a pull-to-refresh RecyclerView shown as a page of the shop detail
 * pager. newInstance stores the shop id in the arguments, and onCreateView reads it back.
 * onViewCreated then either restores the list saved by onSaveInstanceState or calls loadCoupons,
 * which replaces the whole list from the shop coupon API. The coupons list is the one store used
 * by loading, state saving, the empty view and CouponAdapter. The fragment hides the activity's
 * view-switch and search menu items, which have no meaning for coupons.
 */
package com.dalderia.mall.module.shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.api.FollowApi;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.shop.model.ShopCouponModel;
import com.dalderia.mall.widget.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends Fragment
{
    
    private static final String SHOP_COUPON_LIST_KEY = "shop_coupon_list";
    
    private static final String ARG_SHOP_ID = "arg_shop_id";
    
    private CouponAdapter adapter;
    
    private PullLoadMoreRecyclerView recyclerView;
    
    /**
     * Never reassigned, only cleared and refilled, so the adapter and the saved state always work
     * on this same list.
     */
    private ArrayList<ShopCouponModel> coupons = new ArrayList<ShopCouponModel>(1);
    
    private int shopId = 0;
    
    /**
     * Kept so a new load cancels a request still in flight.
     */
    private Call couponCall;
    
    /**
     * Shows the refresh spinner, cancels any earlier request and replaces the coupons with the
     * server's full list; there is no paging.
     */
    private void loadCoupons()
    {
        recyclerView.setRefreshing(true);
        ApiClient.cancelCall(couponCall);
        couponCall = FollowApi.get(getActivity()).shopCouponList(shopId, new ApiClient2.ResultCallback<List<ShopCouponModel>>()
        {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable)
            {
            
            }
            
            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable)
            {
                // The callback can come after the fragment is detached or its view destroyed; the
                // recycler view is not touched then.
                if(getActivity() == null || getView() == null)
                {
                    return;
                }
                
                updateEmptyState();
                recyclerView.setPullLoadMoreCompleted();
            }
            
            @Override
            public void onPostResponse(@NonNull ApiResult<List<ShopCouponModel>> response)
            {
                if(getActivity() == null || getView() == null)
                {
                    return;
                }
                
                // The list is cleared and refilled before the code is checked, so a response
                // without content leaves the list empty.
                coupons.clear();
                if(response.getContent() != null && response.getContent().size() > 0)
                {
                    coupons.addAll(response.getContent());
                }
                recyclerView.setPullLoadMoreCompleted();
                
                // OK, UNKNOWN and FAILURE all refresh the adapter, the empty view and the
                // spinner.
                switch(response.getCode())
                {
                    case OK:
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                        recyclerView.setPullLoadMoreCompleted();
                        break;
                    case UNKNOWN:
                    case FAILURE:
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                        recyclerView.setPullLoadMoreCompleted();
                        break;
                }
            }
            
            @Override
            public void onResponse(@NonNull ApiResult<List<ShopCouponModel>> response)
            {
            
            }
        });
    }
    
    /**
     * Shows the empty image and message exactly when there are no coupons.
     */
    private void updateEmptyState()
    {
        if(coupons != null && coupons.size() > 0)
        {
            recyclerView.setEmptyGone();
        }
        else
        {
            recyclerView.setEmptyVisible();
        }
    }
    
    /**
     * Arguments survive fragment recreation, so the shop id is still there when the pager rebuilds
     * this page.
     */
    public static CouponFragment newInstance(int shopId)
    {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Needed, or onCreateOptionsMenu below would never be called.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        
        // Both items come from the activity's menu_shop menu and are hidden while this fragment
        // contributes to the menu.
        MenuItem switchItem = menu.findItem(R.id.action_show_switch);
        switchItem.setVisible(false); //隐藏切换视图按钮
        
        MenuItem searchItem = menu.findItem(R.id.action_search);  //搜索View
        searchItem.setVisible(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the goods list layout, whose root view is the PullLoadMoreRecyclerView returned
        // here.
        recyclerView = (PullLoadMoreRecyclerView) inflater.inflate(R.layout.fragment_shop_goods, container, false);
        recyclerView.setEmptyThumbAndMessage(R.drawable.icon_empty_coupon, R.string.empty_shop_coupon);
        recyclerView.setOnPullLoadMoreListener(new CouponRefreshListener());
        
        Bundle arguments = getArguments();
        if(arguments != null)
        {
            shopId = arguments.getInt(ARG_SHOP_ID, 0);
        }
        
        recyclerView.setLinearLayout();
        
        return recyclerView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        outState.putParcelableArrayList(SHOP_COUPON_LIST_KEY, coupons);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // The adapter reads coupons directly, so it needs no data handed in when created.
        if(adapter == null)
        {
            adapter = new CouponAdapter();
            recyclerView.setAdapter(adapter);
        }
        
        // Restoring from saved state avoids a reload; a saved empty list shows the empty view
        // without asking the server again.
        if(savedInstanceState != null)
        {
            ArrayList<ShopCouponModel> arrayList = savedInstanceState.getParcelableArrayList(SHOP_COUPON_LIST_KEY);
            if(arrayList != null && arrayList.size() > 0)
            {
                coupons.clear();
                coupons.addAll(arrayList);
                adapter.notifyDataSetChanged();
                
                recyclerView.setEmptyGone();
                recyclerView.setPullLoadMoreCompleted();
            }
            else
            {
                recyclerView.setEmptyVisible();
            }
        }
        else
        {
            loadCoupons();
        }
    }
    
    /**
     * All coupons arrive in one response, so load-more turns further loading off and a pull to
     * refresh reloads the whole list.
     */
    class CouponRefreshListener implements PullLoadMoreRecyclerView.LoadMoreCallback
    {
        
        @Override
        public void onLoadMore()
        {
            recyclerView.setHasMore(false);
            recyclerView.setPullLoadMoreCompleted();
            recyclerView.setPullRefreshEnable(true);
        }
        
        @Override
        public void onRefresh()
        {
            loadCoupons();
        }
    }
    
    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder>
    {
        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CouponViewHolder(parent, viewType);
        }
        
        @Override
        public void onBindViewHolder(CouponViewHolder holder, int position)
        {
            // Null entries are skipped and their holder is left as it was.
            ShopCouponModel couponModel = coupons.get(position);
            if(couponModel != null)
            {
                holder.bind(couponModel);
            }
        }
        
        @Override
        public int getItemCount()
        {
            return coupons.size();
        }
    }
}
