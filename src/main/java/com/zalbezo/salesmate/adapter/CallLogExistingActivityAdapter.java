/*
 * Lists tasks in rows showing each task's title, due date, primary contact, activity-type icon and
 * deal. Unlike the sibling adapters, a tap goes to the CallLogClickListener set through
 * setDataChangeListener, not to the base adapter's delegate, so taps do nothing until a caller
 * registers it. bindItem fills a recycled row from the task at its position, and every row uses
 * one layout.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Task;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.AbstractMap;

public class CallLogExistingActivityAdapter extends MultiItemTypeAdapter<Task> {

    /**
     * To handle item click event.
     */
    private CallLogClickListener<Task> listener;

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Task item = items.get(position);

        // Set title
        String title = item.getTitle();
        viewHolder.tvTitle.setText(title);

        // Due date
        String date = item.getDueDate();
        // A null or empty due date hides both the date and the dot beside it; any other value
        // shows both again, which a recycled row needs after it has shown a task without a date.
        if (date == null || date.equals("")) {
            viewHolder.tvDot.setVisibility(View.GONE);
            viewHolder.tvDueDate.setVisibility(View.GONE);
        } else {
            viewHolder.tvDot.setVisibility(View.VISIBLE);
            viewHolder.tvDueDate.setVisibility(View.VISIBLE);
            viewHolder.tvDueDate.setText(date);
        }

        // Primary company
        String primaryCompany = item.getPrimaryContact();
        viewHolder.tvCompany.setText(primaryCompany);

        // Icon
        IconisedValue iconisedValue = item.getActivityType();
        if (iconisedValue != null) {
            // The type's icon key is mapped to a drawable resource by IconisedValue.getIcon.
            int icon = IconisedValue.getIcon(iconisedValue.getIcon());
            viewHolder.ivActivityType.setImageResource(icon);
        }

        // Deal
        AbstractMap.SimpleEntry<String, String> dealtItem = item.getDealObj();
        // Only the entry's value is shown and its key is not used here; with no deal entry the
        // line is hidden outright.
        if (dealtItem != null) {
            String deal = dealtItem.getValue();
            DrawableUtils.setTextOrHide(viewHolder.tvDeal, deal);
        } else {
            viewHolder.tvDeal.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the one listener that row taps report to; a later call replaces it, and passing null
     * turns taps off because onClick checks for null.
     */
    public void setDataChangeListener(CallLogClickListener<Task> listener) {
        this.listener = listener;
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_call_log_existing_activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_call_log_activity_list_rl_main) RelativeLayout rlMain;
        @BindView(R.id.r_call_log_activity_list_tv_title) AppTextView tvTitle;
        @BindView(R.id.r_call_log_activity_list_iv_type) AppCompatImageView ivActivityType;
        @BindView(R.id.r_call_log_activity_list_tv_due_date) AppTextView tvDueDate;
        @BindView(R.id.r_call_log_activity_list_tv_dot) AppTextView tvDot;
        @BindView(R.id.r_call_log_activity_list_tv_primary_company) AppTextView tvCompany;
        @BindView(R.id.r_call_log_activity_list_tv_deal) AppTextView tvDeal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlMain.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The task is read from items with the tap-time adapter position, so the
                        // listener gets the row's current task even after the list has shifted.
                        Task item = items.get(position);
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
    }

    /**
     * Adds no methods of its own; it gives this adapter a named listener type that keeps
     * OnItemClickListener's onItemClick(item, position) contract.
     */
    public interface CallLogClickListener<T> extends OnItemClickListener<T> {
    }
}
