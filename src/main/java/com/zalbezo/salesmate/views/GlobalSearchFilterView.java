/*
 * Shows a global search header with the current filter text and a line saying whether results
 * cover only the user's records or all records. The constructor inflates v_global_search_filter
 * into this layout and binds both text views, so the setters can be called right after
 * construction.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class GlobalSearchFilterView extends RelativeLayout {
    @BindView(R.id.v_global_search_filter_tv_current_filter)
    AppTextView tvCurrentFilter;
    @BindView(R.id.v_global_search_filter_tv_my_record)
    AppTextView tvMyRecord;

    public GlobalSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_global_search_filter, this, true);

        // Binding must come after the inflate, since the lookups need the inflated children.
        ButterKnife.bind(this);

    }

    public void setFilterText(String message) {
        tvCurrentFilter.setText(message);
    }

    /**
     * true picks the only-my-records string resource, false the all-records one.
     */
    public void setOnlyMyRecord(boolean isOnlyMyRecord) {
        if (isOnlyMyRecord) {
            tvMyRecord.setText(R.string.v_global_search_filter_only_my_record);
        } else {
            tvMyRecord.setText(R.string.v_global_search_filter_all_record);
        }
    }


}
