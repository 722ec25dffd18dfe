/*
 * Shows call option strings in a RecyclerView, checking the row whose text equals the selected
 * value. Each bind refreshes the row's text, its check state and a click listener that reports the
 * item and position to the delegate manager when one is set.
 */
package com.zalbezo.salesmate.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class CallOptionAdapter extends MultiItemTypeAdapter<String> {

    private String selectedValue;

    public CallOptionAdapter(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final String item = items.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.tvTitle.setText(item);
        // String.valueOf keeps a null item from throwing, and a null selectedValue checks no row.
        if (String.valueOf(item).equals(selectedValue)) {
            viewHolder.tvTitle.setChecked(true);
        } else {
            viewHolder.tvTitle.setChecked(false);
        }
        // A new listener is set on each bind, so it carries the item and position of the row's
        // latest use.
        viewHolder.llContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegateManager != null) {
                    delegateManager.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int viewType) {
        // Every row uses this one layout, whatever view type is asked for.
        return R.layout.r_filter;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_filter_tv_title)
        AppCheckedTextView tvTitle;

        @BindView(R.id.f_filter_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
