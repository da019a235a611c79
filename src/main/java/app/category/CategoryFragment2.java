/*
 * Shows top-level categories in a grid and loads them once through CategoryApi. The category list
 * and an initialized flag survive state saving. onCreateView finds the grid and progress bar.
 * onViewCreated restores saved state and builds an adapter over the same categories list, so
 * clearing it, refilling it and notifying the adapter updates the grid. onResume starts a load
 * until one succeeds and sets the action bar title. Tapping a leaf category opens search results
 * for its id, and any other category replaces the main container with a CategoryFragment for that
 * category, added to the back stack.
 */
package app.category;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.dalderia.mall.module.search.SearchActivity;
import com.dalderia.mall.module.search.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment2 extends AppFragment {
    public static final String TAG = LogUtils.makeLogTag("CategoryFragment");

    private static final String KEY_MAIN_CATEGORY = "main_category";
    private static final String KEY_HAS_INITIALIZED = "has_initialized";

    private GridView gridView;
    /**
     * The adapter holds this same list instance, so changes here are what the grid displays.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private BaseListAdapter<CategoryModel> adapter;
    /**
     * Set only after a successful response, and restored from saved state. While it is false,
     * every onResume triggers another load.
     */
    private boolean initialized;
    /**
     * The in-flight request. It is kept so a new load or onDetach can cancel it.
     */
    private Call call;

    private ContentLoadingProgressBar progressBar;
    private ActionBar actionBar;

    private void loadCategories() {
        progressBar.show();
        // Cancelling any earlier request prevents two responses from both refilling the list.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        // The list update and hiding the progress bar happen in the onPost callbacks. The plain
        // onFailure and onResponse callbacks are left empty.
        call = CategoryApi.get(getActivity()).asyncGetCategoryList(0, new ApiClient2.ResultCallback<List<CategoryModel>>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable t) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                // The activity check skips view work once the fragment is no longer attached. A
                // failure leaves initialized false, so the next onResume retries.
                if (getActivity() != null)
                    hideProgress();
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<List<CategoryModel>> result) {
                if (getActivity() != null) {
                    categories.clear();
                    // Null content leaves the list empty but still marks the load as done, so it
                    // is not repeated.
                    if (result.getContent() != null)
                        categories.addAll(result.getContent());
                    adapter.notifyDataSetChanged();
                    initialized = true;
                    hideProgress();
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<List<CategoryModel>> result) {
            }
        });
    }

    /**
     * Hides the loading bar only while the fragment still has an activity.
     */
    private void hideProgress(){
        if (getActivity() != null)
            progressBar.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_category, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        gridView = (GridView) root.findViewById(R.id.main_category_list);
        progressBar = (ContentLoadingProgressBar) root.findViewById(R.id.main_loading_progress);
        return root;
    }

    @Override
    public void onDetach() {
        // The pending request is cancelled before detaching so no callback arrives for a fragment
        // without an activity.
        ApiClient.cancelCall(call);
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs only before the first successful response or restore, so returning to this
        // tab does not refetch.
        if (!initialized)
            loadCategories();
        // The action bar is fetched from the host activity on the first resume and reused
        // afterwards.
        if (actionBar != null) {
            actionBar.setTitle(R.string.tab_category_title);
        } else {
            actionBar = getBaseActivity().getSupportActionBar();
            actionBar.setTitle(getString(R.string.tab_category_title));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the fetched list together with the flag lets a recreated fragment show the grid
        // without a new request.
        outState.putParcelableArrayList(KEY_MAIN_CATEGORY, categories);
        outState.putBoolean(KEY_HAS_INITIALIZED, initialized);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Restored values replace the list contents in place, because the adapter built below is
        // bound to this same list object.
        if (savedInstanceState != null) {
            ArrayList<CategoryModel> list = savedInstanceState.getParcelableArrayList(KEY_MAIN_CATEGORY);
            if (list != null) {
                categories.clear();
                categories.addAll(list);
            }
            initialized = savedInstanceState.getBoolean(KEY_HAS_INITIALIZED);
        }
        // The adapter is created here, after the restore, so it wraps the restored list. It fills
        // each cell with the category title and icon URL.
        adapter = new BaseListAdapter<CategoryModel>(getActivity(), categories, R.layout.list_item_category_a) {

            @Override
            public void convert(ViewHolder holder, CategoryModel category) {
                holder.setText(R.id.id_category_a_name, category.getTitle());
                holder.setImageByUrl(R.id.id_category_a_bg, category.getIcon());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaf categories have no children, so they go straight to search results. Others
                // open a nested category fragment.
                if (categories.get(position).getLeaf()){
                    Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
                    ComponentName cn = new ComponentName(getActivity(), SearchResultActivity.class);
                    // The search intent is addressed explicitly to SearchResultActivity, with the
                    // result type set to category and the category id attached.
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    searchIntent.setComponent(cn);
                    searchIntent.putExtra("result_key", SearchResultActivity.RESULT_TYPE_CATEGORY);
                    searchIntent.putExtra("category_id_key", adapter.getItem(position).getCid());
                    getActivity().startActivity(searchIntent);
                }
                else {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    // The four animations cover entering, exiting, and the reverse pair used when
                    // the back stack is popped.
                    transaction.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit,
                            R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);
                    Fragment fragment = CategoryFragment.newInstance(categories.get(position).getCid(), categories.get(position).getTitle());
                    transaction.replace(R.id.main_container, fragment);
                    // Adding to the back stack lets Back return to this grid.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }
}
