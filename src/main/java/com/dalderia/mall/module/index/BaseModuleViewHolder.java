/*
 * Base for home-page list rows that each render one module. bind receives a HomeModuleModel, turns
 * its raw JSON payload into the subclass's type T once and caches it on the model, applies the
 * model's top and bottom spacing, then hands the typed value to bindData. The adapter supplies the
 * context and fragment manager when the holder is built, and the bound model, data and id stay
 * readable to subclasses until the next bind.
 */
package com.dalderia.mall.module.index;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util3.DensityUtils;
import app.util3.LogUtils;
import app.util3.UriRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public abstract class BaseModuleViewHolder<T> extends RecyclerView.ViewHolder {

    private static final String TAG = LogUtils.makeLogTag("BaseViewHolder");

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Captures the full generic type T so fastjson can build it from the module's JSON text.
     */
    private TypeReference<T> typeReference;
    private T data;
    private HomeModulesAdapter adapter;
    private HomeModuleModel model;
    private int moduleId;

    public BaseModuleViewHolder(@NonNull HomeModulesAdapter adapter, @NonNull TypeReference<T> typeReference, @NonNull View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.context = adapter.getContext();
        this.fragmentManager = adapter.getFragmentManager();

        this.typeReference = typeReference;
    }


    public BaseModuleViewHolder(@NonNull HomeModulesAdapter adapter, @NonNull TypeReference<T> typeReference, @NonNull ViewGroup parent, @LayoutRes int itemViewLayoutResId) {
        // Inflates without attaching, since RecyclerView attaches row views itself.
        this(adapter, typeReference, LayoutInflater.from(parent.getContext()).inflate(itemViewLayoutResId, parent, false));
    }

    protected static void performAction(Context context, String actionText) {

        LogUtils.d(TAG, "performAction-A: " + System.currentTimeMillis());
        // Null or empty action text does nothing; otherwise the text is parsed as a URI and
        // routed, with a timestamp logged before and after routing.
        if (!TextUtils.isEmpty(actionText)) {
            Uri uri = Uri.parse(actionText);
            if (uri != null) {
                UriRouter.performAction(context, uri);
            }
        }
        LogUtils.d(TAG, "performAction-B: " + System.currentTimeMillis());
    }

    protected void applyMargins() {
        // Casts to RecyclerView.LayoutParams, so the view must already be a RecyclerView child;
        // top and bottom arrive in dp and are converted to pixels for the current screen density.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = DensityUtils.transformDipToPixel(context, model.getTop());
        lp.bottomMargin = DensityUtils.transformDipToPixel(context, model.getBottom());
        itemView.setLayoutParams(lp);
    }

    protected abstract void bindData(@Nullable T data);

    protected Context getContext() {
        return context;
    }

    public void bind(HomeModuleModel dataItem) {
        model = dataItem;
        // A null dataItem clears the model but keeps the previous data and module id.
        if (model != null) {
            // Parses only when the model has no cached result, so rebinding the same model after
            // scrolling reuses the earlier object. A parse error is logged and leaves the parsed
            // data null, which bindData then receives.
            if (model.getParsedData() == null) {
                if (model.getJsonData() != null) {
                    try {
                        model.setParsedData(JSON.parseObject(model.getJsonStringData(), typeReference));
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
            // Reads model, so it must run after the assignment above.
            applyMargins();
            data = model.getParsedData();
            bindData(model.getParsedData());
            moduleId = model.getId();
        }
    }


    public abstract int getType();

    protected HomeModuleModel getModel() {
        return model;
    }

    protected T getData() {
        return data;
    }

    protected FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    protected HomeModulesAdapter getAdapter() {
        return adapter;
    }

    protected int getModuleId() {
        return moduleId;
    }
}
