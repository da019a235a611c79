/*
 * Shows an optional title and a fixed set of five image slots, each inside a tappable layout, for
 * a list of theme entries. The constructor looks up the slots and tags each layout with its index,
 * which onClick later uses to pick the entry from the bound list. bindData fills the slots only
 * when the list has at least five entries; a shorter or null list clears every slot. A cleared
 * slot is transparent and not clickable, while a bound slot is clickable even when it shows only
 * the default picture.
 */
package home.modules;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;
import com.dalderia.mall.module.index.model.ThemeStreetV1Model;

import java.util.List;

/**
 * Home Module: Theme Street V1
 */

public class ThemeStreetHolder extends BaseModuleViewHolder<List<ThemeStreetV1Model>>
        implements View.OnClickListener {
    /**
     * Size of both slot arrays, matching the five pairs of ids looked up in the constructor.
     */
    private static final int MAX_IMAGE_COUNT = 5;
    private AppCompatTextView title;
    private AppCompatImageView[] images = new AppCompatImageView[MAX_IMAGE_COUNT];
    private View[] layouts = new View[MAX_IMAGE_COUNT];


    public ThemeStreetHolder(@NonNull HomeModulesAdapter adapter, ViewGroup root) {
        super(adapter, ThemeStreetV1Model.TYPE_REFERENCE_LIST, root,
                R.layout.layout_home_module_theme_street_v1);
        title = (AppCompatTextView) itemView.findViewById(R.id.title);

        images[0] = (AppCompatImageView) itemView.findViewById(R.id.image0);
        images[1] = (AppCompatImageView) itemView.findViewById(R.id.image1);
        images[2] = (AppCompatImageView) itemView.findViewById(R.id.image2);
        images[3] = (AppCompatImageView) itemView.findViewById(R.id.image3);
        images[4] = (AppCompatImageView) itemView.findViewById(R.id.image4);

        layouts[0] = itemView.findViewById(R.id.layout_image0);
        layouts[1] = itemView.findViewById(R.id.layout_image1);
        layouts[2] = itemView.findViewById(R.id.layout_image2);
        layouts[3] = itemView.findViewById(R.id.layout_image3);
        layouts[4] = itemView.findViewById(R.id.layout_image4);

        for (int i = 0; i < layouts.length; i++) {
            View v = layouts[i];
            if (v != null) {
                v.setOnClickListener(this);
                // The tag is the boxed slot index, which onClick reads back to choose the entry.
                v.setTag(i);
            }
        }
    }

    @Override
    public int getType() {
        return HomeModuleModel.TYPE_THEME_STREET_V1;
    }

    private void clearImage(int i) {
        if (i < 0 || i >= images.length) {
            return;
        }

        AppCompatImageView imageView = images[i];
        View layout = layouts[i];

        imageView.setContentDescription(null);
        imageView.setImageResource(android.R.color.transparent);
        if (layout.isClickable()) {
            // Making the layout unclickable stops taps on an empty slot from reaching onClick.
            layout.setClickable(false);
        }

    }

    private void bindImage(int i, ThemeStreetV1Model model) {
        if (i < 0 || i >= images.length) {
            return;
        }

        AppCompatImageView imageView = images[i];
        View layout = layouts[i];

        if (model == null || TextUtils.isEmpty(model.getImageUrl())) {
            imageView.setContentDescription(null);
            // Clearing any Glide request on the view first keeps an earlier load from finishing
            // later over the default drawable.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ic_default);
        } else {
            imageView.setContentDescription(model.getTitle());
            Glide.with(getContext())
                    .load(model.getImageUrl())
                    .crossFade()
                    .placeholder(R.drawable.ic_default)
                    .into(imageView);
        }

        if (!layout.isClickable()) {
            layout.setClickable(true);
        }
    }

    @Override
    protected void bindData(@Nullable List<ThemeStreetV1Model> data) {
        // The title comes from the module model, not from the list of entries.
        HomeModuleModel moduleModel = getModel();
        if (!TextUtils.isEmpty(moduleModel.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(moduleModel.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        // For example, a list of 4 entries clears all five slots, while a list of 7 entries uses
        // only the first five.
        if (data == null || data.size() < images.length) {
            for (int i = 0; i < images.length; i++) {
                if (i < images.length) {
                    clearImage(i);
                }
            }
        } else {
            for (int i = 0; i < images.length && i < data.size(); i++) {
                ThemeStreetV1Model model = data.get(i);
                // A null entry within the first five clears only its own slot.
                if (model != null) {
                    bindImage(i, model);
                } else {
                    clearImage(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || getData() == null) {
            return;
        }
        int i = (int) v.getTag();
        // Ignores a tag that is past the end of the bound list; a null entry at that index also
        // does nothing.
        if (i < getData().size()) {
            ThemeStreetV1Model model = getData().get(i);
            if (model != null) {
                performAction(getContext(), model.getAction());
            }
        }
    }
}
