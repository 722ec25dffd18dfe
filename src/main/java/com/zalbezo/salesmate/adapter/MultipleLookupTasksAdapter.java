/*
 * Lists task lookup results as rows with a title and an icon for the task's activity type.
 * bindItem picks the icon from the activity type's icon name. Row taps go to the base class's
 * delegateManager with the task and its current position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.TaskMultiLookUp;

public class MultipleLookupTasksAdapter extends MultiItemTypeAdapter<TaskMultiLookUp> {


    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_multi_lookup_task;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TaskMultiLookUp task = items.get(position);
        String title = task.getTitle();
        viewHolder.tvTitle.setText(title);

        // Holders are reused for other rows, so every branch sets both the image and the
        // visibility. Leaving either unset could carry an earlier task's icon into this row.
        IconisedValue activityType = task.getActivityType();
        if (activityType != null) {
            String icon = activityType.getIcon();
            // A null or empty icon name is handled like a missing activity type. Only a non-empty
            // name is mapped by IconisedValue.getIcon to a drawable resource id.
            if (icon != null && !icon.equals("")) {
                viewHolder.ivActivityType.setVisibility(View.VISIBLE);
                int activityTypeImage = IconisedValue.getIcon(activityType.getIcon());
                viewHolder.ivActivityType.setImageResource(activityTypeImage);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout while hiding it.
                viewHolder.ivActivityType.setImageResource(R.drawable.ic_activity_type2);
                viewHolder.ivActivityType.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.ivActivityType.setImageResource(R.drawable.ic_activity_type2);
            viewHolder.ivActivityType.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_multi_lookup_task_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_multi_lookup_task_iv_image)
        AppCompatImageView ivActivityType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same checks as the deal rows: with no delegate, or at NO_POSITION, the tap
                    // is dropped.
                    if (delegateManager != null) {
                        int positon = getAdapterPosition();
                        if (positon == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TaskMultiLookUp task = items.get(positon);
                        delegateManager.onItemClick(task, positon);
                    }
                }
            });
        }
    }
}
