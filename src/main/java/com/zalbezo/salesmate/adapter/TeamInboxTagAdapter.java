/*
 * Shows a list of TeamInboxTag items, each in a TeamInboxTagView, and reports a tap on a tag to
 * the adapter's delegateManager with the tapped item and its position. Each holder binds its view
 * and click listener once; bindItem only hands the view the tag for the current position.
 */
package com.zalbezo.salesmate.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.TeamInboxTagView;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

public class TeamInboxTagAdapter extends MultiItemTypeAdapter<TeamInboxTag> {

    @Override
    public int getItemViewType2(int position) {
        // Every position uses the same layout, so createViewHolder can ignore viewType.
        return R.layout.r_team_inbox_v_tag;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TeamInboxTag tag = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.teamInboxTagView.setTag(tag);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_team_inbox_tag_v_tag)
        TeamInboxTagView teamInboxTagView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            teamInboxTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a delegate the tap is ignored and no position lookup happens.
                    if (delegateManager != null) {
                        int adapterPosition = getAdapterPosition();
                        // NO_POSITION means the holder is detached or its position is not yet
                        // settled after a data change, and using it as an index into items would
                        // throw.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TeamInboxTag item = items.get(adapterPosition);
                        delegateManager.onItemClick(item, adapterPosition);
                    }
                }
            });
        }
    }
}
