/*
 * Tracks paging for a list view: while the user drags, it shows "visible page/total pages" in a
 * text view, and when the list stops with its last row visible and pages remain, it advances
 * currentPage and calls the load-more callback. One instance is held statically, and currentPage
 * and totalPages are public static fields shared with other code. destroyListener clears the
 * instance and resets both counters; until it is called, newInstance keeps returning the old
 * instance with its old view, page size and callback.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.constants.IntentKeys;
import app.util3.LogUtils;

public class PageScrollListener implements AbsListView.OnScrollListener {
    /**
     * Reset value for totalPages; with 0 pages the indicator stays hidden and no load fires, since
     * currentPage 1 < 0 is false.
     */
    public static final int EMPTY_PAGE_COUNT = 0;
    private static PageScrollListener sInstance;
    private static final String TAG = LogUtils.makeLogTag("PageScrollListener");
    /**
     * Starts at 1 in each constructor and in destroyListener, and is raised only by the idle
     * branch of onScrollStateChanged.
     */
    public static int currentPage = 1;
    public static int totalPages = EMPTY_PAGE_COUNT;
    private int visiblePage;
    /**
     * Stays true until the first idle state, so onScroll calls made while the list first lays out
     * never show the indicator.
     */
    private boolean firstScroll = true;
    /**
     * Set on TOUCH_SCROLL and cleared on IDLE; a fling leaves it unchanged, so the indicator stays
     * up during a fling that began with a drag.
     */
    private boolean touchScrolling = false;
    private Handler handler = new Handler();
    /**
     * Cleared for 1.5 seconds after each load request, so that repeated idle events at the bottom
     * do not request the same next page twice.
     */
    private boolean loadEnabled = true;
    private TextView pageIndicator;
    private int pageSize;
    private LoadMoreCallback listener;

    /**
     * Writes the static totalPages, so creating an instance replaces the shared page total.
     */
    private PageScrollListener(TextView pageIndicator, int totalPages, int pageSize, LoadMoreCallback listener) {
        currentPage = 1;
        this.pageIndicator = pageIndicator;
        PageScrollListener.totalPages = totalPages;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    /**
     * Same as the other constructor, but the page size comes from IntentKeys.PAGE_SIZE.
     */
    private PageScrollListener(TextView pageIndicator, int totalPages, LoadMoreCallback listener) {
        currentPage = 1;
        this.pageIndicator = pageIndicator;
        PageScrollListener.totalPages = totalPages;
        this.listener = listener;
        pageSize = IntentKeys.PAGE_SIZE;
    }

    public static void destroyListener() {
        sInstance = null;
        currentPage = 1;
        totalPages = EMPTY_PAGE_COUNT;
    }

    /**
     * The arguments are used only when no instance exists yet; otherwise the existing one is
     * returned as it is.
     */
    public static PageScrollListener newInstance(TextView view, int totalPages, int pageSize, LoadMoreCallback listener) {
        if (sInstance == null) {
            sInstance = new PageScrollListener(view, totalPages, pageSize, listener);
        }
        return sInstance;
    }

    public static PageScrollListener newInstance(TextView view, int totalPages, LoadMoreCallback listener) {
        if (sInstance == null) {
            sInstance = new PageScrollListener(view, totalPages, listener);
        }
        return sInstance;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The page is counted from the last visible item. For example, items 0 to 24 visible with
        // pageSize 20 gives 24 / 20 + 1 = 2. The result is clamped to totalPages so it never reads
        // past the end.
        visiblePage = (firstVisibleItem + visibleItemCount - 1) / pageSize + 1;
        if (visiblePage > totalPages) {
            visiblePage = totalPages;
        }
        // Show the page indicator only while the user drags the list
        if (totalPages > 1 && !firstScroll && touchScrolling) {
            this.pageIndicator.setVisibility(View.VISIBLE);
            this.pageIndicator.bringToFront();
            this.pageIndicator.setText(visiblePage + "/" + totalPages);
        } else {
            this.pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (firstScroll) {
                    firstScroll = false;
                }
                this.pageIndicator.setVisibility(View.GONE);
                touchScrolling = false;
                if (loadEnabled) {
                    // Example: 40 rows, last visible position 39, currentPage 2, totalPages 3, so
                    // currentPage becomes 3 and the callback runs.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && currentPage < totalPages) {
                        currentPage++;
                        if (listener != null) {
                            listener.getNetDataCallBack();
                        }
                        // Block further loads for a short time
                        loadEnabled = false;
                        // The handler was created with the listener, so the re-enable runs on that
                        // thread's looper.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PageScrollListener.this.loadEnabled = true;
                            }
                        }, 1500L);
                        // Leaves the switch at once, skipping the first-position check below.
                        break;
                    }
                    if (view.getFirstVisiblePosition() == 0) {}
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                touchScrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the screen that owns the list.
     */
    public interface LoadMoreCallback {
        void getNetDataCallBack();
    }
}
