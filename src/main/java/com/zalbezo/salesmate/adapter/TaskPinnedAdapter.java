/*
 * Lists tasks as swipeable rows that support multi-selection, completing, reopening and
 * rescheduling. Selection is kept in a SparseBooleanArray keyed by adapter position. It is toggled
 * by tapping the activity-type icon or long-pressing a row, and once any row is checked a plain
 * tap toggles selection instead of opening the task. bindItem highlights checked rows, shows
 * either the complete or the reopen button based on the task's flag, and turns off swiping while
 * an action mode is set. Every action goes to the TaskActionListener, and the clicks do nothing
 * while no listener is set.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.ActivityRowView;
import com.zalbezo.salesmate.webservices.models.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPinnedAdapter extends SwipeItemAdapter<Task> {
    /**
     * Maps row position to checked state, and positions not present read as unchecked. Keys are
     * list indexes, not task ids.
     */
    private SparseBooleanArray checkedItems;
    private boolean completed;
    /**
     * Only compared with null: a non-null action mode turns off swiping on rows bound after it is
     * set.
     */
    private ActionMode actionMode;
    private Context context;
    private TaskActionListener<Task> listener;

    public TaskPinnedAdapter(Context context) {
        this.context = context;
        checkedItems = new SparseBooleanArray();
    }

    /**
     * Counts checked entries only within the current item range, so keys at or beyond items.size()
     * are ignored. The full scan runs on every selection click.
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

    /**
     * Returns ids in list order. For example, checks at positions 2 and 0 give [id of 0, id of 2].
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Task item = items.get(i);
            if (checkedItems.get(i, false)) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    /**
     * Removes each task whose id is in ids. Removing through the iterator avoids
     * ConcurrentModificationException during the loop, and the selection map is left as it is.
     */
    public void removeByIds(List<String> ids) {
        Iterator<Task> i = items.iterator();
        while (i.hasNext()) {
            Task task = i.next();
            if (ids.contains(task.getId())) {
                i.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes false for each current position instead of clearing the array, then redraws all rows
     * so the highlights disappear.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            checkedItems.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setDataChangeListener(TaskActionListener<Task> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.r_task;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_task_swipe_layout;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Task task = items.get(position);


        // Read from the selection map on every bind because a recycled holder keeps the state of
        // the row it showed before.
        final boolean isChecked = checkedItems.get(position, false);
        viewHolder.activityRowView.setChecked(isChecked);
        viewHolder.activityRowView.setTask(task);

        // Stores the bound task's flag in the shared completed field, so the field holds the value
        // of whichever row was bound last.
        completed = task.isCompleted();
        updateCompleteButtons(viewHolder, completed);

        if (isChecked) {
            // Checked rows get the light blue rounded background. Unchecked rows have it removed,
            // which also resets recycled holders.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_rounded_corner);
            viewHolder.activityRowView.setBackground(drawable);
        } else {
            viewHolder.activityRowView.setBackground(null);
        }


        // Swiping is disabled while an action mode is active
        viewHolder.swipeLayout.setSwipeEnabled(actionMode == null);
    }

    /**
     * Only one of complete and reopen is visible at a time: a completed task offers reopen, and an
     * open task offers complete.
     */
    private void updateCompleteButtons(ViewHolder holder, boolean completed) {
        if (completed) {
            holder.flComplete.setVisibility(View.GONE);
            holder.flReopen.setVisibility(View.VISIBLE);
        } else {
            holder.flComplete.setVisibility(View.VISIBLE);
            holder.flReopen.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the task's flag in place and calls the base class closeItem for that position. It
     * then redraws only that row, which rebinds its buttons.
     */
    public void setTaskCompleted(boolean isCompleted, int position) {
        Task task = items.get(position);
        task.setCompleted(isCompleted);
        closeItem(position);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_task_rl_main)
        RelativeLayout rlContainer;
        @BindView(R.id.r_task_activity_row)
        ActivityRowView activityRowView;
        @BindView(R.id.r_task_fl_complete)
        FrameLayout flComplete;
        @BindView(R.id.r_task_fl_reopen)
        FrameLayout flReopen;
        @BindView(R.id.r_task_fl_reschedule)
        FrameLayout flReschedule;
        @BindView(R.id.r_task_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_task_ll_left)
        LinearLayout llLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Swiping left reveals llLeft and swiping right reveals the reschedule panel. These
            // calls need the fields that ButterKnife.bind has just filled.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, llLeft);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, flReschedule);

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        final int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }

                        Task item = getItem(pos);

                        // While items are selected, a tap toggles selection instead of opening the task
                        if (getCheckedCount() == 0) {
                            listener.onItemClick(item, pos);
                        } else {
                            // Passes the tap to the icon's click handler, so every toggle goes
                            // through the one path that updates the map, tells the listener and
                            // redraws.
                            activityRowView.getIvActivityType().performClick();
                        }

                    }
                }
            });

            activityRowView.getIvActivityType().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (listener != null) {
                        // Flips this position's entry, treating a missing one as false, then
                        // reports the new total of checked rows.
                        checkedItems.put(pos, !checkedItems.get(pos, false));
                        listener.onSelectionChanged(getCheckedCount());

                        // An open swipe panel is closed with animation so a selected row does not
                        // stay showing its actions.
                        if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                            swipeLayout.close(true);
                        }

                        notifyDataSetChanged();
                    }
                }
            });

            rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press reuses the icon click, so it toggles selection, and it returns
                    // true to consume the event.
                    activityRowView.getIvActivityType().performClick();
                    return true;
                }
            });
            flComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Task task = items.get(position);
                        // Only reports the request, with completed set to true. The task's flag is
                        // not changed here, unlike reopen below.
                        listener.onCompletedChanged(task, true, position);
                    }
                }
            });
            flReopen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Task task = items.get(position);
                        // The flag is cleared before the listener is called, so the listener
                        // always receives false and the task is already reopened locally.
                        task.setCompleted(false);
                        listener.onReopen(task, task.isCompleted(), position);
                    }
                }
            });
            flReschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Task task = items.get(position);
                        listener.onReschedule(task, position);
                    }
                }
            });
        }
    }

    /**
     * Adds selection-count, completion, reschedule and reopen callbacks to the item-click
     * contract. Each task callback also receives the row's adapter position.
     */
    public interface TaskActionListener<T> extends OnItemClickListener<T> {
        void onSelectionChanged(int selected);

        void onCompletedChanged(T data, boolean completed, int pos);

        void onReschedule(T data, int pos);

        void onReopen(T data, boolean completed, int pos);
    }

}
