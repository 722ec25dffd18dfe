package com.zalbezo.salesmate.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.EmailThreadRowView;
import com.zalbezo.salesmate.webservices.models.EmailThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thread list with multi-selection. selectedItems is keyed by adapter position, not by thread id,
 * so a selection refers to positions in the current items list.
 */
public class EmailThreadsAdapter extends MultiItemTypeAdapter<EmailThread> {

    private SparseBooleanArray selectedItems;
    private SelectionListener selectionListener;
    private Context context;
    private ActionMode actionMode;

    public EmailThreadsAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Only positions below items.size() are counted; entries stored for higher positions are
     * ignored.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.get(i, false)) {
                count++;
            }
        }
        return count;
    }

    private boolean isNoneSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.get(i, false)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the ids of selected positions in list order, or an empty list when nothing is
     * selected.
     */
    public List<String> getSelectedThreadIds() {
        List<String> threadIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            EmailThread emailThread = items.get(i);
            if (selectedItems.get(i, false)) {
                threadIds.add(emailThread.getThreadId());
            }
        }
        return threadIds;
    }

    /**
     * Drops every thread whose id is in threadIds, then redraws all rows. selectedItems is not
     * touched here.
     */
    public void removeThreads(List<String> threadIds) {
        Iterator<EmailThread> iterator = items.iterator();
        while (iterator.hasNext()) {
            EmailThread next = iterator.next();
            if (threadIds.contains(next.getThreadId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the threads whose id is in threadIds as read and redraws all rows.
     */
    public void markRead(List<String> threadIds) {
        setRead(threadIds, true);
    }

    /**
     * Marks the threads whose id is in threadIds as unread and redraws all rows.
     */
    public void markUnread(List<String> threadIds) {
        setRead(threadIds, false);
    }

    private void setRead(List<String> threadIds, boolean read) {
        for (EmailThread emailThread : items) {
            if (threadIds.contains(emailThread.getThreadId())) {
                emailThread.setRead(read);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        EmailThread emailThread = items.get(position);
        boolean isSelected = selectedItems.get(position, false);
        // A row is drawn in action mode whenever any row is selected. Any change in selection
        // therefore needs a full refresh so that other rows follow.
        if (isNoneSelected()) {
            viewHolder.emailRowView.setActionModeEnable(false);
        } else {
            viewHolder.emailRowView.setActionModeEnable(true);
        }
        viewHolder.emailRowView.bindThread(emailThread, isSelected);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * Writes false for each current position instead of clearing, then refreshes all rows.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedItems.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here; the caller has to refresh the rows.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_email_thread_list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_email_thread)
        EmailThreadRowView emailRowView;

        // item Row
        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            // A long press acts as a tap on the initials image, which toggles this row's
            // selection.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    emailRowView.getInitialsImageView().performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegateManager != null) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        EmailThread emailThread = getItem(adapterPosition);

                        // With nothing selected, a tap opens the thread. Once any row is selected,
                        // taps toggle selection instead.
                        if (getSelectedCount() == 0) {

                            delegateManager.onItemClick(emailThread, adapterPosition);
                        } else if (selectionListener != null) {
                            // toggle the selection state of this item
                            boolean isSelected = selectedItems.get(adapterPosition, false);
                            selectedItems.put(adapterPosition, !isSelected);
                            boolean isSelecteds = selectedItems.get(adapterPosition, false);

                            emailRowView.updateImage(emailThread, isSelecteds);

                            // The listener receives the new total. Zero means the last selected
                            // row was just cleared.
                            selectionListener.onSelectionCountChanged(getSelectedCount());
                        }
                    }
                }
            });

            // Tapping the initials image toggles selection even when nothing is selected yet; this
            // is how selection mode starts.
            emailRowView.getInitialsImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EmailThread emailThread = getItem(adapterPosition);

                    if (selectionListener != null) {
                        // toggle the selection state of this item
                        selectedItems.put(adapterPosition, !selectedItems.get(adapterPosition,
                                false));
                        boolean isSelecteds = selectedItems.get(adapterPosition, false);
                        if (isSelecteds) {
                            emailRowView.updateImage(emailThread, isSelecteds);
                        } else
                            emailRowView.updateImage(emailThread, isSelecteds);
                        selectionListener.onSelectionCountChanged(getSelectedCount());

                    }
                    // Refreshes every row so each one picks up the action-mode state computed in
                    // bindItem.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }
}
