/*
 * Shows a grid of shortcut entries, each an icon with a title, and runs an entry's action when it
 * is tapped. The holder keeps one list that is also the backing list of its ArrayAdapter, so
 * bindData refills it in place and notifies the adapter. Grid cells are recycled through a small
 * per-cell holder stored in the view's tag. Icons are loaded with Glide and fall back to a default
 * drawable.
 */
package home.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;
import com.dalderia.mall.module.index.model.ShortCutsItemModel;
import com.dalderia.mall.widget.GridNoScrollView;

import java.util.ArrayList;

/**
 * Home Module: Shortcuts
 */

public class ShortcutsHolder extends BaseModuleViewHolder<ArrayList<ShortCutsItemModel>>
        implements AdapterView.OnItemClickListener {

    private GridNoScrollView grid;
    private ShortcutsAdapter adapter;
    /**
     * Passed to the adapter as its backing list, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<ShortCutsItemModel> items = new ArrayList<>();

    public ShortcutsHolder(@NonNull HomeModulesAdapter adapter, @NonNull ViewGroup root) {
        super(adapter, ShortCutsItemModel.TYPE_REFERENCE_LIST, root, R.layout.layout_home_module_shortcuts);
        grid = (GridNoScrollView) itemView.findViewById(R.id.grid_view);
        this.adapter = new ShortcutsAdapter(getContext(), items);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public int getType() {
        return HomeModuleModel.TYPE_SHORTCUTS;
    }

    @Override
    protected void bindData(@Nullable ArrayList<ShortCutsItemModel> data) {
        // Null data leaves the list empty, so the grid shows no cells instead of the previous
        // entries.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // grid.getAdapter() is the adapter set in the constructor, so the position maps into the
        // shared list.
        ShortCutsItemModel model = (ShortCutsItemModel) grid.getAdapter().getItem(position);
        performAction(getContext(), model.getAction());
    }

    private static class ShortcutsAdapter extends ArrayAdapter<ShortCutsItemModel> {
        public ShortcutsAdapter(Context context, ArrayList<ShortCutsItemModel> objects) {
            super(context, R.layout.gridview_item_home_shortcuts, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.gridview_item_home_shortcuts, parent, false);
                // The new holder stores itself as the view's tag, which the else branch reads back
                // when the view is reused.
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }

        private class ViewHolder {
            private AppCompatTextView titleView;
            private ImageView iconView;

            public ViewHolder(View root) {
                // These lookups succeed only if the item layout uses the platform ids title and
                // icon.
                titleView = (AppCompatTextView) root.findViewById(android.R.id.title);
                iconView = (ImageView) root.findViewById(android.R.id.icon);
                root.setTag(this);
            }

            public void bind(ShortCutsItemModel model) {
                if (model != null) {
                    Glide.with(getContext())
                            .load(model.getIcon())
                            .crossFade()
                            .placeholder(R.drawable.ic_default)
                            .error(R.drawable.ic_default)
                            .into(iconView);
                    titleView.setText(model.getTitle());
                } else {
                    // A null item resets both views, so a recycled cell shows nothing of the entry
                    // it held before.
                    titleView.setText(null);
                    iconView.setImageResource(R.drawable.ic_default);
                }
            }
        }
    }
}
