/*
 * Draws the section heading rows of the global search list. isForViewType accepts only items whose
 * record type is HEADER, and getLayoutId and createViewHolder supply the row. convert writes the
 * item's heading title into it, and header rows take no clicks.
 */
package com.zalbezo.salesmate.adapter.globalSearch.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.globalSearch.GlobalSearchAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.GlobalSearchRecordType;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;

public class HeaderDelegate extends AdapterItemProvider<GlobalSearchResult> {

    public HeaderDelegate(GlobalSearchAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GlobalSearchResult data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(data.getHeadingTitle());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The HEADER ordinal keeps this row type apart from the NORMAL and RECENT_SEARCH rows of
        // the sibling delegates.
        return GlobalSearchRecordType.HEADER.ordinal();
    }

    @Override
    public boolean isForViewType(GlobalSearchResult data) {
        switch (data.getGlobalSearchRecordType()) {
            case HEADER:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_global_search_header;
    }

    /**
     * ButterKnife.bind fills tvTitle from the inflated layout. No click listener is set, so header
     * rows are display-only.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_global_search_header_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
