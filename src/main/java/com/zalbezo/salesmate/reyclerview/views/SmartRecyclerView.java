package com.zalbezo.salesmate.reyclerview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.reyclerview.EndlessRecyclerOnScrollListener;

/**
 * The app's list view: a RecyclerView that sets up its own layout manager (vertical, horizontal
 * or grid), shows an empty state through the RecyclerStateView given to setStateView, and asks
 * for further pages while the user scrolls (EndlessRecyclerOnScrollListener).
 */
public class SmartRecyclerView extends RecyclerView {

    /**
     * The layout of the items. The other enums below are the names some screens use for it.
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL, GRID
    }

    public enum LayoutType {
        VERTICAL, HORIZONTAL
    }

    public enum RecyclerViewType {
        VERTICAL, HORIZONTAL
    }

    /**
     * EMPTY shows the state view in place of the list; NORMAL shows the list. The other enums
     * below are the names some screens use for it.
     */
    public enum State {
        EMPTY, NORMAL
    }

    public enum State2 {
        EMPTY, NORMAL
    }

    public enum ViewState {
        EMPTY, NORMAL
    }

    public enum ListState {
        EMPTY, NORMAL
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    private RecyclerStateView stateView;
    private EndlessRecyclerOnScrollListener loadMoreListener;

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* ------------------------------------------------------------------ layout */

    public void setRecyclerViewType(Orientation orientation) {
        setOrientation(orientation, false);
    }

    public void setRecyclerViewType(LayoutType layoutType) {
        setRecyclerViewType(layoutType == LayoutType.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL);
    }

    public void setRecyclerViewType(RecyclerViewType type) {
        setRecyclerViewType(type == RecyclerViewType.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL);
    }

    /**
     * GRID uses spanCount columns; the linear layouts ignore it.
     */
    public void setRecyclerViewType(Orientation orientation, int spanCount, boolean reverseLayout) {
        if (orientation == Orientation.GRID) {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, reverseLayout));
        } else {
            setOrientation(orientation, reverseLayout);
        }
    }

    public void setLayoutType(Orientation orientation, int spanCount, boolean reverseLayout) {
        setRecyclerViewType(orientation, spanCount, reverseLayout);
    }

    /**
     * A linear layout in the orientation (GRID counts as vertical here), optionally reversed.
     */
    public void setOrientation(Orientation orientation, boolean reverseLayout) {
        int linearOrientation = orientation == Orientation.HORIZONTAL
                ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
        setLayoutManager(new LinearLayoutManager(getContext(), linearOrientation, reverseLayout));
    }

    public void setLinearLayout(Orientation orientation, boolean reverseLayout) {
        setOrientation(orientation, reverseLayout);
    }

    public void setLayoutOrientation(Orientation orientation, boolean reverseLayout) {
        setOrientation(orientation, reverseLayout);
    }

    /* ------------------------------------------------------------------ empty state */

    /**
     * The view shown in place of the list in the EMPTY state.
     */
    public void setStateView(RecyclerStateView stateView) {
        this.stateView = stateView;
    }

    public void setState(State state) {
        showEmpty(state == State.EMPTY);
    }

    public void setState(State2 state) {
        showEmpty(state == State2.EMPTY);
    }

    public void setState(ViewState state) {
        showEmpty(state == ViewState.EMPTY);
    }

    public void setState(ListState state) {
        showEmpty(state == ListState.EMPTY);
    }

    private void showEmpty(boolean empty) {
        if (stateView != null) {
            stateView.setState(empty ? RecyclerStateView.ViewState.EMPTY : RecyclerStateView.ViewState.NORMAL);
        }
        setVisibility(empty && stateView != null ? GONE : VISIBLE);
    }

    /* ------------------------------------------------------------------ paging */

    /**
     * Calls the listener with the next page number (startingPage + 1, + 2 ...) whenever the list
     * scrolls within visibleThreshold items of its end and the previous page has arrived. Needs
     * the layout manager set first (setRecyclerViewType / setOrientation).
     */
    public void setOnLoadMoreListener(int visibleThreshold, int startingPage, final OnLoadMoreListener listener) {
        if (loadMoreListener != null) {
            removeOnScrollListener(loadMoreListener);
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            loadMoreListener = new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager);
        } else {
            loadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) layoutManager);
        }
        loadMoreListener.setVisibleThreshold(visibleThreshold);
        loadMoreListener.setStartingPageIndex(startingPage);
        loadMoreListener.setOnLoadMoreListener(new EndlessRecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                listener.onLoadMore(page);
            }
        });
        addOnScrollListener(loadMoreListener);
    }

    /*
     * The names some screens use for setOnLoadMoreListener.
     */
    public void enableLoadMore(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void enableGridLoadMore(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void setupPaging(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void setLoadMoreListener(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void setupPagination(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void setupLoadMore(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    public void setPagination(int visibleThreshold, int startingPage, OnLoadMoreListener listener) {
        setOnLoadMoreListener(visibleThreshold, startingPage, listener);
    }

    /**
     * Starts paging again from the starting page, for a list that is loaded anew.
     */
    public void resetLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.reset(0, true);
        }
    }

    public void resetPagination() {
        resetLoadMore();
    }

    public void resetPaging() {
        resetLoadMore();
    }

    public void reset() {
        resetLoadMore();
    }

    /* ------------------------------------------------------------------ positions */

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }

    /**
     * How far the user has got: the number of items up to the last one on screen.
     */
    public int getCurrentlyVisibleItemIndex() {
        return getLastVisiblePosition() + 1;
    }
}
