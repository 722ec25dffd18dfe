/*
 * Shows previously used search terms as tappable rows in the global search list. isForViewType
 * accepts only RECENT_SEARCH items, and convert puts the item's recent search text in the title. A
 * tap on the title sends that item and its position to the adapter's ItemClickListener through
 * onRecentSearchClick.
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

public class RecentSearchDelegate extends AdapterItemProvider<GlobalSearchResult> {

    /**
     * This field is package-private and may be null; when it is null, taps on a recent search do
     * nothing.
     */
    GlobalSearchAdapter.ItemClickListener listener;

    public RecentSearchDelegate(GlobalSearchAdapter adapter, GlobalSearchAdapter.ItemClickListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GlobalSearchResult data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(data.getRecentSearch());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The RECENT_SEARCH ordinal is the view-type number, distinct from those of the header
        // rows and the normal result rows.
        return GlobalSearchRecordType.RECENT_SEARCH.ordinal();
    }

    @Override
    public boolean isForViewType(GlobalSearchResult data) {
        switch (data.getGlobalSearchRecordType()) {
            case RECENT_SEARCH:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_global_search_recent_search;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_global_search_recent_search_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the title text is clickable here, unlike the normal result row, where the whole
            // container is.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // Taps that land while the holder has no adapter position, such as during
                        // removal, are skipped, since getItem would have no valid item to return.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        GlobalSearchResult data = getItem(position);
                        listener.onRecentSearchClick(data, position);
                    }
                }
            });
        }


    }
}
