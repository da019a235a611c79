/*
 * Shows a product's reviews, filtered by rating through three tabs whose labels carry the
 * positive, neutral and negative counts. Tab callbacks set ratingMode and call loadReviews, which
 * hands the previous call to cancelCall, requests page 1 for that mode, and on success refills the
 * shared reviews list and refreshes the counts. The goods id, list, mode and counts are saved in
 * onSaveInstanceState and restored in onCreate, where a non-empty saved list is shown without a
 * request. currentCall is assigned only in loadReviews, so it always refers to the latest request
 * that loadReviews and onDestroy cancel.
 */
package com.dalderia.mall.module.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.widget.ListView;

import app.adapter2.ReviewAdapter;
import app.api.GoodsApi;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.GoodsReviewListModel;
import com.dalderia.mall.model.PageModel;
import com.dalderia.mall.model.ReviewItemModel;

import java.util.ArrayList;

public class GoodsReviewListActivity extends ToolbarActivity
        implements TabLayout.OnTabSelectedListener {
    public static final String EXTRA_GOODS_ID = "goods_id";

    /**
     * Page size sent with every request; each call in this class asks for page 1.
     */
    private static final int PAGE_SIZE = 20;

    private static final String KEY_GOODS_ID = "goods_id";
    private static final String KEY_REVIEW_LIST = "review_list";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_RATING_MODE = "review_rating_mode";
    private static final String KEY_POSITIVE_COUNT = "positive_count";
    private static final String KEY_NEUTRAL_COUNT = "neutral_count";
    private static final String KEY_NEGATIVE_COUNT = "negative_count";

    private CoordinatorLayout rootLayout;
    private TabLayout tabLayout;
    private ListView listView;
    private ContentLoadingProgressBar loadingProgress;

    private TabLayout.Tab positiveTab;
    private TabLayout.Tab neutralTab;
    private TabLayout.Tab negativeTab;

    private ReviewAdapter adapter;

    private int goodsId;
    /**
     * Starts as REVIEW_RATING_ALL, so the first load after a fresh start is unfiltered while no
     * tab is selected.
     */
    private int ratingMode = GoodsReviewListModel.REVIEW_RATING_ALL;
    /**
     * Counts last shown on the tabs, kept in fields so they survive recreation.
     */
    private int positiveCount;
    private int neutralCount;
    private int negativeCount;

    private Call currentCall;
    /**
     * Backing list shared with the adapter; changed in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<ReviewItemModel> reviews = new ArrayList<>(0);

    public static void start(@NonNull Activity activity, int goodsId) {
        Intent intent = new Intent(activity, GoodsReviewListActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity context.
     */
    public static void start(@NonNull Context context, int goodsId) {
        Intent intent = new Intent(context, GoodsReviewListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_review_list);

        initToolbar();

        rootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        listView = (ListView) findViewById(R.id.list);
        loadingProgress =
                (ContentLoadingProgressBar) findViewById(R.id.loading_progress);

        positiveTab = tabLayout.newTab();
        neutralTab = tabLayout.newTab();
        negativeTab = tabLayout.newTab();

        // Tabs are added unselected and before the listener is set, so building them starts no
        // load.
        tabLayout.addTab(positiveTab, false);
        tabLayout.addTab(neutralTab, false);
        tabLayout.addTab(negativeTab, false);
        tabLayout.setOnTabSelectedListener(this);

        adapter = new ReviewAdapter(this, reviews);
        listView.setAdapter(adapter);

        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getInt(KEY_GOODS_ID);
            ratingMode = savedInstanceState.getInt(KEY_RATING_MODE);

            positiveCount = savedInstanceState.getInt(KEY_POSITIVE_COUNT);
            neutralCount = savedInstanceState.getInt(KEY_NEUTRAL_COUNT);
            negativeCount = savedInstanceState.getInt(KEY_NEGATIVE_COUNT);
            // Restores the tab labels from the saved counts before any request.
            updateTabCounts(positiveCount, neutralCount, negativeCount);

            ArrayList<ReviewItemModel> parcelableArrayList =
                    savedInstanceState.getParcelableArrayList(KEY_REVIEW_LIST);
            // An empty saved list triggers a fresh load for the saved rating mode.
            if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                reviews.addAll(parcelableArrayList);
                adapter.notifyDataSetChanged();
            } else {
                loadingProgress.show();
                loadReviews(ratingMode, 1);
            }
        } else {
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
            // Labels show zero until a response containing reviews arrives.
            updateTabCounts(0, 0, 0);
            loadingProgress.show();
            loadReviews(ratingMode, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ApiClient.cancelCall(currentCall);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // All restoring happens in onCreate; this override only delegates.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_GOODS_ID, goodsId);
        outState.putParcelableArrayList(KEY_REVIEW_LIST, reviews);
        outState.putInt(KEY_RATING_MODE, ratingMode);

        outState.putInt(KEY_POSITIVE_COUNT, positiveCount);
        outState.putInt(KEY_NEUTRAL_COUNT, neutralCount);
        outState.putInt(KEY_NEGATIVE_COUNT, negativeCount);
    }

    // Rating modes: 3 positive, 2 neutral, 1 negative, 0 all
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab reloads its mode from page 1, which refreshes the current filter; the
        // else branch covers a tab that is not one of the three.
        if (tab == positiveTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_POSITIVE;
        } else if (tab == neutralTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_NEUTRAL;
        } else if (tab == negativeTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_NEGATIVE;
        } else {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_ALL;
        }

        loadReviews(ratingMode, 1);
    }

    /**
     * On a tab switch, TabLayout calls onTabUnselected for the old tab first, so the unfiltered
     * load started there is followed at once by this filtered one, and loadReviews cancels the
     * earlier call.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == positiveTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_POSITIVE;
        } else if (tab == neutralTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_NEUTRAL;
        } else if (tab == negativeTab) {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_NEGATIVE;
        } else {
            ratingMode = GoodsReviewListModel.REVIEW_RATING_ALL;
        }

        loadReviews(ratingMode, 1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Losing the selection falls back to all ratings; during a switch this load is superseded
        // by the one from onTabSelected.
        ratingMode = GoodsReviewListModel.REVIEW_RATING_ALL;
        loadReviews(ratingMode, 1);
    }

    /**
     * The ratingMode parameter shadows the field, and every caller passes the field. Page 1 or
     * lower replaces the list; higher pages append.
     */
    private void loadReviews(int ratingMode, final int page) {
        // The previous call is cancelled before a new one starts, so a slow reply for the old tab
        // should not overwrite the new tab's list; that call's failure is filtered below.
        ApiClient.cancelCall(currentCall);

        currentCall =
                GoodsApi.get(this).asyncGetGoodsReviewList(
                        goodsId, ratingMode, page, PAGE_SIZE,
                        new ApiClient2.SimpleResponseCallback<GoodsReviewListModel>() {
                            @Override
                            public void onPostFailure(
                                    @NonNull Request request, Throwable tr) {
                                if (!isDestroyed()) {
                                    loadingProgress.hide();

                                    // A failure whose message is "Canceled" comes from a call
                                    // cancelled in this class and shows no error; a null throwable
                                    // still shows one.
                                    if (tr == null || !"Canceled".equals(tr
                                            .getMessage())) {
                                        Snackbar.make(rootLayout,
                                                R.string.network_error,
                                                Snackbar.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }

                            @Override
                            public void onPostResponse(
                                    @NonNull
                                    ApiResult<GoodsReviewListModel>
                                            response) {
                                GoodsReviewListModel content =
                                        response.getContent();

                                // A reply without content is reported like a network failure.
                                if (!isDestroyed() && content == null) {
                                    loadingProgress.hide();
                                    Snackbar.make(rootLayout,
                                            R.string.network_error,
                                            Snackbar.LENGTH_SHORT)
                                            .show();
                                }

                                if (!isDestroyed() && content != null) {
                                    loadingProgress.hide();

                                    // Starts a fresh list for page 1: switching from positive to
                                    // negative clears the positive reviews before the new page is
                                    // added.
                                    if (page <= 1) {
                                        reviews.clear();
                                    }

                                    PageModel<ReviewItemModel> data =
                                            content.data;
                                    // Counts update only when the page has at least one review; an
                                    // empty page keeps the old labels and, for page 1, leaves the
                                    // list empty.
                                    if (data != null && data.list != null
                                            && data.list.size() > 0) {
                                        updateTabCounts(
                                                content.positiveReviewCount,
                                                content.neutralReviewCount,
                                                content.negativeReviewCount);
                                        reviews.addAll(data.list);
                                    }

                                    // Called even for an empty page, so a cleared list is redrawn.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

    /**
     * Stores the counts in the fields that onSaveInstanceState saves and formats each one into its
     * tab label; for example a positiveCount of 12 is passed as the argument of
     * goods_review_positive_tab_label.
     */
    private void updateTabCounts(int positiveCount, int neutralCount,
            int negativeCount) {
        this.positiveCount = positiveCount;
        this.neutralCount = neutralCount;
        this.negativeCount = negativeCount;
        positiveTab.setText(getString(R.string.goods_review_positive_tab_label,
                positiveCount));
        neutralTab.setText(getString(R.string.goods_review_neutral_tab_label,
                neutralCount));
        negativeTab.setText(getString(R.string.goods_review_negative_tab_label,
                negativeCount));
    }
}
