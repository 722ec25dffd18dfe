/*
 * Shows canned-response templates in a RecyclerView, each row holding the template's name and its
 * message summary. Every position uses the same layout id, which also serves as the view type
 * passed to createViewHolder. Each holder attaches a throttled click listener once, at
 * construction. That listener looks up the template at the holder's current position and hands it,
 * with that position, to the inherited delegateManager.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;

public class CannedResponsesTemplateAdapter extends MultiItemTypeAdapter<CannedResponsesTemplate> {

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_canned_responses_template;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        CannedResponsesTemplateAdapter.ViewHolder vh = (CannedResponsesTemplateAdapter.ViewHolder) holder;
        CannedResponsesTemplate folder = items.get(position);
        String name = folder.getName();
        String summary = folder.getMessageSummary();
        vh.tvTitle.setText(name);
        // The second line shows getMessageSummary rather than the whole message.
        vh.tvMessage.setText(summary);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_canned_responses_template_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_canned_responses_template_tv_message)
        AppTextView tvMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Clicks are ignored until a delegate manager is set, and also when the holder
                    // no longer maps to an adapter position.
                    if (delegateManager == null) {
                        return;
                    }
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CannedResponsesTemplate template = items.get(adapterPosition);
                    delegateManager.onItemClick(template, adapterPosition);
                }
            });
        }
    }

}
