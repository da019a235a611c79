/*
 * Shows wholesale price tiers in a RecyclerView, with each row giving a tier's minimum count and
 * its discounted price. The row whose tier contains currentCount gets a translucent accent
 * background. The constructor builds that highlight colour once from the theme accent.
 * setCurrentCount stores a new count and rebinds every row so the highlight moves. Tier lookups in
 * bind read the list by index, including the following tier.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util3.ColorUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.model.GoodsModel;

import java.math.BigDecimal;
import java.util.List;

public class WholesalePriceAdapter extends RecyclerView.Adapter<WholesalePriceAdapter.WholesalePriceViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * The theme accent with its alpha scaled to 30 percent. For example, an opaque 0xFFFF4081 has
     * alpha 255, (int)(255*0.3f) is 76 (0x4C), and the result is 0x4CFF4081.
     */
    @ColorInt
    private int highlightColor;

    /**
     * The quantity used to pick the highlighted tier. It starts at 0 until setCurrentCount is
     * called.
     */
    private int currentCount;
    private List<GoodsModel.WholesaleItemModel> wholesaleItems;

    public WholesalePriceAdapter(Context context, List<GoodsModel.WholesaleItemModel> items) {
        this.context = context;
        this.wholesaleItems = items;
        this.inflater = LayoutInflater.from(context);

        int accentColor = ColorUtils.getAttributeColor(context, R.attr.colorAccent, R.color.primary_color_light);
        int alpha = (int) (Color.alpha(accentColor) * 0.3f);
        // Masking with 0x00FFFFFF keeps the RGB bits, and the scaled alpha is shifted into the top
        // byte.
        highlightColor = (accentColor & 0x00FFFFFF) | (alpha << 24);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return wholesaleItems != null ? wholesaleItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(WholesalePriceViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public WholesalePriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WholesalePriceViewHolder(parent);
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        // Every row rebinds, because both the old and the new highlighted rows may change.
        notifyDataSetChanged();
    }

    public final class WholesalePriceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView countRangeView;
        private AppCompatTextView priceView;

        public WholesalePriceViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_goods_detail_wholesale_price, parent, false));
            countRangeView = (AppCompatTextView) itemView.findViewById(R.id.count_range);
            priceView = (AppCompatTextView) itemView.findViewById(R.id.price);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            Context context = WholesalePriceAdapter.this.context;
            GoodsModel.WholesaleItemModel wholesaleItem = wholesaleItems.get(position);
            if (wholesaleItem != null) {
                itemView.setVisibility(View.VISIBLE);
                // This assumes tiers are ordered by ascending count. A row is highlighted when
                // currentCount reaches its count and either it is the last row or currentCount is
                // below the next row's count. With counts 1, 10 and 50 and a currentCount of 12,
                // only the tier at 10 qualifies: 12 < 10 fails for the first row, and 12 ≥ 50
                // fails for the last.
                if (currentCount >= wholesaleItem.count && (position + 1 == getItemCount() || currentCount < wholesaleItems.get(position + 1).count)) {
                    itemView.setBackgroundColor(highlightColor);
                } else {
                    itemView.setBackgroundResource(R.color.transparent);
                }
                // The plural form is chosen by the tier count, and the same count is passed as the
                // format argument.
                countRangeView.setText(context.getResources()
                        .getQuantityString(R.plurals.goods_detail_wholesale_count_range, wholesaleItem.count,
                                wholesaleItem.count));
                BigDecimal currencyPrice = wholesaleItem.discountedCurrencyPrice;
                String priceStr = null;
                if (currencyPrice != null) {
                    // The price goes through float into the USD money format and is then wrapped
                    // in the tier price string. A null price leaves priceStr null, which clears
                    // the text.
                    priceStr = context.getString(R.string.goods_detail_wholesale_price, context.getString(R.string.format_money_usd, currencyPrice.floatValue()));
                }
                priceView.setText(priceStr);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }
}
