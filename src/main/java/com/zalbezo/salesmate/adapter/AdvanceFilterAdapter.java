/*
 * Lists the rules of an advanced filter, one row per QueryRule. Each row shows the field's display
 * name and, below it, the condition text followed by the value. Each holder sets up its container
 * and remove icon once. A tap looks up the rule at the holder's current position and sends it to
 * the FilterActionListener, either as an item click or as a remove request. Taking the rule out of
 * the list is left to that listener.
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
import com.zalbezo.salesmate.webservices.models.query.QueryRule;

public class AdvanceFilterAdapter extends MultiItemTypeAdapter<QueryRule> {

    /**
     * Null until setDataChangeListener is called; while it is null, both taps are ignored.
     */
    private FilterActionListener listener;

    public void setDataChangeListener(FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_advance_filter_field;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        QueryRule queryRule = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(queryRule.getFormField().getDisplayName());
        // Example: condition text "equals" and value "Open" give "equals Open". If either part is
        // null, String.format prints it as "null".
        viewHolder.tvDesc.setText(String.format("%s %s",queryRule.getConditionForDisplay(),queryRule.getValueToShow()));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_advance_filter_field_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_advance_filter_field_tv_desc)
        AppTextView tvDesc;

        @BindView(R.id.r_advance_filter_field_rl_container)
        RelativeLayout rlContainer;

        @BindView(R.id.r_advance_filter_field_iv_remove)
        AppCompatImageView ivRemove;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the row has no current place in the adapter, so there
                        // is no rule to report.
                        if (pos == RecyclerView.NO_POSITION) return;
                        QueryRule queryRule = items.get(pos);
                        listener.onItemClick(queryRule, pos);
                    }
                }
            });

            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        QueryRule queryRule = items.get(pos);
                        // Only reports the rule and its position; this adapter neither removes the
                        // item nor refreshes itself.
                        listener.onRemoveClicked(queryRule, pos);
                    }
                }
            });
        }
    }

    /**
     * Adds the remove callback to the item click callback, so one listener handles both row
     * actions.
     */
    public interface FilterActionListener extends OnItemClickListener<QueryRule> {
        void onRemoveClicked(QueryRule item, int position);
    }
}
