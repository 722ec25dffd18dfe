/*
 * Shows form fields in a RecyclerView with one row layout, giving each row the field's display
 * name and marking the row whose field name equals the name given to the constructor. A tap on a
 * row's container is passed to the adapter's delegateManager along with the item and its position.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.FormField;

public class FormFieldAdapter extends MultiItemTypeAdapter<FormField> {

    private String selectedFieldName;

    public FormFieldAdapter(String selectedFieldName) {
        this.selectedFieldName = selectedFieldName;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        final FormField item = items.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.tvTitle.setText(item.getDisplayName());

        // String.valueOf turns a null field name into "null", so this comparison never throws, and
        // a null selected name matches no row.
        if (String.valueOf(items.get(position).getFieldName()).equals(selectedFieldName)) {
            // Both branches set the checked state, the text colour and the background, because a
            // recycled row would otherwise keep the previous item's styling.
            vh.tvTitle.setChecked(true);
            vh.tvTitle.setTextColor(ContextCompat.getColor(vh.tvTitle.getContext(), R.color.colorPrimary));
            vh.tvTitle.setBackgroundColor(ContextCompat.getColor(vh.tvTitle.getContext(), R.color.colorPrimaryTransparent));
        } else {
            vh.tvTitle.setChecked(false);
            vh.tvTitle.setTextColor(ContextCompat.getColor(vh.tvTitle.getContext(), R.color.app_text_color_dark));
            vh.tvTitle.setBackgroundColor(ContextCompat.getColor(vh.tvTitle.getContext(), R.color.white));
        }
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_form_field;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_form_field_tv_title)
        AppCheckedTextView tvTitle;

        @BindView(R.id.r_form_field_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            // Binding must come before the listener is set, because it is what fills llContainer.
            ButterKnife.bind(this, itemView);

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because it can shift after binding;
                    // NO_POSITION means the row is no longer tied to an item.
                    int position = getAdapterPosition();
                    if (delegateManager != null && position != RecyclerView.NO_POSITION)
                        delegateManager.onItemClick(items.get(position), position);
                }
            });
        }
    }
}
