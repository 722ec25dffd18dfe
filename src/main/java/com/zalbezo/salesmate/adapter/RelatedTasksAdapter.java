/*
 * Shows a list of Task items, one ActivityRowView per row, and reports taps to the delegate
 * manager inherited from the base adapter. createViewHolder builds a ViewHolder, which binds its
 * view with ButterKnife and installs a click listener once. bindItem later pushes the task at the
 * row's position into that view, so a recycled holder simply receives a new task.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.ActivityRowView;
import com.zalbezo.salesmate.webservices.models.Task;

public class RelatedTasksAdapter extends MultiItemTypeAdapter<Task> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Task task = items.get(position);
        viewHolder.activityRowView.setTask(task);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position uses the same layout, so all rows share one view type.
        return R.layout.r_related_task;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_task_activity_row)
        ActivityRowView activityRowView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int selectedPosition = getAdapterPosition();
                        // NO_POSITION means the row has been removed, or the data changed and
                        // layout is still pending. In that case the tap is dropped instead of
                        // looking up a bad index.
                        if (selectedPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Task task = getItem(selectedPosition);
                        delegateManager.onItemClick(task, selectedPosition);
                    }
                }
            });
        }
    }
}
