/*
 * Lists tasks as activity rows. bindItem hands the task at the position to the row view and forces
 * a white background, and every row uses one layout. Tapping anywhere on a row forwards the task
 * and its current adapter position to the delegate held by the base adapter, if one is set.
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

public class CallLogActivitiesAdapter extends MultiItemTypeAdapter<Task> {

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Task item = items.get(position);
        viewHolder.activityRowView.setTask(item);
        // The background is set on every bind, so each row is white whatever the row view showed
        // before.
        viewHolder.activityRowView.setRowBackgroundColor(R.color.white);
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_related_task;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_task_activity_row) ActivityRowView activityRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // A row being removed has no adapter position, so the tap is skipped
                        // instead of reading a wrong index.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Task data = getItem(position);
                        delegateManager.onItemClick(data, position);
                    }
                }
            });
        }
    }
}
