/*
 * Shows each voicemail's subject in the shared r_active_user row and passes the tapped voicemail
 * and its position to the click listener; the list itself is filled through the base class.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Voicemail;

/**
 * Recorded voicemails by subject, for picking the one to drop into a call.
 */
public class VoicemailAdapter extends MultiItemTypeAdapter<Voicemail> {

    @Override
    public int getItemViewType2(int position) {
        // Same layout as the user and team pickers; its id is the view type for every row.
        return R.layout.r_active_user;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Only the subject is shown, read from the same items list the click handler uses.
        vh.tvTitle.setText(items.get(position).getSubject());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_active_user_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A tap while the row has no adapter position, or before a listener is set, is
                    // dropped.
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
