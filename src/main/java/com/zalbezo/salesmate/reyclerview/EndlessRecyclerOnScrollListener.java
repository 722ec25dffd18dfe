/*
 * Scroll listener that asks for the next page when the list nears its end. Each onScrolled reads
 * the child count, the total item count and the first visible position from whichever layout
 * manager the constructor received. A load is requested once, and further requests wait until the
 * total grows past previousTotal. Callers set the listener and optionally the starting page and
 * threshold, and call reset when the data is replaced.
 */
package com.zalbezo.salesmate.reyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "c";

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.

    private int startingPageIndex = 0;
    private int currentPage = 0;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Only one of the two managers is set per instance, and the helpers check the linear one
     * first.
     */
    public EndlessRecyclerOnScrollListener(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);             // Called whenever we need to load more data.
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * With no layout manager, both this and getTotalItemCount return 0.
     */
    private int getFirstVisibleItem() {
        int firstVisibleItem = 0;
        if (linearLayoutManager != null) {
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (gridLayoutManager != null) {
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    private int getTotalItemCount() {
        int totalItemCount = 0;
        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
        } else if (gridLayoutManager != null) {
            totalItemCount = gridLayoutManager.getItemCount();
        }
        return totalItemCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    int visibleItemCount, totalItemCount, firstVisibleItem;

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        visibleItemCount = view.getChildCount();
        totalItemCount = getTotalItemCount();
        firstVisibleItem = getFirstVisibleItem();

        // A growing total means the requested page arrived, so loading is cleared and the new
        // total becomes the mark for the next page. Since loading starts true, nothing is
        // requested until the first items arrive.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        synchronized (this) {
            // Example with threshold 5: 40 items, 10 children shown and first visible 26 give 40 -
            // 10 = 30 <= 31, so page currentPage+1 is requested and loading stays true until the
            // total exceeds 40.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                currentPage++;
                if (null != onLoadMoreListener) {
                    onLoadMoreListener.onLoadMore(currentPage);
                }
                loading = true;
            }
        }


    }

    /**
     * previousTotal should be the item count the caller now has; passing isLoadingMore as true
     * makes the listener wait for that count to grow before it asks again.
     */
    public void reset(int previousTotal, boolean isLoadingMore) {
        currentPage = startingPageIndex;
        this.previousTotal = previousTotal;
        loading = isLoadingMore;
    }

    /**
     * Also moves currentPage, so the first request asks for startingPageIndex + 1.
     */
    public void setStartingPageIndex(int startingPageIndex) {
        this.startingPageIndex = startingPageIndex;
        this.currentPage = startingPageIndex;
    }

    public void setVisibleThreshold(int visibleThreshold) {

        this.visibleThreshold = visibleThreshold;
    }


}
