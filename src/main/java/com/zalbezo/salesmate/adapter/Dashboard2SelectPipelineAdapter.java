/*
 * Lists pipeline names as checkable rows and checks the one equal to selectedValue. The caller
 * sets the selected value before rows bind, and bindItem compares each row's name against it. A
 * throttled click on a row's container hands the pipeline name and position to delegateManager.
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
import com.zalbezo.salesmate.views.ThrottledClickListener;

public class Dashboard2SelectPipelineAdapter extends MultiItemTypeAdapter<String> {

    /**
     * Must be set before the first bind, because bindItem calls equals on it and null would throw.
     * The value "" leaves every row unchecked.
     */
    private String selectedValue;

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder baseHolder, int position) {
        String pipeline = items.get(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.tvTitle.setText(pipeline);

        // Every branch calls setChecked, because a recycled row keeps its old checked state.
        // Example: with selectedValue "North", only the row titled "North" is checked.
        if (selectedValue.equals("")) {
            holder.tvTitle.setChecked(false);
        } else if (pipeline.equals(selectedValue)) {
            holder.tvTitle.setChecked(true);
        } else {
            holder.tvTitle.setChecked(false);
        }
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_pipeline;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_pipeline_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_pipeline_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            llContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (delegateManager != null) {
                        // Read at click time; NO_POSITION, which a row being removed or not yet
                        // laid out can return, is ignored.
                        int position = getAdapterPosition();

                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String pipeline = items.get(position);
                        delegateManager.onItemClick(pipeline, position);
                    }
                }
            });
        }
    }
}
