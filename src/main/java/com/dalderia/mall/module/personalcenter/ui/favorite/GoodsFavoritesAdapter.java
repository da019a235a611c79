/*
 * Feeds a list view with favorited goods, one row per model in the list given to the constructor.
 * That list is kept by reference, so the caller's later changes show once the adapter is notified.
 * getView inflates a row only when no recycled view is passed in. The GoodsViewHolder built with a
 * new row stores itself as the row's tag, so later calls reuse its image, name and price views
 * without looking them up again.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.CurrencyUtils;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.GoodsFavoriteModel;

import java.util.List;

public class GoodsFavoritesAdapter extends BaseAdapter
{
    private static final String LOG_TAG = "GoodsFavoritesAdapter";

    private Activity activity;
    private List<GoodsFavoriteModel> goods;

    public GoodsFavoritesAdapter(@NonNull Activity activity, @NonNull List<GoodsFavoriteModel> goods)
    {
        this.activity = activity;
        this.goods = goods;
    }

    @Override public int getCount()
    {
        return goods.size();
    }

    @Override
    public Object getItem(int position)
    {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the row position, so an item's id changes when rows before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GoodsViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_favorires_goodslist, parent, false);
            holder = new GoodsViewHolder(convertView);
        }
        else
        {
            // The tag was set by the GoodsViewHolder constructor when this row was first inflated.
            holder = (GoodsViewHolder)convertView.getTag();
        }

        GoodsFavoriteModel model = goods.get(position);
        // A null entry skips all binding, so the row's views keep their current contents.
        if (model != null)
        {
            // Image and name are reset when absent, so a recycled row does not keep the previous
            // item's values.
            if(!TextUtils.isEmpty(model.goodsImage))
            {
                Glide.with(activity).load(model.goodsImage).crossFade().error(R.drawable.ic_default).into(holder.image);
            }
            else
            {
                // Cancels any image load still pending for this view before the default is set, so
                // a late result cannot replace the default.
                Glide.clear(holder.image);
                holder.image.setImageResource(R.drawable.ic_default);
            }

            if(!TextUtils.isEmpty(model.goodsName))
            {
                holder.name.setText(model.goodsName);
            }
            else
            {
                holder.name.setText("");
            }
            // The currency code passed is fixed to USD for every row.
            holder.price.setText(CurrencyUtils.format(model.currencyPrice, "USD"));
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row; its constructor registers the holder as the row's
     * tag, which getView reads back when a row is recycled.
     */
    private static class GoodsViewHolder
    {
        ImageView image;
        TextView name;
        TextView price;

        public GoodsViewHolder(View convertView)
        {
            image = (ImageView)convertView.findViewById(R.id.iv_goodslist_icon);
            name = (TextView)convertView.findViewById(R.id.goods_name);
            price = (TextView)convertView.findViewById(R.id.tv_goodslist_money);
            convertView.setTag(this);
        }
    }
}
