package com.zalbezo.salesmate.reyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRecyclerView extends FrameLayout {
    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public enum Orientation { VERTICAL, HORIZONTAL, GRID }
    public enum LayoutType { VERTICAL }
    public enum RecyclerViewType { VERTICAL }
    public enum State { EMPTY, NORMAL }
    public enum ViewState { EMPTY, NORMAL }
    public enum ListState { EMPTY, NORMAL }
    public interface OnLoadMoreListener { void onLoadMore(int page); }
}
