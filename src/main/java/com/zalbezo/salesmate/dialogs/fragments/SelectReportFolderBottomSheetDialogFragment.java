/*
 * Bottom sheet that lists report folders and reports the tapped one through FolderSelectListener
 * rather than through onActivityResult. newInstance puts the folder list and the current folder id
 * into the arguments. onActivityCreated reads them back, sets up the toolbar, and fills the
 * adapter, which receives the id so it can mark the current folder. A tap passes the folder and
 * its position to the listener, if one is set, then dismisses; the close icon only dismisses. The
 * listener is held only in a field, not in the arguments, so it must be set on the instance that
 * is shown.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ReportsFolderAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.ReportFolder;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_report_folder)
public class SelectReportFolderBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {


    /**
     * Data
     */
    private List<ReportFolder> folders;
    /**
     * Set to "" when no id was passed.
     */
    private String selectedFolderId;


    /**
     * Dependencies
     */
    private ReportsFolderAdapter adapter;
    /**
     * May be null; a tap then only closes the sheet.
     */
    private FolderSelectListener folderSelectListener;

    public void setFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * Binding
     */
    @BindView(R.id.df_select_report_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_select_report_rv_data)
    SmartRecyclerView rvData;


    /**
     * The cast throws ClassCastException unless the list implementation is Serializable.
     */
    public static SelectReportFolderBottomSheetDialogFragment newInstance(List<ReportFolder> folders, String selectedFolderId) {
        SelectReportFolderBottomSheetDialogFragment selectModuleDialogFragment = new SelectReportFolderBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FOLDER_LIST", (Serializable) folders);
        bundle.putString("EXTRA_SELECTED_FOLDER_ID", selectedFolderId);
        selectModuleDialogFragment.setArguments(bundle);
        return selectModuleDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }


    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Select Folder");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        folders = (List<ReportFolder>) getArguments().getSerializable("EXTRA_FOLDER_LIST");
        // Bundle.getString with a default returns "" both when the key is missing and when
        // newInstance stored a null id.
        selectedFolderId = getArguments().getString("EXTRA_SELECTED_FOLDER_ID", "");

        // Setup recycler view
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .showLastDivider()
                .build());

        // Set adapter
        adapter =
                new ReportsFolderAdapter(getContext(), selectedFolderId);
        rvData.setAdapter(adapter);
        // The adapter is filled only with the ReportFolder list from the arguments, which is what
        // lets the click handler cast each view model to ReportFolder.
        adapter.addItems(folders);
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object viewModel, int position) {
                // The row's view model is cast to ReportFolder, and the position is passed on
                // exactly as the adapter reports it.
                handleFolderSelected((ReportFolder) viewModel, position);
            }

            public void handleFolderSelected(ReportFolder reportFolder, int position) {

                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelected(reportFolder, position);
                }
                // The sheet dismisses after the listener call returns, whether or not a listener
                // was set.
                dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Callback for a tapped folder. The position is the adapter row index, so it matches the order
     * of the list passed to newInstance.
     */
    public interface FolderSelectListener {
        void onFolderSelected(ReportFolder folder, int position);
    }
}
