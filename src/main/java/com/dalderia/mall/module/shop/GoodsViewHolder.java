/*
 * Shows one goods item (image, sale mode badge, name with an optional price-strategy icon, and
 * price) and opens the goods detail screen on tap. bindView stores the model that onClick later
 * reads.
 */
package com.dalderia.mall.module.shop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.search.model.SearchGoodsModel;

public class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private ImageView iconView;
    private TextView nameText;
    private TextView priceText;
    private TextView saleModeText;
    private ImageView saleModeLogo;
    private SearchGoodsModel goods;

    public GoodsViewHolder(@NonNull Context context, View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_goodslist_icon);
        nameText = (TextView) itemView.findViewById(R.id.goods_name);
        priceText = (TextView) itemView.findViewById(R.id.tv_goodslist_money);
        saleModeText = (TextView)itemView.findViewById(R.id.saleModeName);
        saleModeLogo = (ImageView)itemView.findViewById(R.id.saleModeLogo);
        this.context = context;
        itemView.setOnClickListener(this);
    }
    public void bindView(@NonNull SearchGoodsModel goods, int viewType) {
        this.goods = goods;
        // If there is no image URL, the recycled view is reset to the default image.
        if (!TextUtils.isEmpty(goods.listImage)) {
            Glide.with(context)
                    .load(goods.listImage)
                    .crossFade()
                    .error(R.drawable.ic_default)
                    .into(iconView);
        } else {
            // Glide.clear stops any pending load for this recycled view so an older image cannot
            // arrive after the default is set.
            Glide.clear(iconView);
            iconView.setImageResource(R.drawable.ic_default);
        }
        // The badge needs both a logo URL and a name; if either is empty the logo is removed and
        // the text kept INVISIBLE.
        if(TextUtils.isEmpty(goods.saleModeLogoApp) || TextUtils.isEmpty(goods.saleModeName)) {
            saleModeLogo.setVisibility(View.GONE);
            saleModeText.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(context)
                    .load(goods.saleModeLogoApp)
                    .crossFade()
                    .error(R.drawable.ic_default)
                    .into(saleModeLogo);
            saleModeLogo.setVisibility(View.VISIBLE);
            // The sale mode text never becomes visible here: type 1 sets the text but uses GONE,
            // other types use INVISIBLE, which keeps its space.
            if(viewType == 1) {
                saleModeText.setText(goods.saleModeName);
                saleModeText.setVisibility(View.GONE);
            }else {
                saleModeText.setVisibility(View.INVISIBLE);
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For strategies 3 and 2 a single space is appended and an ImageSpan draws that one
        // character as an icon; e.g. strategy 2 and name "Bag" give "  Bag", with the first space
        // drawn as icon_share and the second separating it from the name.
        if(goods.priceStrategy == 3) {
            ssb.append(" ");
            ssb.setSpan(
                    new ImageSpan(context, R.drawable.icon_te, ImageSpan.ALIGN_BASELINE),
                    ssb.length() - 1, ssb.length(),
                    0
            );
            ssb.append(" ").append(goods.goodsName);
        }else if(goods.priceStrategy == 2){
            ssb.append(" ");
            ssb.setSpan(
                    new ImageSpan(context, R.drawable.icon_share, ImageSpan.ALIGN_BASELINE),
                    ssb.length() - 1, ssb.length(),
                    0
            );
            ssb.append(" ").append(goods.goodsName);
        }else {
            ssb.append(goods.goodsName);
        }
        nameText.setText(ssb);
        // The price string is inserted into a USD money template as given.
        priceText.setText(context.getString(R.string.format_money_usd_string, goods.currencyPrice));

    }
    @Override
    public void onClick(View v) {
        // goods is null until the first bind, so taps before that do nothing.
        if(goods != null) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", goods.id);
            intent.putExtra("goods_title",  goods.goodsName);
            context.startActivity(intent);
        }
    }
}
