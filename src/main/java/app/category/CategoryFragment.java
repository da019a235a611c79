/*
 * Shows the child categories of one category id in a grid and lets the user drill down through
 * them. The constructor arguments from newInstance are read in onCreate, the views are bound in
 * onCreateView, and onViewCreated attaches the adapter and restores saved items. onResume then
 * fetches the list unless the initialized flag is already true, and onDetach cancels the last
 * request. Tapping a leaf starts the search result screen for that category. Tapping any other
 * item replaces this fragment with a new instance for the child and puts it on the back stack, so
 * Back returns here.
 */
package app.category;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.api.CategoryApi;

import app.util3.LogUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.CategoryModel;
import com.dalderia.mall.module.search.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends AppFragment {
    public static final String TAG = LogUtils.makeLogTag("CategoryFragment");

    /**
     * Bundle key for the loaded list; onSaveInstanceState writes it and onViewCreated reads it
     * back.
     */
    public static final String CATEGORY_CONTENT_KEY = "category_content";
    /**
     * Bundle key for the initialized flag, so a restored fragment that had already loaded does not
     * fetch again.
     */
    private static final String HAS_INITIALIZED_KEY = "has_initialized";

    /**
     * Changed in place and never reassigned, followed by notifyDataSetChanged; the click handler
     * indexes it by grid position.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private BaseListAdapter<CategoryModel> adapter;

    private ContentLoadingProgressBar progressBar;
    /**
     * Set true only by a successful response, or by restored state; onResume loads while it is
     * false.
     */
    private boolean initialized;
    private GridView gridView;

    /**
     * Latest request, kept so a newer load or onDetach can cancel it.
     */
    private Call call;

    private int categoryId;
    private String title;
    public static final String ARG_CATEGORY_ID = "arg_category_id";
    public static final String ARG_SHOW_TITLE = "arg_show_title";

    /**
     * Shows the spinner and cancels an unfinished earlier request, so only the newest response
     * refills the grid, then requests the children of categoryId.
     */
    private void loadCategories() {
        progressBar.show();

        if (call != null && !call.isCanceled()) {
            call.cancel();
        }

        // The onResponse and onFailure hooks are left empty; the list and the spinner are updated
        // only in onPostResponse and onPostFailure.
        call = CategoryApi.get(getActivity()).asyncGetCategoryList(categoryId, new ApiClient2.ResultCallback<List<CategoryModel>>() {
            @Override
            public void onResponse(@NonNull ApiResult<List<CategoryModel>> result) {
            }

            @Override
            public void onFailure(@NonNull Request request, Throwable e) {
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<List<CategoryModel>> result) {
                // A response can arrive after the fragment is detached, when getActivity is null,
                // so nothing is touched then.
                if (getActivity() == null) {
                    return;
                }
                // The old items are cleared first, so a null content leaves an empty grid rather
                // than stale items.
                categories.clear();
                if (result.getContent() != null) {
                    categories.addAll(result.getContent());
                }
                adapter.notifyDataSetChanged();
                hideProgress();
                // Set even for an empty result, so onResume will not retry; a failure leaves it
                // false and the next onResume loads again.
                initialized = true;
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                if (getActivity() == null) {
                    return;
                }
                // A failure only stops the spinner; the grid keeps whatever it showed before.
                hideProgress();
            }
        });
    }

    private void hideProgress() {
        if (getActivity() != null) {
            progressBar.hide();
        }
    }

    /**
     * Puts the id and title in the arguments bundle, which onCreate reads back and which survives
     * recreation of the fragment.
     */
    public static CategoryFragment newInstance(int id, String title) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CATEGORY_ID, id);
        bundle.putString(ARG_SHOW_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Without arguments, categoryId stays 0 and title stays null.
        if (bundle != null) {
            categoryId = bundle.getInt(ARG_CATEGORY_ID);
            title = bundle.getString(ARG_SHOW_TITLE);
        }
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null){
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 分类页面的菜单
        inflater.inflate(R.menu.menu_category, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_b, container, false);
        gridView = (GridView) view.findViewById(R.id.main_category_list);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.main_loading_progress);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The leaf flag of the tapped item picks between starting the search screen and
                // drilling into the child category.
                if (categories.get(position).getLeaf()) {

                    ComponentName componentName = new ComponentName(getActivity(), SearchResultActivity.class);
                    Intent intent = new Intent(Intent.ACTION_SEARCH);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);

                    // The search screen receives the category result type and the tapped
                    // category's cid.
                    intent.putExtra("result_key", SearchResultActivity.RESULT_TYPE_CATEGORY);
                    intent.putExtra("category_id_key", adapter.getItem(position).getCid());
                    getActivity().startActivity(intent);

                } else {
                    // Opens a new instance of this fragment for the tapped child, using its cid
                    // and title, in main_container.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit, R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);
                    transaction.replace(R.id.main_container, CategoryFragment.newInstance(categories.get(position).getCid(), categories.get(position).getTitle()));
                    // Putting the transaction on the back stack lets Back return to this level,
                    // where onResume sets the title again.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        // Cancels the last request before detaching; the getActivity checks in the callbacks cover
        // any response that still arrives.
        ApiClient.cancelCall(call);
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Not initialized means first display, an earlier failure, or restored state that had not
        // loaded.
        super.onResume();
        // Relabels the action bar when this page returns from the back stack.
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        if (!initialized) {
            loadCategories();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved as a parcelable list, so CategoryModel must be Parcelable.
        state.putParcelableArrayList(CATEGORY_CONTENT_KEY, categories);
        state.putBoolean(HAS_INITIALIZED_KEY, initialized);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built once per fragment and kept when the view is recreated, for example
        // when coming back from the back stack.
        if (adapter == null) {
            adapter = new BaseListAdapter<CategoryModel>(getActivity(), categories, R.layout.list_item_category_b) {
                @Override
                public void convert(ViewHolder holder, CategoryModel item) {
                    holder.setText(R.id.id_category_b_name, item.getTitle());
                    holder.setImageByUrl(R.id.id_category_b_bg, item.getIcon());
                }
            };
        }

        // Set every time, because onCreateView inflates a new GridView.
        gridView.setAdapter(adapter);

        // onViewCreated runs before onResume, so restoring the list and the flag here keeps
        // onResume from fetching data that was already shown.
        if (savedInstanceState != null) {
            ArrayList<CategoryModel> cachedItems = savedInstanceState.getParcelableArrayList(CATEGORY_CONTENT_KEY);
            if (cachedItems != null) {
                categories.clear();
                categories.addAll(cachedItems);
                adapter.notifyDataSetChanged();
            }
            initialized = savedInstanceState.getBoolean(HAS_INITIALIZED_KEY);
        }
    }
}
