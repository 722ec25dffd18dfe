/*
 * Shows report folders as checkable rows, each labelled with the folder name plus its report
 * count, and forwards taps on a row's container to the delegate manager. The folder named at
 * construction is the checked one, and bindItem compares each folder's name against it every time
 * a row is bound. Click handling is installed once per holder and resolves the folder from the
 * holder's current adapter position.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ReportFolder;

/**
 * This adapter is used to display all reports folder.
 */
public class ReportsFolderAdapter extends MultiItemTypeAdapter<ReportFolder> {

    private Context context;
    /**
     * Name of the folder shown as checked. bindItem calls equals on it, so it must not be null
     * when rows are bound.
     */
    private String selectedFolderName;

    public ReportsFolderAdapter(Context context, String selectedFolderName) {
        this.context = context;
        this.selectedFolderName = selectedFolderName;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ReportFolder folder = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        String name = folder.getFolderName();

        String noOfReports = folder.getNoOfReports();
        // The count arrives as a string. Null or empty means no suffix; any other value must parse
        // as an integer, or parseInt throws NumberFormatException.
        if (noOfReports != null && !noOfReports.equals("")) {
            int value = Integer.parseInt(noOfReports);
            if (value > 0) {
                // Zero or negative counts add nothing. For name Sales and count "3", the label
                // becomes Sales(3), with no space.
                name += "(" + value + ")";
            }
        }

        viewHolder.tvTitle.setText(name);
        String folderName = folder.getFolderName();
        // The check uses the raw folder name, not the label with the count, so a row labelled
        // Sales(3) still matches a selected name of Sales.
        viewHolder.tvTitle.setChecked(selectedFolderName.equals(folderName));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_report_folder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_report_folder_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_report_folder_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            llContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        ReportFolder modul = items.get(position);
                        delegateManager.onItemClick(modul, position);
                    }
                }
            });
        }
    }
}
