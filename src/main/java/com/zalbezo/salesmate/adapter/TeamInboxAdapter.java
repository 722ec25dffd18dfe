/*
 * Shows team inbox email conversations as one row type, with multi-selection and bulk updates by
 * conversation id. On every bind the row view receives the shared inbox list and the selected
 * folder, so values set later appear only after rows are bound again. Selection is kept in a
 * SparseBooleanArray keyed by position and is toggled through the initials image. That happens by
 * tapping the image, by long-pressing the row, or by tapping the row while anything is checked.
 * With nothing checked, a row tap goes to the base class delegate manager.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.TeamInboxConversationRowView;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamInboxAdapter extends MultiItemTypeAdapter<TeamInboxEmailConversation> {
    private Context context;
    /**
     * Maps position to checked flag, and positions never toggled read as unchecked.
     */
    private SparseBooleanArray checkedItems;
    private SelectionListener listener;
    private List<TeamInbox> inboxes;
    private TeamInboxFolder folder;

    public TeamInboxAdapter(Context context) {
        this.context = context;
        checkedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_team_inbox_conversation;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final TeamInboxEmailConversation conversation = items.get(position);

        final boolean isChecked = checkedItems.get(position, false);
        // Inboxes and folder are passed before bindConversation on every bind. Each is null until
        // its setter has run.
        viewHolder.vConversation.setTeamInboxes(getInboxes());
        viewHolder.vConversation.setSelectedTeamInboxFolder(getFolder());
        viewHolder.vConversation.bindConversation(conversation, isChecked);

        if (isChecked) {
            // Checked rows get the light blue rounded background. Unchecked rows have it cleared,
            // which also resets recycled rows.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_rounded_corner);
            viewHolder.vConversation.setBackground(drawable);
        } else {
            viewHolder.vConversation.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public TeamInboxFolder getFolder() {
        return folder;
    }

    public void setFolder(TeamInboxFolder folder) {
        this.folder = folder;
    }

    public List<TeamInbox> getInboxes() {
        return inboxes;
    }

    public void setInboxes(List<TeamInbox> inboxes) {
        this.inboxes = inboxes;
    }

    /**
     * Counts only positions inside the current items, so keys past the end are not counted.
     */
    private int getCheckedCount() {
        int checked = 0;
        for (int i = 0; i < items.size(); i++) {
            if (checkedItems.get(i, false)) {
                checked++;
            }
        }
        return checked;
    }

    public void setDataChangeListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Collects conversation ids, not positions, in list order. For example, checks at 3 and 1 give
     * [id of 1, id of 3].
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TeamInboxEmailConversation item = items.get(i);
            if (checkedItems.get(i, false)) {
                ids.add(item.getConversationId());
            }
        }
        return ids;
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException. The selection map
     * keeps its position keys.
     */
    public void removeByIds(List<String> ids) {
        Iterator<TeamInboxEmailConversation> i = items.iterator();
        while (i.hasNext()) {
            TeamInboxEmailConversation convo = i.next();
            if (ids.contains(convo.getConversationId())) {
                i.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the read flag on each conversation whose id is in ids, then redraws all rows. Ids that
     * match no conversation are ignored.
     */
    public void markRead(List<String> ids, boolean read) {
        for (TeamInboxEmailConversation conversation : items) {
            if (ids.contains(conversation.getConversationId())) {
                conversation.setRead(read);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            checkedItems.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every entry but does not notify, so rows keep any highlight until they are bound
     * again.
     */
    public void resetSelection() {
        checkedItems.clear();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_team_inbox_conversation_v_team_inbox_conversation)
        TeamInboxConversationRowView vConversation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            vConversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row tap does nothing when no delegate manager is set, even while
                    // conversations are checked.
                    if (delegateManager != null) {
                        final int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }

                        TeamInboxEmailConversation item = getItem(pos);

                        // While conversations are selected, a tap toggles selection instead of opening one
                        if (getCheckedCount() == 0) {
                            delegateManager.onItemClick(item, pos);
                        } else {
                            // Sends the tap through the initials click handler so that toggling
                            // has a single code path.
                            vConversation.getInitialsImageView().performClick();
                        }

                    }
                }
            });

            vConversation.getInitialsImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Without a selection listener this click does nothing, so selection cannot
                    // start.
                    if (listener != null) {
                        // Flips this position and reports the new total. It then redraws all rows
                        // so the highlights and the tap behaviour stay in step.
                        checkedItems.put(pos, !checkedItems.get(pos, false));
                        listener.onSelectionChanged(getCheckedCount());
                        notifyDataSetChanged();
                    }
                }
            });

            vConversation.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press toggles selection through the initials handler. It returns true
                    // so that no ordinary click follows.
                    vConversation.getInitialsImageView().performClick();
                    return true;
                }
            });
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int selected);
    }

}
