package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;

/**
 * Lists the user's assigned numbers and shows a check mark only on the one flagged as default.
 */
public class AssignedNumberAdapter extends MultiItemTypeAdapter<AssignedNumber> {

    /**
     * Bind item view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final AssignedNumber number = items.get(position);
        viewHolder.tvNumber.setText(number.getNumber());

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // reused row could keep the check from an earlier default number.
        if (number.isDefault())
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        else
            viewHolder.ivCheck.setVisibility(View.GONE);
    }

    /**
     * Creates the view holder.
     *
     * @param completeView the complete view
     * @param typeView     the type view
     * @return the view holder
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(View completeView, int typeView) {
        // typeView is ignored because every row uses the same layout.
        return new ViewHolder(completeView);
    }

    /**
     * Gets view type.
     *
     * @param objectType the object type
     * @return the view type
     */
    @Override
    public int getItemViewType2(int objectType) {
        // Every item gets the same layout whatever objectType is. The layout resource id also
        // serves as the view type.
        return R.layout.r_assigned_number;
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Tv number.
         */
        @BindView(R.id.r_assigned_number_tv_number)
        AppTextView tvNumber;

        /**
         * The Iv check.
         */
        @BindView(R.id.r_assigned_number_iv_check)
        AppCompatImageView ivCheck;

        /**
         * The Rl number.
         */
        @BindView(R.id.r_assigned_number_rl_number)
        RelativeLayout rlNumber;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured when the holder is
                    // built. A recycled holder then reports the row it currently shows.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    delegateManager.onItemClick(items.get(position), position);
                }
            });

        }

    }
}
