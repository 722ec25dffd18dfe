/*
 * Lists email templates by name and reports taps through its own OnTemplateClickListener instead
 * of the base adapter's delegateManager. Only the title text is clickable, not the whole row. The
 * listener interface extends OnItemClickListener and sends onItemClick on to onTemplateClick, so
 * one implementation can also be used where a generic item listener is expected.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;

public class EmailTemplateAdapter extends MultiItemTypeAdapter<EmailTemplate> {

    /**
     * Stays null until setDataChangeListener is called, and taps are ignored while it is null.
     */
    private OnTemplateClickListener listener;

    public void setDataChangeListener(OnTemplateClickListener dataChangeListener) {
        this.listener = dataChangeListener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vH = (ViewHolder) holder;

        EmailTemplate emailTemplate = items.get(position);

        vH.tvTitle.setText(emailTemplate.getName());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_email_template;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_template_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set on the title view, so taps on other parts of the row do nothing.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // A row no longer bound to a position reports NO_POSITION and is ignored
                        // rather than indexing with -1.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        EmailTemplate mEmailTemplate = items.get(position);
                        listener.onTemplateClick(mEmailTemplate, position);
                    }
                }
            });
        }
    }

    public interface OnTemplateClickListener extends OnItemClickListener {

        void onTemplateClick(EmailTemplate emailTemplate, int position);

        /**
         * Casts the item to EmailTemplate, so passing any other item type throws
         * ClassCastException.
         */
        @Override
        default void onItemClick(Object item, int position) {
            onTemplateClick((EmailTemplate) item, position);
        }
    }
}
