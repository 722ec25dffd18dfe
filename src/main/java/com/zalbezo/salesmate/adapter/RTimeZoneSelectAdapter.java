/*
 * Lists time zones by title, filters them by a search query, and reports a tapped title to the
 * delegate. Filtering copies from originalItems into a new list, while binding and clicks read
 * items by adapter position. The click handler sits on the title view itself, so only taps on that
 * view are reported.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.FilterableAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TimeZoneSelect;

import java.util.ArrayList;
import java.util.List;

public class RTimeZoneSelectAdapter extends FilterableAdapter<TimeZoneSelect> {

    @Override
    public List<TimeZoneSelect> filterItems(String query) {
        List<TimeZoneSelect> timeZones = new ArrayList<>();
        if (!query.equals("")) {
            for (int i = 0; i < originalItems.size(); i++) {
                TimeZoneSelect timeZone = originalItems.get(i);
                if (matches(timeZone.getTitle().toLowerCase(), query)) {
                    timeZones.add(timeZone);
                }
            }
        } else {
            timeZones.addAll(originalItems);
        }
        return timeZones;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TimeZoneSelect timeZone = items.get(position);
        viewHolder.tvTitle.setText(timeZone.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_timezone_select;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timezone_select_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvTitle.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // Dropping taps at NO_POSITION keeps items.get from being called with
                        // minus one while the row is being removed.
                        if (position == RecyclerView.NO_POSITION) return;
                        TimeZoneSelect item = items.get(position);
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
