/*
 * Shows form fields by display name in a single-choice list built on MultiItemTypeAdapter.
 * bindItem marks the row whose field name equals that of selectedField. A row click first makes
 * that field the selection, which rebinds every row, and then passes the field and its position to
 * delegateManager. setSelectedField also lets outside code move the mark.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.FormField;

/**
 * Single-choice list of form fields by display name. The field with the same field name as the
 * selected one shows the checkmark.
 */
public class FieldSelectionAdapter extends MultiItemTypeAdapter<FormField> {

    private FormField selectedField;

    @Override
    public int getItemViewType2(int position) {
        // Every position uses the same r_sorting row layout.
        return R.layout.r_sorting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FormField field = items.get(position);
        vh.tvName.setText(field.getDisplayName());
        // Compared by field name, so a different FormField object with the same name still counts
        // as selected; a null selection marks no row.
        if (selectedField != null && field.getFieldName().equals(selectedField.getFieldName())) {
            vh.tvName.setCheckMarkDrawable(R.drawable.ic_green_correct);
        } else {
            // Cleared explicitly because a recycled holder may still carry an earlier row's mark.
            vh.tvName.setCheckMarkDrawable(null);
        }
    }

    public void setSelectedField(FormField selectedField) {
        this.selectedField = selectedField;
        // Rebinds every row so the old check clears and the new one appears.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_sorting_tv_name)
        AppCheckedTextView tvName;
        @BindView(R.id.r_sorting_rl_sorting)
        RelativeLayout rlSorting;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlSorting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it follows moved rows; NO_POSITION during a pending
                    // update ignores the click.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        FormField field = items.get(position);
                        // The selection is set before the delegate is called, so the adapter
                        // already holds the new field when the delegate runs.
                        setSelectedField(field);
                        delegateManager.onItemClick(field, position);
                    }
                }
            });
        }
    }
}
