/*
 * Bottom sheet that lists email folders, passes the selected folder's id to the adapter, and
 * reports a tapped folder to an optional listener before closing. The folders and the selected id
 * travel in the arguments built by newInstance and are read back in onActivityCreated. The
 * toolbar's close button dismisses the sheet without reporting anything.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailsFolderAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_email_folder)
public class SelectEmailFolderBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_select_email_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_email_rv_data)
    SmartRecyclerView rvData;

    /**
     * Set after construction and not kept in the arguments. If it is null, a tap still closes the
     * sheet without reporting anything.
     */
    private OnFolderSelectedListener listener;

    private EmailsFolderAdapter adapter;
    private List<EmailFolder> folders;
    private String selectedFolderId;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public interface OnFolderSelectedListener {
        public void onFolderSelected(EmailFolder emailFolder, int position);

    }

    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    public SelectEmailFolderBottomSheetDialogFragment() {
    }

    /**
     * The folder list is cast to Serializable for the bundle, so a non-Serializable List
     * implementation fails here with a ClassCastException.
     */
    public static SelectEmailFolderBottomSheetDialogFragment newInstance(List<EmailFolder> emailFolders, String selectedFolderId) {
        SelectEmailFolderBottomSheetDialogFragment fragment = new SelectEmailFolderBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FOLDER_LIST", (Serializable) emailFolders);
        bundle.putString("EXTRA_SELECTED_FOLDER_ID", selectedFolderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setupToolbar(Toolbar toolbar) {
        // The title is a fixed literal, not a string resource.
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
        folders = (List<EmailFolder>) getArguments().getSerializable("EXTRA_FOLDER_LIST");
        // The second argument is the value used when the arguments hold no selected id.
        selectedFolderId = getArguments().getString("EXTRA_SELECTED_FOLDER_ID", "");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());
        // The selected folder id goes to the adapter at construction, before the items are added.
        adapter = new EmailsFolderAdapter(getContext(), selectedFolderId);
        rvData.setAdapter(adapter);
        adapter.addItems(folders);
        adapter.setDelegateManager(new OnItemClickListener<EmailFolder>() {
            @Override
            public void onItemClick(EmailFolder item, int position) {
                select(item, position);
            }

            // Unlike the audio-device dialog, this one dismisses on every tap, whether or not a
            // listener is set.
            public void select(EmailFolder folder, int position) {
                if (listener != null) {
                    listener.onFolderSelected(folder, position);
                }
                dismissAllowingStateLoss();
            }
        });
    }

}
