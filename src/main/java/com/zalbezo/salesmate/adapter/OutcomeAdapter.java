/*
 * Shows outcome strings as checkable rows, with at most one row checked at a time. The selected
 * index is kept in selectedPosition: a row tap writes it, bindItem reads it to set each row's
 * check mark, and getSelectedItem returns the string at that index.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

/**
 * Adapter that lists outcome options with a single selectable item.
 */
public class OutcomeAdapter extends MultiItemTypeAdapter<String> {

    /**
     * Index of the checked row; -1 means no selection, so every row binds unchecked.
     */
    int selectedPosition = -1;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String message = items.get(position);

        // Both branches set the checked state because holders are reused, so a recycled row must
        // lose a check it showed for an earlier position.
        if (position == selectedPosition) {
            viewHolder.tvCheckedTextView.setChecked(true);
        } else {
            viewHolder.tvCheckedTextView.setChecked(false);
        }
        viewHolder.tvCheckedTextView.setText(message);

    }

    /**
     * Returns an empty string rather than null when nothing is selected.
     */
    public String getSelectedItem() {
        if (selectedPosition != -1)
            return getItem(selectedPosition);
        else
            return "";
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_outcome;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_outcome_chk_duration)
        AppCheckedTextView tvCheckedTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    selectedPosition = position;
                    // Every row is redrawn so the row that was checked before is cleared at the
                    // same time as the tapped row is checked.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
