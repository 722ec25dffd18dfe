/*
 * Shows the canned-response folders in a bottom sheet and reports the tapped one back. The folder
 * list and the current selection arrive in the arguments. onActivityCreated fills the adapter and
 * marks the current folder, and readAnnotation installs the click handler. A tap sends the folder
 * to the target fragment's onActivityResult with RESULT_OK and the target request code, then
 * closes the sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CannedResponsesFolderAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_canned_responses_folders)
public class CannedResponsesFoldersBottomSheet extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_canned_responses_folders_rv_data)
    SmartRecyclerView rvData;

    private CannedResponsesFolderAdapter folderAdapter;

    public static CannedResponsesFoldersBottomSheet newInstance(Bundle args) {
        CannedResponsesFoldersBottomSheet dialogFragment = new CannedResponsesFoldersBottomSheet();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values are read back from the arguments bundle that the canned responses dialog
        // filled before showing this sheet.
        List<CannedResponsesFolder> folderList = (List<CannedResponsesFolder>) getArguments().getSerializable("EXTRA_FOLDERS");
        CannedResponsesFolder selectedFolder = (CannedResponsesFolder) getArguments().getSerializable("EXTRA_SELECT_FOLDER");
        // When no folder is selected, the adapter is given an empty id.
        String selectedId = "";
        if (selectedFolder != null) {
            selectedId = selectedFolder.getId();
        }
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        folderAdapter = new CannedResponsesFolderAdapter();
        rvData.setAdapter(folderAdapter);
        folderAdapter.setSelectedId(selectedId);
        folderAdapter.addItems(folderList);
        readAnnotation();
    }

    private void readAnnotation() {
        folderAdapter.setDelegateManager(new OnItemClickListener<CannedResponsesFolder>() {
            @Override
            public void onItemClick(CannedResponsesFolder data, int position) {
                onFolderClick(data, position);
            }

            public void onFolderClick(CannedResponsesFolder folder, int position) {
                // With no target fragment the tap only closes the sheet and reports nothing.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    // The folder goes under the same key that the canned responses dialog reads in
                    // its onActivityResult.
                    intent.putExtra("EXTRA_SELECT_FOLDER", folder);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
                dismissAllowingStateLoss();
            }

        });
    }

}
