/*
 * Supplies the rows for the goods of one order, showing each item's image, name, spec, price,
 * count, buyer message and a shipping line. setData copies the goods and the ship-to text and caps
 * how many rows are shown, and setCount lets a caller change that number later. getCount reports
 * this number rather than the size of the goods list. Rows are reused through a ViewHolder kept in
 * each row's tag.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import app.util2.StringUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodsAdapter extends BaseAdapter {
    /**
     * OrderActivity2 passes this value as the request code when it opens the order detail screen.
     */
    public static final int REQUEST_CODE = 1001;

    private static final String TAG = "OrderDetailGoodsAdapter";
    /**
     * A single list that setData refills in place; getView and getItem index into it.
     */
    private List<OrderGoodsDetailModel> goods = new ArrayList<>(1);
    /**
     * Number of rows shown, set by setData and setCount; it must not exceed goods.size(), because
     * getView calls goods.get for each position below it.
     */
    private int count = 0;

    private Context context;
    /**
     * The ship-to text passed to setData, placed in every row's shipping line.
     */
    private String shipTo;

    public OrderDetailGoodsAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is none to reuse; a reused row brings its holder
        // from its tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item_orderdetail, parent, false);

            holder = new ViewHolder(row);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        OrderGoodsDetailModel model = goods.get(position);

        if (model != null) {
            if (!TextUtils.isEmpty(model.listImage)) {
                Glide.with(context).load(model.listImage)
                        .crossFade()
                        .error(R.drawable.ic_default)
                        .into(holder.mGoodsIcon);
            }

             Glide.with(context).load(model.listImage)
                    .error(R.drawable.ic_default)
                    .into(holder.mGoodsIcon);

            if (!TextUtils.isEmpty(model.goodsName)) {
                holder.mGoodsName.setText(model.goodsName);
            }

            if (!TextUtils.isEmpty(model.specDesc)) {
                // Underscores in the spec become full-width semicolons, so "Red_XL" shows as
                // "Red；XL".
                if (model.specDesc.contains("_"))
                    holder.mGoodsSpec.setText(model.specDesc.replace("_", "；"));
                else
                    holder.mGoodsSpec.setText(model.specDesc);
            } else {
                // Cleared so that a reused row does not show the spec of an earlier item.
                holder.mGoodsSpec.setText("");
            }

            if (model.quantity > 0) {
                holder.mGoodsCount.setText(context.getString(R.string.order_goods_count, model.quantity));
            }

            // The label and the message are shown or hidden together.
            if (!TextUtils.isEmpty(model.buyerMsg)) {
                holder.mBuyerMsg.setText(model.buyerMsg);
                holder.mBuyerMsg.setVisibility(View.VISIBLE);
                holder.mBuyerMsgLabel.setVisibility(View.VISIBLE);
            } else {
                holder.mBuyerMsg.setVisibility(View.GONE);
                holder.mBuyerMsgLabel.setVisibility(View.GONE);
            }

            // Freight falls back to "0.00" when formatMoney returns an empty string; the shipping
            // text receives freight, ship-to and express name in that order.
            String wholeFeightMoney = "0.00";
            if (!StringUtils.formatMoney(model.currencyFreight, 2).isEmpty())
                wholeFeightMoney = StringUtils.formatMoney(model.currencyFreight, 2);
            String shippingmoney = context.getString(R.string.shipping_cart_shipto_tips,
                    wholeFeightMoney,
                    shipTo,
                    model.expressNameEn);
            holder.mShippingMoney.setText(shippingmoney);

            // The final price is formatted to two decimals inside the dollar format string.
            String goodsMoney = context.getString(R.string.format_money_dollar,
                    StringUtils.formatMoney(model.currencyFinalPrice, 2));
            holder.mGoodsMoney.setText(goodsMoney);
        }

        return row;
    }


    /**
     * Lets a caller change how many rows are shown, for instance to all goods after the three-row
     * cap; the value is used exactly as given.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * For example, 5 goods give a count of 3, 2 goods give 2, and an empty list gives 0.
     */
    public void setData(@NonNull List<OrderGoodsDetailModel> data, String shipTo) {
        this.shipTo = shipTo;
        goods.clear();
        goods.addAll(data);

        // at most three goods are shown until setCount() is called
        if (goods.size() > 3) {
            count = 3;
        } else {
            count = goods.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views; the constructor fills the annotated fields from the row with
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.iv_goods_icon)
        ImageView mGoodsIcon;

        @Bind(R.id.tv_goods_name)
        TextView mGoodsName;


        @Bind(R.id.tv_goods_spec)
        TextView mGoodsSpec;

        @Bind(R.id.tv_goods_money)
        TextView mGoodsMoney;

        @Bind(R.id.tv_goods_count)
        TextView mGoodsCount;

        @Bind(R.id.id_buyer_msg_label)
        TextView mBuyerMsgLabel;

        @Bind(R.id.id_buyer_msg)
        TextView mBuyerMsg;

        @Bind(R.id.id_shipping_money)
        TextView mShippingMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
