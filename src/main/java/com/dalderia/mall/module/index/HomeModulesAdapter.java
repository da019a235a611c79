/*
 * Feeds the fragment's module list to a RecyclerView, choosing a holder class by each module's
 * type code and letting that holder bind the module. The list is the caller's own and is read
 * live, so the caller's changes appear after a notify call.
 */
package com.dalderia.mall.module.index;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.util3.LogUtils;

import home.modules.ImageGridHolder;
import home.modules.ImageHolder;
import home.modules.ShortcutsHolder;
import home.modules.SlidesHolder;
import home.modules.ThemeStreetHolder;
import home.modules.UnknownHolder;

import java.util.List;

public class HomeModulesAdapter extends RecyclerView.Adapter<BaseModuleViewHolder> {

    private static final String TAG = LogUtils.makeLogTag("HomeModulesAdapter");
    private Context context;
    private FragmentManager fragmentManager;
    private List<HomeModuleModel> modules;

    public HomeModulesAdapter(Context context, FragmentManager fragmentManager, List<HomeModuleModel> modules) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.modules = modules;
    }

    FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The module's type code doubles as the view type, which RecyclerView hands to
        // onCreateViewHolder and uses to reuse only matching holders.
        return modules.get(position).getType();
    }

    @Override
    public void onBindViewHolder(BaseModuleViewHolder holder, int position) {
        // The holder parses the payload on first bind and caches it on the model.
        holder.bind(modules.get(position));
    }

    @Override
    public BaseModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseModuleViewHolder vh;
        // Each holder receives this adapter to reach the context and fragment manager; any
        // unlisted code, TYPE_UNKNOWN included, gets UnknownHolder so every module still gets a
        // row.
        switch (viewType) {
            case HomeModuleModel.TYPE_SLIDES:
                vh = new SlidesHolder(this, parent);
                break;
            case HomeModuleModel.TYPE_SHORTCUTS:
                vh = new ShortcutsHolder(this, parent);
                break;
            case HomeModuleModel.TYPE_IMAGE:
                vh = new ImageHolder(this, parent);
                break;
            case HomeModuleModel.TYPE_THEME_STREET_V1:
                vh = new ThemeStreetHolder(this, parent);
                break;
            case HomeModuleModel.TYPE_IMAGE_GRID:
                vh = new ImageGridHolder(this, parent);
                break;
            default:
                vh = new UnknownHolder(this, parent);
                break;
        }
        return vh;
    }

}
