/*
 * Lists text message types as a RecyclerView list, marking the currently selected one with a check
 * mark. The selection is a plain string compared case-insensitively with each item's result text.
 * A tap on a row's container passes the item and position to the inherited delegateManager. A tap
 * does not change the selection itself; setSelectedValue must be called, which redraws all rows.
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
import com.zalbezo.salesmate.webservices.models.TextMessagesType;

public class TextMessageTypeAdapter extends MultiItemTypeAdapter<TextMessagesType> {

    /**
     * Starts empty so no row is checked at first. It must stay non-null, because bindItem calls
     * equalsIgnoreCase on it.
     */
    private String selectedValue = "";

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String type = items.get(position).getResult();
        viewHolder.tvTitle.setText(type);
        // Case is ignored, so a selection of "sms" checks a row showing "SMS".
        if (selectedValue.equalsIgnoreCase(type)) {
            viewHolder.tvTitle.setCheckMarkDrawable(R.drawable.ic_check_blue);
        } else
            viewHolder.tvTitle.setCheckMarkDrawable(null);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        // Rebinds every row so the old check mark is removed and the new one drawn.
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    @Override
    public int getItemViewType2(int position) {
        // Only one row type; the layout id is returned as the view type.
        return R.layout.r_text_message_type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_text_message_type_ll_container)
        LinearLayout llContainer;

        @BindView(R.id.r_text_message_type_tv_title)
        AppCheckedTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole container is the click target, not just the title.
            llContainer.setOnClickListener(v -> {
                if (delegateManager != null) {
                    // Looked up at click time so the item matches the row's current position.
                    int position = getAdapterPosition();
                    // Skips taps on rows that are being removed or not yet placed.
                    if (position == RecyclerView.NO_POSITION) return;
                    TextMessagesType timeBucketModel = items.get(position);
                    delegateManager.onItemClick(timeBucketModel, position);
                }
            });
        }
    }
}
