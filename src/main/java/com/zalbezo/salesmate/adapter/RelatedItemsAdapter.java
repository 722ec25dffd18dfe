/*
 * Shows detail screen settings as rows and reports taps on the row container to the delegate. Each
 * title is built from a formatted string resource holding the setting's label and index. Each bind
 * formats the text again from the current item at that position. All positions use one layout, and
 * the click handler looks up the item with getItem at tap time.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;

public class RelatedItemsAdapter extends MultiItemTypeAdapter<DetailScreenSettings> {

    private Context context;

    public RelatedItemsAdapter(Context context) {
        this.context = context;
    }

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DetailScreenSettings settings = items.get(position);
        // The label is HTML-escaped before it goes into the resource string, which is then parsed
        // by Html.fromHtml. Markup in the resource renders, but a label's own characters show
        // literally. Example: "A & B" becomes "A &amp; B" and is shown as "A & B".
        String text = viewHolder.tvTitle.getContext().getString(R.string.related_item_text, Html.escapeHtml(settings.getLabel()),
                                             String.valueOf(settings.getIndex()));
        // fromHtml turns the resource's markup into styled text, so the view shows formatting
        // rather than tags. The index goes in as plain digits; for example, index 3 becomes "3".
        viewHolder.tvTitle.setText(Html.fromHtml(text));
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_related_item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.r_related_item_tv_title) AppTextView tvTitle;
        @BindView (R.id.r_related_item_rl_data_container) RelativeLayout rlContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // Taps at NO_POSITION are ignored, so getItem is never asked for a row
                        // that has left the data.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        DetailScreenSettings setting = getItem(position);
                        delegateManager.onItemClick(setting, position);
                    }

                }
            });
        }
    }
}
