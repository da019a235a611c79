/*
 * Renders a list of SearchGoodsModel items as rows for a ListView or GridView. The row layout is
 * picked by viewMode when a row is first inflated. getView inflates or reuses a row and caches its
 * child views in a ViewHolder kept as the view tag. It then fills the picture, the sale-mode
 * badge, the title with an optional leading icon, and the formatted price. The list passed in is
 * kept as given, so callers who change it must call notifyDataSetChanged for the rows to follow.
 */
package com.dalderia.mall.module.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.LogUtils;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.search.model.SearchGoodsModel;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private static final String TAG = LogUtils.makeLogTag("GoodsListAdapter");
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;
    /**
     * 0:List,1:GridView
     */
    private int viewMode = TYPE_LIST;

    private List<SearchGoodsModel> goods;
    private Context context;
    private LayoutInflater inflater;

    public GoodsListAdapter(@NonNull Context context, @NonNull List<SearchGoodsModel> goods) {
        this.context = context;
        this.goods = goods;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get((position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Only a fresh row is inflated and scanned with findViewById; reused rows take their
        // holder back from the tag, which is why setTag must follow the lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            if (viewMode == TYPE_LIST) {
                convertView = inflater.inflate(R.layout.list_item_goodslist, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.gridview_item_goodslist, parent, false);
            }
            // 获取id
            mViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_goodslist_icon);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.goods_name);
            mViewHolder.price = (TextView) convertView.findViewById(R.id.tv_goodslist_money);
            mViewHolder.saleModeName = (TextView) convertView.findViewById(R.id.saleModeName);
            mViewHolder.saleModeLogo = (ImageView) convertView.findViewById(R.id.saleModeLogo);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        SearchGoodsModel model = goods.get(position);
        // A null entry returns the row untouched, so a reused row keeps the previous item's
        // content.
        if (model != null) {
            // 商品icon
            if (!TextUtils.isEmpty(model.listImage)) {
                Glide.with(context).load(model.listImage).crossFade()
                        .error(R.drawable.ic_default)
                        .into(mViewHolder.image);
            } else {
                // Clearing first cancels any Glide load still pending on a reused view, so an
                // earlier item's picture cannot arrive after the default icon is set.
                Glide.clear(mViewHolder.image);
                mViewHolder.image.setImageResource(R.drawable.ic_default);
            }
            // The badge needs both a logo URL and a name. In list mode the name is set but hidden
            // with GONE; in grid mode, and when there is no badge, the name is INVISIBLE and keeps
            // its space.
            if (!TextUtils.isEmpty(model.saleModeLogoApp) && !TextUtils.isEmpty(
                    model.saleModeName)) {
                Glide.with(context).load(model.saleModeLogoApp).crossFade()
                        .error(R.drawable.ic_default)
                        .into(mViewHolder.saleModeLogo);
                mViewHolder.saleModeLogo.setVisibility(View.VISIBLE);
                if (viewMode == TYPE_LIST) {
                    mViewHolder.saleModeName.setText(model.saleModeName);
                    mViewHolder.saleModeName.setVisibility(View.GONE);
                } else {
                    mViewHolder.saleModeName.setVisibility(View.INVISIBLE);
                }
            } else {
                mViewHolder.saleModeLogo.setVisibility(View.GONE);
                mViewHolder.saleModeName.setVisibility(View.INVISIBLE);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Strategies 3 and 2 put an icon before the name: a placeholder space carries the
            // ImageSpan, then a real space separates it from the name. For strategy 2 and the name
            // "Tea" the text is "  Tea", and the span covers index 0 up to 1. Any other value
            // shows the plain name.
            if (model.priceStrategy == 3) {
                builder.append(" ");
                builder.setSpan(new ImageSpan(context, R.drawable.icon_te, ImageSpan.ALIGN_BASELINE),
                        builder.length() - 1, builder.length(),
                        0);
                builder.append(" ").append(model.goodsName);
            } else if (model.priceStrategy == 2) {
                builder.append(" ");
                builder.setSpan(new ImageSpan(context, R.drawable.icon_share, ImageSpan.ALIGN_BASELINE),
                        builder.length() - 1, builder.length(),
                        0);
                builder.append(" ").append(model.goodsName);
            } else {
                builder.append(model.goodsName);
            }

            // 商品名称
            mViewHolder.name.setText(builder);
            // 价格
            mViewHolder.price.setText(
                    context.getString(R.string.format_money_dollar, model.currencyPrice));

        }
        return convertView;
    }

    /**
     * Takes effect only for rows inflated afterwards; recycled views keep the layout they were
     * built with, so existing rows stay in the old mode until new views are created.
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView saleModeName;
        ImageView saleModeLogo;
    }
}
