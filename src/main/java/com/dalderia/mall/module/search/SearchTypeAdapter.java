/*
 * Supplies the two search types, product and store, to a spinner. The closed spinner shows only
 * the type's icon, and the drop-down shows a gray-tinted icon with its label. Positions, type
 * values and the ICONS and LABELS indexes coincide, so position 1 gives TYPE_STORE, the store icon
 * and the store label.
 */
package com.dalderia.mall.module.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderia.mall.R;

public class SearchTypeAdapter extends ArrayAdapter<Integer> {

    public static final int TYPE_PRODUCT = 0;// 搜商品
    public static final int TYPE_STORE = 1;// 搜店铺

    /**
     * Each value must equal its index, since both view methods look up ICONS and LABELS by value.
     * A new type needs an entry in all three arrays in the same order.
     */
    private static final Integer[] TYPE_VALUES = new Integer[]{TYPE_PRODUCT, TYPE_STORE};

    private static final int[] ICONS = {
            R.drawable.ic_commotidy_24dp,
            R.drawable.ic_store_24dp, };

    private static final int[] LABELS = {
            R.string.search_type_product,
            R.string.search_type_store, };

    private final Context context;
    private final LayoutInflater inflater;

    public SearchTypeAdapter(Context context) {
        // Both view methods below are overridden, so they build their own views instead of using
        // this layout.
        super(context, R.layout.support_simple_spinner_dropdown_item, TYPE_VALUES);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_spinner, parent, false);
        }

        final int type = TYPE_VALUES[position];

        final TextView label = (TextView) convertView.findViewById(android.R.id.text1);
        final AppCompatImageView icon = (AppCompatImageView) convertView.findViewById(
                android.R.id.icon);
        icon.setColorFilter(Color.GRAY);
        icon.setImageResource(ICONS[type]);

        label.setText(LABELS[type]);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppCompatImageView icon;
        if (convertView == null) {
            icon = new AppCompatImageView(parent.getContext());
            icon.setId(android.R.id.icon);
            icon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // A reused view is assumed to be one this method built earlier.
            icon = (AppCompatImageView) convertView;
        }

        final int type = TYPE_VALUES[position];

        icon.setImageResource(ICONS[type]);

        // With no visible text, the label becomes the icon's content description.
        icon.setContentDescription(context.getString(LABELS[type]));

        return icon;
    }


}
