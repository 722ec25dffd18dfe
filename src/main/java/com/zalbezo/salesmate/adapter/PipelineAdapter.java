/*
 * Lists deal pipelines and checks the row whose name matches the name given to the constructor. A
 * row tap is reported to delegateManager with the pipeline and its position. The check mark
 * follows only the stored name, and a tap does not move it itself.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.DealPipeline;

/**
 * Adapter that lists deal pipelines and marks the selected one.
 */
public class PipelineAdapter extends MultiItemTypeAdapter<DealPipeline> {

    /**
     * Name of the pipeline shown as checked. With null, no row is checked.
     */
    private String selectedPipeline;

    public PipelineAdapter(String selectedPipeline) {
        this.selectedPipeline = selectedPipeline;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final DealPipeline pipeline = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(pipeline.getPipeline());

        // String.valueOf turns a null pipeline name into the text "null", so equals never runs on
        // null. A row is checked only on an exact, case-sensitive match.
        if (String.valueOf(pipeline.getPipeline()).equals(selectedPipeline)) {
            viewHolder.tvTitle.setChecked(true);
        } else {
            viewHolder.tvTitle.setChecked(false);
        }

        // The listener is set again on every bind and captures this bind's pipeline and position.
        // Without a delegateManager, a tap does nothing.
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegateManager != null) {
                    delegateManager.onItemClick(pipeline, position);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_pipeline;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_pipeline_tv_title)
        AppCheckedTextView tvTitle;

        @BindView(R.id.r_pipeline_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


        }
    }
}
