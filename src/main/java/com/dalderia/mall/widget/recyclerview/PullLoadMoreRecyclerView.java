/*
 * Stacks a RecyclerView and an empty view in one frame inside a SwipeRefreshLayout. Pulling down
 * calls onRefresh. Scrolling down to the last item calls onLoadMore once and disables pull-down
 * until setPullLoadMoreCompleted clears loadingMore and restores pull-down as pullRefreshEnable
 * says. Callers set a layout through setLinearLayout or setGridLayout, report hasMore, and show or
 * hide the empty view themselves.
 */
package com.dalderia.mall.widget.recyclerview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新, 滚动到底部时加载更多的 RecyclerView, 列表为空时显示空视图 (图片 + 文字).
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout emptyView;
    private final ImageView emptyThumb;
    private final TextView emptyMessage;

    private LoadMoreCallback loadMoreCallback;
    /**
     * False stops load-more triggers; every pull refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True from a load-more trigger until setPullLoadMoreCompleted; it blocks further triggers
     * meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * The caller's pull-down choice, so that finishing a load re-enables pull-down only when it is
     * allowed.
     */
    private boolean pullRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyThumb = new ImageView(context);
        emptyMessage = new TextView(context);
        emptyMessage.setGravity(Gravity.CENTER);
        emptyView.addView(emptyThumb);
        emptyView.addView(emptyMessage);
        emptyView.setVisibility(View.GONE);
        // Added after the list, so when visible it is drawn on top of it.
        content.addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The swipe target is the content frame, so ask the list whether it can still scroll up.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // -1 asks whether the list can still scroll toward its top; only when it cannot
                // may a pull start a refresh.
                return recyclerView.canScrollVertically(-1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refreshed list may load more again, even if an earlier page reported no more.
                hasMore = true;
                if (loadMoreCallback != null) {
                    loadMoreCallback.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Goes on only for a downward scroll with more data, a callback set, and no
                // load-more or refresh running.
                if (dy <= 0 || loadingMore || !hasMore || swipeRefreshLayout.isRefreshing()
                        || loadMoreCallback == null) {
                    return;
                }
                // Both layouts set by this class are LinearLayoutManager instances,
                // GridLayoutManager being a subclass; the list needs one of them.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Fires once the last item shows: with 20 items, when position 19 becomes visible.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadingMore = true;
                    // Stops a pull refresh from starting while the load-more is running.
                    swipeRefreshLayout.setEnabled(false);
                    loadMoreCallback.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** 刷新或加载更多结束 */
    public void setPullLoadMoreCompleted() {
        // Has to be called when a refresh or a load-more ends; until then loadingMore stays true
        // and no further load-more fires.
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(pullRefreshEnable);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setOnPullLoadMoreListener(LoadMoreCallback callback) {
        loadMoreCallback = callback;
    }

    public void setEmptyThumbAndMessage(@DrawableRes int thumbRes, @StringRes int messageRes) {
        emptyThumb.setImageResource(thumbRes);
        emptyMessage.setText(messageRes);
    }

    public void setEmptyVisible() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setEmptyGone() {
        emptyView.setVisibility(View.GONE);
    }

    public interface LoadMoreCallback {
        void onRefresh();

        void onLoadMore();
    }
}
