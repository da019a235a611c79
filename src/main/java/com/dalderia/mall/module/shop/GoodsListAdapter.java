/*
 * Adapts a list of SearchGoodsModel to GoodsViewHolder rows. The view type comes from
 * ShopDetailActivity's static current view type, so all rows share one layout choice at a time.
 * The list is held by reference, so the owner edits it in place and then notifies this adapter.
 */
package com.dalderia.mall.module.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderia.mall.R;
import com.dalderia.mall.module.search.model.SearchGoodsModel;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
    private List<SearchGoodsModel> goods;
    private Context context;

    public GoodsListAdapter(@NonNull Context context, @NonNull List<SearchGoodsModel> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type; once the static value changes, newly created
        // holders use the other layout.
        return ShopDetailActivity.getCurrentViewType();
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        SearchGoodsModel goodsModel = goods.get(position);
        // A null entry is not bound, so that row keeps whatever a previous bind left in its views.
        if (goodsModel != null) {
            holder.bindView(goodsModel, ShopDetailActivity.getCurrentViewType());
        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // view type 1 is the list layout, anything else the grid layout
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_listview_item_goodslist, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_gridview_item_goodslist, parent, false);
        }
        // The adapter's context, not the parent's, is passed on and used for image loading and
        // starting the detail screen.
        return new GoodsViewHolder(context, itemView);
    }
}
