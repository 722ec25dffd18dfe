/*
 * Shows a list of string labels as checkable rows, with at most one row checked at a time. The
 * selection is a single index shared by bindItem, the row click handler and the public setters,
 * and -1 means nothing is selected. Every change to it calls notifyDataSetChanged, so the
 * previously checked row is rebound and unchecked.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class DurationAdapter extends MultiItemTypeAdapter<String> {

    /**
     * Index into items of the checked row, or -1 for none.
     */
    int selectedPosition = -1;

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String label = items.get(position);
        // Both branches set the state because holders are recycled, and a reused row would
        // otherwise keep its old check.
        if (position == selectedPosition)
            viewHolder.tvCheckedTextView.setChecked(true);
        else
            viewHolder.tvCheckedTextView.setChecked(false);
        viewHolder.tvCheckedTextView.setText(label);

    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_duration;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Ignores -1, so deselecting has to go through clearSelection.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != -1) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole list and keeps the last match, so for labels a, b, a a search for a returns
     * 2; it returns -1 when nothing matches.
     */
    public int findPosition(String item) {
        int pos = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item))
                pos = i;
        }
        return pos;
    }

    public String getSelectedItem() {

        if (selectedPosition != -1)
            return getItem(selectedPosition);

        return "";
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_duration_chk_duration)
        AppCheckedTextView tvCheckedTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition can be NO_POSITION, which is -1, so a tap during a
                    // pending layout leaves nothing selected.
                    selectedPosition = pos;
                    DurationAdapter.this.notifyDataSetChanged();

                }
            });
        }

    }
}
