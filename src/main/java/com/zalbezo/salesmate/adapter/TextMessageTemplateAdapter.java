/*
 * Shows text message templates as a RecyclerView list, with one row per template displaying its
 * name. Every row uses one layout, and that layout's resource id is returned as the view type.
 * Tapping a row's title looks up the row's current adapter position and passes the matching
 * template and position to the listener registered through setDataChangeListener. If no listener
 * is set, taps are ignored.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;

public class TextMessageTemplateAdapter extends MultiItemTypeAdapter<TextMessageTemplate> {

    /**
     * May be null; click handling checks for null before each use.
     */
    private OnTemplateClickListener listener;

    public void setDataChangeListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TextMessageTemplate template = items.get(position);
        viewHolder.tvTitle.setText(template.getName());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // Only one row type, so the position is ignored and the layout id serves as the type
        // value.
        return R.layout.r_email_template;
    }

    /**
     * Non-static so the click lambda can read the adapter's listener and items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_email_template_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvTitle.setOnClickListener(v -> {
                if (listener != null) {
                    // Read at click time rather than bind time, so the template matches the row's
                    // current position after inserts or removals.
                    int position = getAdapterPosition();
                    // NO_POSITION appears while the row is being removed or before layout has
                    // caught up. Indexing items with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TextMessageTemplate template = items.get(position);
                    listener.onTemplateSelected(template,position);
                }
            });
        }
    }

    public interface OnTemplateClickListener extends com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener {
        void onTemplateSelected(TextMessageTemplate template, int position);

        // Forwards the generic item click to the typed callback.
        @Override
        default void onItemClick(Object item, int position) {
            onTemplateSelected((TextMessageTemplate) item, position);
        }
    }
}
