/*
 * Lists tasks with one ActivityView per row, and bindItem passes each task to its row's view. Each
 * holder sets up two click handlers once. A tap on the complete check marks the task completed,
 * redraws the check and notifies the listener. A tap on the row reports the task as an item click.
 * Both need a listener set through setDataChangeListener; without one, taps do nothing.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.ActivityView;
import com.zalbezo.salesmate.webservices.models.Task;

public class ActivityAdapter extends MultiItemTypeAdapter<Task> {

    /**
     * Null until setDataChangeListener is called.
     */
    private TaskActionListener<Task> listener;

    public void setDataChangeListener(TaskActionListener<Task> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType2( int position ) {
        return R.layout.r_activity;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        Task task = items.get(position);
        viewHolder.activityView.setTask(task);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_activity_activity)
        ActivityView activityView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            activityView.getIvTaskCompleteCheck().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // The check always sets completed to true. A task that is already
                            // completed stays completed, and the listener is still called.
                            items.get(pos).setCompleted(true);
                            Task task = items.get(pos);
                            // Only the check is redrawn from the model; the row is not rebound.
                            activityView.updateCompleteCheck(task.isCompleted());
                            listener.onTaskCompleteToggled(task, pos);
                        }
                    }
                }
            });

            activityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Same guard as the check: with no listener, or with no adapter position for
                    // the row, the tap is dropped.
                    if (listener == null || pos == RecyclerView.NO_POSITION) return;
                    Task task = items.get(pos);
                    listener.onItemClick(task, pos);
                }
            });
        }
    }

    /**
     * Adds the completion callback to the item click callback, so one listener receives both row
     * events.
     */
    public interface TaskActionListener<T> extends OnItemClickListener<T> {
        void onTaskCompleteToggled(T item, int position);
    }
}
