/*
 * Bottom sheet that lists team inbox folders and reports the tapped one to a FolderSelectListener.
 * It follows the same flow as the report folder sheet, except that the current choice is a
 * position rather than an id. newInstance stores the folder list and the selected position in the
 * arguments. onActivityCreated reads them back and gives the position to TeamInboxFolderAdapter. A
 * tap passes the folder and its position to the listener, if one is set, then dismisses. The
 * listener is held only in a field, so it must be set on the instance that is shown.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.teaminbox.TeamInboxFolderAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_team_inbox)
public class SelectTeamInboxBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Data
     */
    List<TeamInboxFolder> folders;
    TeamInboxFolderAdapter teamInboxAdapter;
    /**
     * The row index to mark as selected; it comes from the arguments and defaults to 0, the first
     * row.
     */
    private int selectedPosition;
    /**
     * Binding
     */
    @BindView(R.id.df_select_team_inbox_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_team_inbox_rv_data)
    SmartRecyclerView rvData;
    /**
     * Dependencies
     */
    private FolderSelectListener folderSelectListener;

    public void setFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * The position is stored without checking it against the size of the list.
     */
    public static SelectTeamInboxBottomSheetDialogFragment newInstance(List<TeamInboxFolder> teamInboxFolders, int selectedPosition) {
        SelectTeamInboxBottomSheetDialogFragment selectModuleDialogFragment = new SelectTeamInboxBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list implementation is Serializable.
        bundle.putSerializable("EXTRA_TEAM_INBOX_LIST", (Serializable) teamInboxFolders);
        bundle.putInt("EXTRA_SELECTED_POSITION", selectedPosition);
        selectModuleDialogFragment.setArguments(bundle);
        return selectModuleDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Select Team Inbox");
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
        folders = (List<TeamInboxFolder>) getArguments().getSerializable("EXTRA_TEAM_INBOX_LIST");
        // Falls back to 0 when the key is missing, which marks the first folder.
        selectedPosition = getArguments().getInt("EXTRA_SELECTED_POSITION", 0);

        // Setup recycler view
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .showLastDivider()
                .build());

        // Set adapter
        teamInboxAdapter =
                new TeamInboxFolderAdapter(getContext(), selectedPosition);
        rvData.setAdapter(teamInboxAdapter);
        // The adapter gets the folder list from the arguments, so each row's view model is a
        // TeamInboxFolder and the cast in onItemClick matches it.
        teamInboxAdapter.setItems(folders);
        teamInboxAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object viewModel, int position) {
                // The position passed on is the adapter's row index for the tapped folder.
                handleFolderSelected((TeamInboxFolder) viewModel, position);
            }

            public void handleFolderSelected(TeamInboxFolder reportFolder, int position) {

                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelected(reportFolder, position);
                }
                // Dismisses after notifying the listener, or straight away when no listener was
                // set.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Callback for a tapped team inbox folder, with its row index in the list given to
     * newInstance.
     */
    public interface FolderSelectListener {
        void onFolderSelected(TeamInboxFolder folder, int position);
    }

}
