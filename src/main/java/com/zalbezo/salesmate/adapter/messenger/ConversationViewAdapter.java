/*
 * Shows conversation views as checkable rows, each titled with the title-cased name and the count
 * in parentheses. One row, at a position fixed when the adapter is built, is shown checked. Taps
 * on a row's container are throttled, then the item and its current adapter position go to the
 * base adapter's delegateManager, if one is set.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;

public class ConversationViewAdapter extends MultiItemTypeAdapter<ConversationView> {
    /**
     * This is only set in the constructor, so the check follows a position, not an item.
     */
    private int selectedPosition;

    public ConversationViewAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ConversationView conversationView = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String title = StringUtils.toTitleCase(conversationView.getName());
        // For a count of 4, the text ends in " (4)".
        viewHolder.tvTitle.setText(title + " (" + conversationView.getCount() + ")");
        // The checked state is set on every bind, true or false, so a reused holder does not keep
        // an earlier row's check.
        viewHolder.tvTitle.setChecked(position == selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_conversation_view;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_conversation_view_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_conversation_view_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            llContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (delegateManager != null) {
                        // The position is read when the tap happens, not captured at bind, so it
                        // reflects rows added or removed since then.
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while the holder is not bound to an adapter
                        // position.
                        if (position != RecyclerView.NO_POSITION) {
                            ConversationView conversationView = items.get(position);
                            delegateManager.onItemClick(conversationView, position);
                        }
                    }
                }
            });
        }
    }
}
