/*
 * Shows a home-page module as an optional title above a grid of images whose column count and
 * image aspect ratio come from the bound model. The holder owns one list and hands it to the inner
 * ArrayAdapter as its backing list, so bindData refills that list in place and then notifies the
 * adapter so the grid redraws. Each cell loads its picture with Glide, and tapping a cell runs
 * that item's action through performAction.
 */
package home.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;
import com.dalderia.mall.module.index.model.ImageGridItemModel;
import com.dalderia.mall.module.index.model.ImageGridModel;
import com.dalderia.mall.widget.GridNoScrollView;
import com.dalderia.mall.widget.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Module: Image Grid
 */

public class ImageGridHolder extends BaseModuleViewHolder<ImageGridModel>
        implements AdapterView.OnItemClickListener {
    private AppCompatTextView title;
    private GridNoScrollView grid;
    private ImageGridAdapter adapter;
    /**
     * Shared with the adapter built in the constructor, so it is cleared and refilled in place
     * rather than reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<ImageGridItemModel> items = new ArrayList<>();

    public ImageGridHolder(@NonNull HomeModulesAdapter adapter, @NonNull ViewGroup root) {
        super(adapter, ImageGridModel.TYPE_REFERENCE, root, R.layout.layout_home_module_image_grid);
        title = (AppCompatTextView) itemView.findViewById(R.id.title);
        grid = (GridNoScrollView) itemView.findViewById(R.id.grid);
        this.adapter = new ImageGridAdapter(getContext(), items);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public int getType() {
        return HomeModuleModel.TYPE_IMAGE_GRID;
    }

    @Override
    protected void bindData(@Nullable ImageGridModel data) {
        items.clear();
        // The negated comparison also rejects a NaN ratio, not just zero or negative ones. In any
        // of these cases the title is hidden and the now-empty list is pushed to the grid.
        if (data == null || data.getList() == null || !(data.getRatio() > .0f)) {
            title.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        // The title is read from the module model returned by getModel(), not from the
        // ImageGridModel payload.
        HomeModuleModel model = getModel();
        // title
        if (!TextUtils.isEmpty(model.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(model.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        // grid
        items.addAll(data.getList());
        grid.setNumColumns(data.getColumn());
        adapter.setRatio(data.getRatio());
        adapter.notifyDataSetChanged();
        // A new column count or item count changes the grid's height, so a fresh layout pass is
        // requested.
        grid.requestLayout();
    }

    private static class ImageGridAdapter extends ArrayAdapter<ImageGridItemModel> {
        private float ratio = 1f;

        public ImageGridAdapter(Context context, List<ImageGridItemModel> objects) {
            super(context, R.layout.gridview_item_home_image_grid, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.gridview_item_home_image_grid, parent, false);
            }

            // The cast requires the root of the item layout to be a RatioImageView; recycled views
            // are reused as they are.
            RatioImageView imageView = (RatioImageView) convertView;
            ImageGridItemModel item = getItem(position);

            // Every cell takes the single ratio set in bindData, so all images in the grid share
            // one shape.
            imageView.setRatio(ratio);
            imageView.setContentDescription(item.getTitle());
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.ic_default)
                    .crossFade()
                    .into(imageView);
            return convertView;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same shared list the grid is showing.
        performAction(getContext(), adapter.getItem(position).getAction());
    }
}
