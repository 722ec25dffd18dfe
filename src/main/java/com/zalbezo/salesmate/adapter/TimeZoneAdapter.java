/*
 * Lists TimeZone items as name and offset rows, filters them by name, and forwards row taps to
 * delegateManager. filterItems builds the visible list from originalItems, while binding and
 * clicks read items by position. Each holder reads its adapter position at tap time, so a row
 * whose position is pending is ignored.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.FilterableAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends FilterableAdapter<TimeZone> {

    /**
     * Empty input returns a new list with every original item. Otherwise only items whose
     * lowercased name passes matches are kept, in their original order. The input text itself is
     * passed to matches unchanged, and it must be non-null.
     */
    @Override
    public List<TimeZone> filterItems(String inputString) {
        List<TimeZone> tempItems = new ArrayList<>();

        if (!inputString.equals("")) {
            for (int i = 0; i < originalItems.size(); i++) {
                TimeZone item = originalItems.get(i);
                if (matches(item.getName().toLowerCase(), inputString)) {
                    tempItems.add(item);
                }
            }
        } else {
            tempItems.addAll(originalItems);
        }

        return tempItems;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TimeZoneAdapter.ViewHolder viewHolder = (TimeZoneAdapter.ViewHolder) holder;

        // Position indexes items, the list currently shown, not originalItems.
        TimeZone item = items.get(position);

        viewHolder.tvName.setText(item.getName());
        viewHolder.tvOffSet.setText(item.getOffset());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Every position returns the same row layout id.
     */
    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_timezone;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_timezone_tv_name)
        AppTextView tvName;

        @BindView(R.id.r_timezone_tv_offset)
        AppTextView tvOffSet;

        public ViewHolder(View ittemView) {
            super(ittemView);
            ButterKnife.bind(this, ittemView);

            // Taps are forwarded only when delegateManager is set. They are dropped when the
            // holder has no adapter position.
            ittemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int index = getAdapterPosition();
                        if (index == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TimeZone item = items.get(index);
                        delegateManager.onItemClick(item, index);
                    }
                }
            });
        }
    }
}
