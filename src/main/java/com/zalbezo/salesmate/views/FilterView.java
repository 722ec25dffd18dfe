/*
 * Builds a header bar from the v_filter layout, binds its child views through ButterKnife and
 * relays taps on the info area, filter icon and sort icon to a single FilterListener. The
 * constructor inflates, binds, then attaches click handlers, in that order, because each step
 * needs the one before it. Callers push state in through setter methods. The record counter and
 * the sort label share one text view, so whichever is set last is what shows.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;

/**
 * Header bar showing the current filter, a record position counter and sort, filter and info
 * buttons. Clicks are forwarded to an optional FilterListener.
 */
public class FilterView extends RelativeLayout {
    /**
     * Read at click time, so it may be set or replaced after construction; while it is null, taps
     * do nothing.
     */
    private FilterListener clickListener;

    public void setIFilterClickListner(FilterListener clickListener) {
        this.clickListener = clickListener;
    }

    @BindView(R.id.v_filter_tv_current_filter)
    AppTextView tvCurrentFilter;
    @BindView(R.id.v_filter_tv_current_record)
    AppTextView tvCurrentRecord;
    @BindView(R.id.v_filter_rl_filter_container)
    RelativeLayout rlFilterContainer;
    @BindView(R.id.v_filter_iv_sorting)
    AppCompatImageView ivSort;
    @BindView(R.id.v_filter_iv_icon)
    AppCompatImageView ivIconFilter;
    @BindView(R.id.v_filter_ll_info)
    LinearLayout llInfo;

    /**
     * This two-argument form is the one used when the view is inflated from XML. Setup runs at
     * once, so the child views are ready when the constructor returns.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so the ids looked up next exist
        // as its children.
        inflater.inflate(R.layout.v_filter, this, true);

        // Must follow the inflate, or the required child lookups fail; must precede
        // bindClickListeners, which dereferences the bound fields.
        ButterKnife.bind(this);

        bindClickListeners();


    }

    private void bindClickListeners() {
        llInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that arrive before any listener is set.
                if (clickListener != null) {
                    clickListener.onInfoClicked();
                }
            }
        });

        ivIconFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onFilterClicked();
                }
            }
        });

        ivSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSortClicked();
                }
            }
        });
    }

    public void setFilterText(String message) {
        tvCurrentFilter.setText(message);
    }

    /**
     * position is zero-based and shown one-based: position 0, totalCount 5, sortBy "Name" gives
     * "1/5(Sort by Name)".
     */
    public void updateRecordCount(int position, int totalCount, String sortBy) {
        position = position + 1;
        if (totalCount > 0) {
            tvCurrentRecord.setVisibility(VISIBLE);
        } else {
            // With no records the counter is hidden, though its text is still updated below.
            tvCurrentRecord.setVisibility(GONE);
        }
        // Formats with the app's stored locale, which decides how the numbers are rendered.
        tvCurrentRecord.setText(String.format(AppPreferences.getInstance().getLocale(), "%d/%d(Sort by %s)", position, totalCount, sortBy));
    }

    /**
     * Shows the sort label on the counter line, e.g. "Sort by Newest".
     */
    public void setSortByText(String sortBy) {
        // Replaces any counter text from updateRecordCount and unhides the view, even if it was
        // hidden for zero records.
        tvCurrentRecord.setVisibility(VISIBLE);
        tvCurrentRecord.setText("Sort by " + sortBy);
    }

    /**
     * Points the sort icon up for ascending and down for descending.
     */
    public void setSortOrder(SortOrder sortOrder) {
        // Any value other than DESCENDING, null included, leaves the icon unrotated.
        ivSort.setRotation(sortOrder == SortOrder.DESCENDING ? 180f : 0f);
    }

    /**
     * Exposes the bound icon so callers can change the view directly.
     */
    public AppCompatImageView getIvIconSort() {
        return ivSort;
    }

    public AppCompatImageView getIvIconFilter() {
        return ivIconFilter;
    }


    /**
     * Each callback is invoked from a click handler on the UI thread, and only when a listener is
     * set.
     */
    public interface FilterListener {
        void onSortClicked();

        void onInfoClicked();

        void onFilterClicked();
    }
}
