/*
 * Fills a list with placeholder rows. Every position uses the same attachment layout, the count is
 * fixed, and binding does nothing, so no item data is ever read.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;

public class AttachmentPlaceholderAdapter extends MultiItemTypeAdapter<Object> {

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_text_message_attachment;
    }

    // Shows a fixed number of placeholder rows
    @Override
    public int getItemCount() {
        return 15;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new PlaceholderViewHolder(view);
    }

    /**
     * Nothing is bound, so each row shows its layout exactly as inflated.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
