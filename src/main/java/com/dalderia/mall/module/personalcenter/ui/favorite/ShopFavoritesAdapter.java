/*
 * Shows followed shops in a list, each row with a logo, name, follower count and unfollow button.
 * Rows come from an adapter-owned list that setData refills with the caller's items, and the
 * caller then calls notifyDataSetChanged. Tapping a row's unfollow button sends the unfollow
 * request. Any response then asks the refresh listener given at construction to reload the list,
 * while a network failure only shows a toast.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.FollowApi;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.AttenteShopModel;

import java.util.ArrayList;
import java.util.List;

public class ShopFavoritesAdapter extends BaseAdapter
{
    private static final String LOG_TAG = "ShopsAttentionAdapter";

    private final Context context;
    private final LayoutInflater inflater;
    private final FavoriteRefreshListener refreshListener;
    /**
     * Owned by the adapter and separate from any list passed to setData; the initial capacity only
     * sizes the empty list.
     */
    private List<AttenteShopModel> shops = new ArrayList<>(1);

    public ShopFavoritesAdapter(@NonNull Context context, @NonNull FavoriteRefreshListener refreshListener)
    {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.refreshListener = refreshListener;
    }

    @Override
    public int getCount()
    {
        return shops.size();
    }

    @Override
    public Object getItem(int position)
    {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_attention_shop, parent, false);
            holder = new ViewHolder(convertView);
            // The holder is stored as the row's tag, which the recycled branch below reads back.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        AttenteShopModel shop = shops.get(position);
        if (shop != null)
        {
            // Logo and name fall back to defaults when empty, so a recycled row does not keep the
            // previous shop's image or name.
            if (!TextUtils.isEmpty(shop.shopLogo))
            {
                Glide.with(context).load(shop.shopLogo).crossFade().error(R.drawable.ic_default).into(holder.shopLogo);
            }
            else
            {
                Glide.clear(holder.shopLogo);
                holder.shopLogo.setImageResource(R.drawable.ic_default);
            }

            if (!TextUtils.isEmpty(shop.shopName))
            {
                holder.name.setText(shop.shopName);
            }
            else
            {
                holder.name.setText("");
            }

            // A count of zero or below is shown as 0. For example, followCount 5 formats the
            // string with 5, and followCount -1 formats it with 0.
            if (shop.followCount > 0)
            {
                String format = context.getString(R.string.myattention_shop_follow, shop.followCount);
                holder.follow.setText(format);
            }
            else
            {
                String format = context.getString(R.string.myattention_shop_follow, 0);
                holder.follow.setText(format);
            }

            // A final copy lets the click listener capture this row's shop; the listener is
            // replaced on every bind, so a recycled row unfollows the shop it now shows.
            final AttenteShopModel model = shop;
            holder.shopCollect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The list is reloaded when a response arrives; a failure is told to the user.
                    FollowApi.get(context).unFollowShop(model.shopId, new ApiClient2.SimpleResponseCallback<String>()
                    {
                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result)
                        {
                            //取消关注店铺之后刷新ui
                            if(refreshListener != null)
                            {
                                refreshListener.requestRefreshUI();
                            }
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable th)
                        {
                            ToastUtils.toastShow(context, R.string.myattention_unfollow_fail);
                        }
                    });
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces all rows with the items of the given list, so an empty list empties the adapter;
     * the view is not notified here.
     */
    public void setData(@NonNull List<AttenteShopModel> list)
    {
        shops.clear();
        this.shops.addAll(list);
    }

    static class ViewHolder
    {
        @Bind(R.id.iv_shop_collect)
        ImageView shopCollect;

        @Bind(R.id.tv_shop_name)
        TextView name;

        @Bind(R.id.tv_shop_follow)
        TextView follow;

        @Bind(R.id.iv_shop_icon)
        ImageView shopLogo;

        public ViewHolder(View view)
        {
            super();
            ButterKnife.bind(this, view);
        }
    }
}
