/*
 * Shows a multi-select list of team inbox tags, each row with a color swatch and a checkable
 * title. bindItem draws a row from its Selectable wrapper's value and selected flag. Tapping a row
 * flips the flag, redraws that row through notifyItemChanged and then tells delegateManager, if
 * one is set. The selection lives on the wrapped items rather than in the views, so recycled rows
 * show the right state.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

/**
 * Selectable tag list. isSelected() on each item is read as the selected flag, and
 * setSelected writes it.
 */
public class TeamInboxTagsAdapter extends MultiItemTypeAdapter<Selectable<TeamInboxTag>> {

    /**
     * Used only to resolve the fallback swatch color.
     */
    private Context context;

    public TeamInboxTagsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_team_inbox_tag;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TeamInboxTag inboxTag = items.get(position).getValue();
        int tagColor;
        // A non-empty color string goes to Color.parseColor, so "#FF8800" gives an opaque orange;
        // null or "" falls back to the default tag color resource.
        if (inboxTag.getColor() != null && !inboxTag.getColor().equals("")) {
            tagColor = Color.parseColor(inboxTag.getColor());
        } else {
            tagColor = ContextCompat.getColor(context, R.color.default_team_inbox_tag_color);
        }
        viewHolder.tvTitle.setText(inboxTag.getTag());
        viewHolder.ivTagColor.setBackgroundColor(tagColor);
        // The check state is set on every bind, so a recycled row never keeps the previous item's
        // state.
        boolean selected = this.items.get(position).isSelected();
        viewHolder.tvTitle.setChecked(selected);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_team_inbox_tag_tv_title)
        AppCheckedTextView tvTitle;

        @BindView(R.id.r_team_inbox_tag_iv_tag_color)
        RoundedImageView ivTagColor;

        @BindView(R.id.r_team_inbox_tag_rl_container)
        RelativeLayout rlContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Selectable<TeamInboxTag> item = items.get(adapterPosition);
                    // The flag is toggled before notifyItemChanged, so the rebind draws the title
                    // with the new check state before the delegate sees the item.
                    item.setSelected(!item.isSelected());
                    notifyItemChanged(adapterPosition);
                    // The selection changes even without a delegate; only the callback is skipped.
                    if (delegateManager != null) {
                        delegateManager.onItemClick(item, adapterPosition);
                    }
                }
            });
        }
    }
}
