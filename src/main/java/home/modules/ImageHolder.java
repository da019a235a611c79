/*
 * Shows one full-width image whose height follows a ratio from the bound model, and runs the
 * model's action when the whole item is tapped. Binding compares the wanted aspect ratio with the
 * one on the current image view. Only when they differ is that view replaced by a new one with
 * fresh percent layout params; the old params are not edited. A ratio of zero or less hides the
 * image and loads nothing.
 */
package home.modules;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;
import com.dalderia.mall.module.index.model.ImageModel;

/**
 * Home Module: Image
 */

public class ImageHolder extends BaseModuleViewHolder<ImageModel> implements View.OnClickListener {
    private PercentFrameLayout.LayoutParams layoutParams;
    private AppCompatImageView image;

    public ImageHolder(@NonNull HomeModulesAdapter adapter, @NonNull ViewGroup root) {
        super(adapter, ImageModel.TYPE_REFERENCE, root, R.layout.layout_home_module_image);
        image = (AppCompatImageView) itemView.findViewById(R.id.image);
        itemView.setOnClickListener(this);
        // This is only a first snapshot; bindData re-reads the params from the current image view
        // before comparing.
        layoutParams = (PercentFrameLayout.LayoutParams) image.getLayoutParams();
    }

    @Override
    public int getType() {
        return HomeModuleModel.TYPE_IMAGE;
    }

    @Override
    protected void bindData(@Nullable ImageModel data) {
        if (data == null) {
            return;
        }

        // rebuild the image view with new layout params when the ratio changed
        if (data.getRatio() > 0f) {
            image.setVisibility(View.VISIBLE);

            // The percent library reads aspectRatio as width over height. A model ratio of 0.5
            // therefore gives 2, a view twice as wide as it is tall.
            float aspectRatio = 1f / data.getRatio();
            layoutParams = (PercentFrameLayout.LayoutParams) image.getLayoutParams();

            if (aspectRatio != layoutParams.getPercentLayoutInfo().aspectRatio) {// NOT equal
                layoutParams = new PercentFrameLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
                info.widthPercent = 1f;
                info.aspectRatio = aspectRatio;

                PercentFrameLayout root = (PercentFrameLayout) itemView;
                // The frame is emptied so the new view becomes its only child. The click listener
                // is on itemView itself, so it survives the swap.
                root.removeAllViews();
                image = new AppCompatImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                root.addView(image, layoutParams);
            }
        } else {
            image.setVisibility(View.GONE);
            return;
        }

        image.setContentDescription(data.getTitle());
        Glide.with(getContext())
                .load(data.getImageUrl())
                .crossFade()
                .placeholder(R.drawable.ic_default)
                .into(image);
    }

    @Override
    public void onClick(View v) {
        // getData() gives the payload of the last bind; if there is none, the tap does nothing.
        ImageModel model = getData();
        if (model == null) {
            return;
        }
        performAction(getContext(), model.getAction());
    }
}
