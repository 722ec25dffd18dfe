/*
 * Lists dashboards as checkable rows. Positions 0 and 2 are styled as headers and ignore clicks,
 * and the row whose id equals selectedId is checked. The selected id is fixed at construction.
 * Clicks on all other rows pass the Dashboard and its position to delegateManager.
 */
package com.zalbezo.salesmate.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.Dashboard;

public class DashboardAdapter extends MultiItemTypeAdapter<Dashboard> {

    /**
     * Compared against each dashboard id in bindItem. A dashboard with a null id never matches,
     * and a null selectedId matches nothing.
     */
    private String selectedId = "";

    public DashboardAdapter(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder baseHolder, int position) {
        Dashboard dashboard = items.get(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.tvTitle.setText(dashboard.getName());

        // Rows 0 and 2 get the dark background, medium typeface, 15sp text and no check mark, and
        // their clicks are ignored. This depends on the list keeping those rows at exactly those
        // indexes.
        if (position == 0 || position == 2) {
            holder.tvTitle.setBackgroundColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.app_background_color_dark));
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.white));
            holder.tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            holder.tvTitle.setTextSize(15);
            holder.tvTitle.setCheckMarkDrawable(null);
        } else {
            holder.tvTitle.setBackgroundColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.transparent_white));
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.app_text_color_dark));
            holder.tvTitle.setTypeface(Typeface.DEFAULT);
            holder.tvTitle.setTextSize(16);
            holder.tvTitle.setCheckMarkDrawable(holder.checkMark);
        }

        // Header rows are also marked checked when their id matches, although they show no check
        // mark.
        if (dashboard.getId() != null && dashboard.getId().equals(selectedId)) {
            holder.tvTitle.setChecked(true);
        } else {
            holder.tvTitle.setChecked(false);
        }
    }

    @Override
    public int getItemViewType2(int position) {

        return R.layout.r_dashboard;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_dashboard_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_dashboard_ll_container)
        LinearLayout llContainer;
        // The layout's check mark, put back on a recycled header row that shows a dashboard again.
        Drawable checkMark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Saves the layout's check mark once at creation, before any bind can replace it with
            // null on a header row.
            checkMark = tvTitle.getCheckMarkDrawable();
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();

                        if (position == RecyclerView.NO_POSITION) return;

                        // Header positions ignore clicks, matching their styling in bindItem.
                        if (position == 0 || position == 2) return;
                        Dashboard dashboard = items.get(position);
                        delegateManager.onItemClick(dashboard, position);
                    }
                }
            });
        }
    }
}
