/*
 * Shows email threads in a RecyclerView list, one row per thread, and forwards row taps with the
 * thread and its position to the delegateManager inherited from MultiItemTypeAdapter.
 * EmailSearchRowView.setEmail does all the drawing of a row; this class supplies the layout and
 * the holder that finds that view.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.EmailSearchRowView;
import com.zalbezo.salesmate.webservices.models.EmailThread;

public class EmailSearchAdapter extends MultiItemTypeAdapter<EmailThread> {
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vH = (ViewHolder) holder;

        EmailThread emailThread = items.get(position);

        // All per-row rendering lives in the custom view, so changes to how a thread looks belong
        // there.
        vH.emailSearchRowView.setEmail(emailThread);

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position uses this one layout, so all rows share the same holder type.
        return R.layout.r_email_search;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_email_search)
        EmailSearchRowView emailSearchRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // A tap on a row that is no longer bound to an adapter position is ignored
                        // instead of indexing with -1.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Reads the thread through getItem, while the other adapters here index
                        // items directly.
                        EmailThread emailThread = getItem(position);
                        delegateManager.onItemClick(emailThread, position);
                    }
                }
            });
        }
    }
}
