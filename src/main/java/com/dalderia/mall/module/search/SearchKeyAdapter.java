/*
 * Feeds a list with a fixed header row followed by one row per search keyword. Every row uses the
 * same layout, and getView toggles between the header text and the keyword text. setData replaces
 * the keyword list in place.
 */
package com.dalderia.mall.module.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalderia.mall.R;
import com.dalderia.mall.module.search.model.SearchKeyModel;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {

    private List<SearchKeyModel> keys = new ArrayList<>(1);

    private Context context;
    private final LayoutInflater inflater;

    public SearchKeyAdapter(@NonNull Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One extra row for the header: an empty key list still yields 1 row, and keys [a, b] give
        // 3 rows, with position 2 showing b.
        return keys.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifted like getView: row 0 is the header, row n shows keys.get(n - 1).
        return keys.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout attributes are not resolved against
            // the ListView.
            convertView = inflater.inflate(R.layout.list_item_searchkey, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.tvHotSearch.setVisibility(View.VISIBLE);
            holder.tvSearchKey.setVisibility(View.GONE);

        } else {
            holder.tvHotSearch.setVisibility(View.GONE);
            holder.tvSearchKey.setVisibility(View.VISIBLE);
            holder.tvSearchKey.setText(keys.get(position - 1).goodsName);
        }
        return convertView;
    }

    /**
     * Copies the entries into the adapter's own list without notifying, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(@NonNull List<SearchKeyModel> list) {
        keys.clear();
        keys.addAll(list);
    }

    static class ViewHolder {
        @Bind(R.id.tvHotSearch)
        TextView tvHotSearch;
        @Bind(R.id.tvSearchKey)
        TextView tvSearchKey;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
