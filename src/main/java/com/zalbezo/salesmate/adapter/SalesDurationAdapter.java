/*
 * Lists duration strings as checkable rows and checks the one equal to the duration passed to the
 * constructor. Taps are reported to the delegate manager. The holder registers no listener itself;
 * instead, bindItem sets a new listener on the container every time a row is bound, replacing the
 * previous one.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SalesDurationAdapter extends MultiItemTypeAdapter<String> {

    private String selectedDuration;

    public SalesDurationAdapter(String selectedDuration) {
        this.selectedDuration = selectedDuration;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        String duration = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTitle.setText(duration);
        // For a null item, String.valueOf yields the text "null", so equals is never called on
        // null. A null selectedDuration simply matches nothing.
        if (String.valueOf(duration).equals(selectedDuration)) {
            viewHolder.tvTitle.setChecked(true);
        } else {
            viewHolder.tvTitle.setChecked(false);
        }
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegateManager != null) {
                    // The duration and position passed on are the values captured when this row
                    // was last bound.
                    delegateManager.onItemClick(duration, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_sales_duration;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_sales_duration_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_sales_duration_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
