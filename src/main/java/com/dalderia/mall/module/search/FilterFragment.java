/*
 * Builds the search filter drawer from FilterModel groups, lets taps keep at most one value
 * selected per group, and on confirm turns the picks into query parameters for the hosting
 * SearchResultActivity. The selection lives in the isSelect flags of the shared ValuesModel
 * objects, so rebuilding, resetting and applying all read and write the same models.
 * setFilterModels may be called before or after the view exists: buildGroups runs only while
 * groupsLayout is set, which onCreateView sets and onDestroyView clears.
 */
package com.dalderia.mall.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;
import com.dalderia.mall.module.search.model.FilterModel;
import com.dalderia.mall.module.search.model.ValuesModel;
import com.dalderia.mall.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-筛选抽屉: 价格区间(filterId -1), 品牌(filterId -2), 其它属性; 确定后按所选条件重新加载结果
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced as a whole by setFilterModels; the initial empty list lets buildGroups draw nothing
     * before any models arrive.
     */
    private List<FilterModel> filterModels = new ArrayList<>(1);
    private LinearLayout groupsLayout;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * 刷新筛选条件(SearchResultActivity.buildFilters)
     */
    public void setFilterModels(List<FilterModel> models) {
        // The list is kept by reference, so selections made in the drawer change the caller's
        // model objects too.
        filterModels = models;
        // Without a view there is no layout to fill; onCreateView later builds the groups from
        // whichever list was set last.
        if (groupsLayout != null) {
            buildGroups();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        groupsLayout = (LinearLayout) view.findViewById(R.id.ll_filter_groups);
        view.findViewById(R.id.btn_filter_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_filter_confirm).setOnClickListener(this);
        buildGroups();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that setFilterModels does not build groups into a view the fragment no longer
        // shows.
        groupsLayout = null;
        super.onDestroyView();
    }

    private void buildGroups() {
        // Starts from an empty layout each time, so repeated calls do not stack duplicate groups.
        groupsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (FilterModel filter : filterModels) {
            // Groups without a values list are skipped here, in reset and in apply alike.
            if (filter.values == null) {
                continue;
            }
            View group = inflater.inflate(R.layout.list_item_filter_group, groupsLayout, false);
            ((TextView) group.findViewById(R.id.tv_filter_name)).setText(filter.filterName);
            GridNoScrollView grid = (GridNoScrollView) group.findViewById(R.id.gv_filter_values);
            final List<ValuesModel> values = filter.values;
            // The adapter wraps the model list itself, so notifyDataSetChanged after changing
            // isSelect redraws the checks.
            final ArrayAdapter<ValuesModel> adapter = new ArrayAdapter<ValuesModel>(getActivity(),
                    R.layout.grid_item_filter_value, values) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled cells are reused; text and checked state are set on every call, so
                    // a reused cell never keeps a stale check.
                    CheckedTextView view = (CheckedTextView) (convertView != null ? convertView :
                            LayoutInflater.from(getContext()).inflate(R.layout.grid_item_filter_value, parent, false));
                    view.setText(getItem(position).valueName);
                    view.setChecked(getItem(position).isSelect);
                    return view;
                }
            };
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 每组单选, 再次点击取消
                    ValuesModel picked = values.get(position);
                    // select is taken before the group is cleared. For example, with A selected
                    // and B not, tapping B gives true, clears A and selects B; tapping B again
                    // gives false and leaves the group empty.
                    boolean select = !picked.isSelect;
                    for (ValuesModel value : values) {
                        value.isSelect = false;
                    }
                    picked.isSelect = select;
                    adapter.notifyDataSetChanged();
                }
            });
            groupsLayout.addView(group);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_reset:
                // Reset clears every flag in the models and rebuilds the views without checks;
                // results are not reloaded until confirm is pressed.
                for (FilterModel filter : filterModels) {
                    if (filter.values != null) {
                        for (ValuesModel value : filter.values) {
                            value.isSelect = false;
                        }
                    }
                }
                buildGroups();
                break;
            case R.id.btn_filter_confirm:
                applyFilters();
                break;
        }
    }

    /**
     * 价格区间 => priceScope, 品牌 => brandId, 销售属性 => specId, 其它属性 => attrId
     */
    private void applyFilters() {
        // These values are sent when nothing is picked: empty price scope, brand 0, and attr and
        // spec lists that become "0".
        String priceScope = "";
        int brandId = 0;
        StringBuilder attrIds = new StringBuilder();
        StringBuilder specIds = new StringBuilder();
        for (FilterModel filter : filterModels) {
            if (filter.values == null) {
                continue;
            }
            for (ValuesModel value : filter.values) {
                if (!value.isSelect) {
                    continue;
                }
                // A later selected price or brand value overwrites an earlier one, while other
                // groups collect all ids comma-separated; for example, attribute picks 5 and 9
                // give "5,9".
                if (filter.filterId == -1) {
                    priceScope = value.valueName;
                } else if (filter.filterId == -2) {
                    brandId = value.valueId;
                } else {
                    StringBuilder ids = filter.isSaleProp ? specIds : attrIds;
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(value.valueId);
                }
            }
        }

        // Paging and drawer fields of the host are read and written directly, so this works only
        // while hosted in SearchResultActivity.
        SearchResultActivity activity = (SearchResultActivity) getActivity();
        // A new filter starts again from page one, also when the drawer was opened by a swipe.
        activity.pageNo = SearchResultActivity.PAGE_FIRST;
        // PageScrollListener's static page counter is reset too, because its scroll handler
        // compares and advances that counter on its own, apart from the activity's pageNo.
        PageScrollListener.currentPage = SearchResultActivity.PAGE_FIRST;
        // 不重置筛选条件, 抽屉里保留所选的值
        if (activity.resultType == SearchResultActivity.RESULT_TYPE_CATEGORY) {
            // Category results take all four parameters; keyword search receives only the price
            // scope, so brand and attribute picks do not reach getGoodsSearchList.
            activity.getCategoryGoodsList(priceScope, brandId,
                    attrIds.length() > 0 ? attrIds.toString() : "0",
                    specIds.length() > 0 ? specIds.toString() : "0", false);
        } else {
            activity.getGoodsSearchList(priceScope, false);
        }
        activity.mDrawerLayout.closeDrawer(Gravity.END);
    }
}
