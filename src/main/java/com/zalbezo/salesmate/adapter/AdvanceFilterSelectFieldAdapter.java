/*
 * Lists form fields by display name and reports the one the user taps. All rows share one layout
 * type. A tap on a row's container sends the field at the holder's current position, together with
 * that position, to the adapter's delegateManager.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;

public class AdvanceFilterSelectFieldAdapter extends MultiItemTypeAdapter<FormField> {

    private Context context;

    public AdvanceFilterSelectFieldAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_advance_filter_select_field;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FormField field = items.get(position);
        // Only the display name is bound; no other FormField data reaches the row.
        viewHolder.tvTitle.setText(field.getDisplayName());

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_advance_filter_select_field_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_advance_filter_select_field_rl_container)
        RelativeLayout rlContainer;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the reported field matches the row's
                    // current place. NO_POSITION drops the tap.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FormField formField = items.get(pos);

                    // With no delegateManager set, the tap is ignored.
                    if (delegateManager != null) {
                        delegateManager.onItemClick(formField, pos);
                    }
                }
            });

        }
    }
}
