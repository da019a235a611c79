/*
 * Shows the goods of one order as a row of thumbnails, keeping its own list of the given goods. At
 * most four cells are drawn. The first three load each item's listImage with Glide. When there are
 * more than three goods, the fourth cell shows a more icon instead of a picture.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    private static final String TAG = "OrderGoodsAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<OrderGoodsDetailModel> items = new ArrayList<>(1);

    public OrderGoodsAdapter(@NonNull Context context,
                             @NonNull List<OrderGoodsDetailModel> goods) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Copying into items means later changes to the caller's list don't change what this
        // adapter shows.
        items.clear();
        items.addAll(goods);
    }

    @Override
    public int getCount() {
        // Caps the cells at four: 2 goods give 2 cells, and 7 goods give 4, the last of which is
        // the more icon.
        return items.size() > 3 ? 4 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_order_goods,
                    parent,
                    false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderGoodsDetailModel product = items.get(position);
        // A null entry leaves the cell exactly as it was inflated or recycled.
        if(product != null){
            if (position < 3) { //只显示四个图片
                // Clears the more-icon background that a recycled fourth cell may still carry.
                holder.orderIcon.setBackgroundResource(0);
                Glide.with(context).
                        load(product.listImage).
                        crossFade().
                        error(R.drawable.ic_default).
                        into(holder.orderIcon);
            }else if(position == 3){ //第四个显示的是 …
                // This sets the background rather than the image source, so any image that Glide
                // loaded into a recycled view is cleared first.
                Glide.clear(holder.orderIcon);
                holder.orderIcon.setImageDrawable(null);
                holder.orderIcon.setBackgroundResource(R.drawable.ic_more);
            }
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.iv_order_icon) ImageView orderIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
