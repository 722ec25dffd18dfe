/*
 * Lists assigned numbers, one row each, showing the number followed by its caller id in
 * parentheses when one exists. Tapping a row's container passes the tapped number and its position
 * to the delegate manager, if one is set.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;

public class AssignedNumberListAdapter extends MultiItemTypeAdapter<AssignedNumber> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        AssignedNumber assignedNumber = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String number = assignedNumber.getNumber();
        String callerId = assignedNumber.getCallerId();
        // A null or empty caller id leaves the number alone. For example, number 1234 with caller
        // id Main shows as "1234 (Main)".
        if (callerId != null && !callerId.isEmpty()) {
            number = number + " (" + callerId + ")";
        }

        viewHolder.tvValue.setText(number);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position uses the same row layout, so the list has a single view type.
        return R.layout.r_assigned_number_list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_assigned_number_list_tv_value)
        AppTextView tvValue;

        @BindView(R.id.r_assigned_number_list_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind must run before the listener is attached, because llContainer stays
            // null until it fills the fields.
            ButterKnife.bind(this, view);

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AssignedNumberListAdapter.this.delegateManager != null) {
                        // The item is looked up only when someone is listening, using the adapter
                        // position at click time.
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION (-1) when the row's item was
                        // removed or an adapter update is pending. Returning here avoids
                        // getItem(-1).
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AssignedNumber assignedNumber = AssignedNumberListAdapter.this.getItem(position);
                        AssignedNumberListAdapter.this.delegateManager.onItemClick(assignedNumber, position);
                    }
                }
            });
        }
    }
}
