/*
 * Renders one Filter entry of the custom view filter list and passes taps on it to a
 * FilterSelectionListener. isForViewType claims Filter items, createViewHolder wraps an inflated
 * r_filter row, and convert fills that row on every bind. The row shows the filter name, a check
 * mark when the filter's id matches the id given at construction, and a favourite or non-favourite
 * icon.
 */
package com.zalbezo.salesmate.adapter.customViewFilter.delegates;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.customViewFilter.CustomViewFilterAdapter;
import com.zalbezo.salesmate.adapter.customViewFilter.CustomViewFilterAdapter.FilterSelectionListener;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Filter;

public class CustomViewFilterDelegate extends AdapterItemProvider<Object> {

    /**
     * Id of the chosen filter, kept as text and compared with String.valueOf(filter.getId()); it
     * is set only in the constructor.
     */
    private String selectedId;
    private Context context;
    private FilterSelectionListener listener;

    public CustomViewFilterDelegate(CustomViewFilterAdapter adapter, Context context, String viewFilter, FilterSelectionListener listener) {
        super(adapter);
        this.context = context;
        this.selectedId = viewFilter;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_filter;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isForViewType(Object o) {
        if (o instanceof Filter) return true;
        return false;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position) {
        Filter filter = (Filter) item;
        ViewHolder vHolder = (ViewHolder) holder;
        vHolder.tvTitle.setText(filter.getName());

        // A match shows the check mark; for example, id 42 becomes "42" and matches a selectedId
        // of "42". A null selectedId never matches. Both branches set visibility because holders
        // are reused, and INVISIBLE hides the mark but keeps its space.
        if (String.valueOf(filter.getId()).equals(selectedId))
            vHolder.ivSelected.setVisibility(View.VISIBLE);
        else
            vHolder.ivSelected.setVisibility(View.INVISIBLE);

        if (filter.isFavorite())
            vHolder.ivFavorite.setImageResource(R.drawable.ic_favourites);
        else
            vHolder.ivFavorite.setImageResource(R.drawable.ic_unfavourites);

        // Listeners are replaced on every bind and capture this call's filter and position, so a
        // tap reports the values from the last bind. A tap on the row container goes to
        // onItemClick.
        vHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(filter, position);
                }
            }
        });

        // A tap on the favourite icon goes to onFilterSelected instead, with its arguments in the
        // order position, filter.
        vHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFilterSelected(position, filter);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * ButterKnife.bind fills the four annotated fields from the row once, when the holder is
     * created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_filter_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_filter_iv_favorite)
        AppCompatImageView ivFavorite;
        @BindView(R.id.r_filter_iv_selected)
        AppCompatImageView ivSelected;
        @BindView(R.id.r_filter_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
