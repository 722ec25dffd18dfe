/*
 * Lists reports as rows showing a chart icon and the report name, and forwards taps to the
 * delegate manager. The ViewHolder binds its two views and attaches one throttled click listener
 * when it is created. bindItem then fills those views from the Report at that position. The click
 * handler looks the report up by the holder's current adapter position, not the position seen at
 * bind time, so it stays correct after items move.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.Report;

public class ReportAdapter extends MultiItemTypeAdapter<Report> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        Report report = items.get(position);
        ChartType type = report.getChartType();
        String name = report.getReportName();
        viewHolder.tvTitle.setText(name);
        // The icon resource is chosen by ChartType.getIcon from the report's chart type.
        viewHolder.ivImage.setImageResource(ChartType.getIcon(type));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_report;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_report_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_report_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (delegateManager != null) {
                        int selectedPosition = getAdapterPosition();
                        // A holder no longer tied to a position gets NO_POSITION (-1) and ignores
                        // the tap, so items.get never receives -1.
                        if (selectedPosition == RecyclerView.NO_POSITION) return;
                        Report report = items.get(selectedPosition);
                        delegateManager.onItemClick(report, selectedPosition);
                    }
                }
            });
        }
    }
}
