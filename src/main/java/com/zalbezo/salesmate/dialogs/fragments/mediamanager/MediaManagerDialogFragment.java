/*
 * Shows a full-screen dialog for browsing server-side media files one folder at a time, as a list
 * or as a three-column grid. From it the user can pick items to hand back to a target fragment,
 * unarchive items, upload a picture or copy a thumbnail path. Start-up reads the saved media
 * preference and asks the service for folders; the folder reply picks the first folder and
 * requests page one. Service replies arrive as EventBus events on the main thread, and the search
 * reply clears and refills the adapter of the current view mode. The fields folderId, userId,
 * sortBy and viewMode form the current query, and each change to them is saved as a preference and
 * followed by a reload from page one.
 */
package com.zalbezo.salesmate.dialogs.fragments.mediamanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MediaManagerFolderSpinnerAdapter;
import com.zalbezo.salesmate.adapter.mediamanager.MediaManagerGridAdapter;
import com.zalbezo.salesmate.adapter.mediamanager.MediaManagerListAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.MediaManagerSortByDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.MediaManagerUserFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.reyclerview.decoration.SpacingItemDecoration;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ToolbarSpinnerView;
import com.zalbezo.salesmate.webservices.api.MediaManagerService;
import com.zalbezo.salesmate.webservices.events.MediaManagerFolderResEvent;
import com.zalbezo.salesmate.webservices.events.MediaManagerSearchResEvent;
import com.zalbezo.salesmate.webservices.events.UploadMediaManagerFileResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.MediaManager;
import com.zalbezo.salesmate.webservices.models.MediaManagerFolder;
import com.zalbezo.salesmate.webservices.models.MediaManagerSortBy;
import com.zalbezo.salesmate.webservices.models.MediaPreference;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerReq;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Sub-dialogs for the user filter, sorting, upload and unarchive confirmation report back to this
 * fragment through onActivityResult, and the request code tells which sub-dialog answered.
 */
@ToolbarConfig(titleRes = R.layout.df_media_manager)
public class MediaManagerDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_media_manager_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_media_manager_iv_list)
    AppCompatImageView ivList;
    @BindView(R.id.df_media_manager_iv_grid)
    AppCompatImageView ivGrid;
    @BindView(R.id.df_media_manager_iv_filter)
    AppCompatImageView ivFilter;
    @BindView(R.id.df_media_manager_iv_sort_by)
    AppCompatImageView ivSortBy;
    @BindView(R.id.df_medial_manager_tv_copy_info)
    AppTextView tvCopyInfo;

    @BindView(R.id.df_medial_manager_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_medial_manager_rv_data_grid)
    SmartRecyclerView rvDataGrid;
    @BindView(R.id.df_medial_manager_rv_empty)
    RecyclerStateView recyclerStateView;
    /**
     * Created in code rather than bound, because it is added to the toolbar at runtime; it holds
     * the folder spinner whose selection decides the folder being browsed and whether the archive
     * rules apply.
     */
    private ToolbarSpinnerView toolbarSpinner;

    private MediaManagerListAdapter listAdapter;
    private MediaManagerGridAdapter gridAdapter;
    private MediaManagerFolderSpinnerAdapter folderAdapter;

    /**
     * These four are final fields with constant initializers, which makes them constant
     * expressions; that is what lets them serve as case labels in onActivityResult, so they must
     * stay that way.
     */
    private final int requestUserFilter = 1010;
    private final int requestSortBy = 1011;
    private final int requestUnarchive = 1012;
    private final int requestUpload = 1013;

    private MediaPreference mediaPreference;

    /**
     * Set by the spinner's touch listener and cleared by the selection listener, so only a
     * selection that follows a touch reloads data; selection changes that no touch started are
     * ignored.
     */
    private boolean spinnerTouched = false;
    /**
     * Empty until the folder reply arrives; requests made before then carry an empty folder id.
     */
    private String folderId = "";
    /**
     * Defaults here are overwritten from the saved preference in onActivityCreated before the
     * first page is requested.
     */
    private String userId = "all";
    private String sortBy = "newest";

    /**
     * Decides which adapter, recycler view and load-more listener are active; only that adapter
     * gets new search results.
     */
    private ViewMode viewMode = ViewMode.LIST;

    public static MediaManagerDialogFragment newInstance(Bundle bundle) {
        MediaManagerDialogFragment fragment = new MediaManagerDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent AppCompat theme with the normal style, so the dialog is not shown as
        // a small floating window with a frame.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A white window background is set here because the theme is translucent and the content
        // would otherwise show what lies behind it.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // requestWindowFeature must run before the dialog gets its content view, which
        // DialogFragment sets later, so it belongs here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Builds the folder spinner, navigation button and menu; it runs from onActivityCreated before
     * the adapters exist, so the menu handler reads listAdapter and gridAdapter only when tapped.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbarSpinner = new ToolbarSpinnerView(getActivity());
        toolbarSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter starts empty and is filled by the folder reply; until then the spinner has
        // no selected item.
        folderAdapter = new MediaManagerFolderSpinnerAdapter(getActivity());
        toolbarSpinner.getSpinner().setAdapter(folderAdapter);
        toolbar.addView(toolbarSpinner);

        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss keeps the close button from failing when it
                // is tapped after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_media_manger);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.df_media_manager_save:

                        // The selection is read from the adapter of the current view mode only,
                        // since the other adapter is cleared on each first page and never filled.
                        List<MediaManager> list;
                        if (viewMode == ViewMode.LIST) {
                            list = listAdapter.getSelectedItems();
                        } else {
                            list = gridAdapter.getSelectedItems();
                        }

                        // In the archive folder the save action means unarchive, so it goes
                        // through a confirmation dialog and the result is handled under
                        // requestUnarchive instead of being returned.
                        if (isArchiveSelected()) {
                            showUnarchiveConfirmation();
                        } else {
                            if (list.size() > 0) {
                                // The chosen items go to the target fragment by calling its
                                // onActivityResult directly with the target request code; with no
                                // target fragment set, nothing is returned and the dialog stays
                                // open.
                                if (getTargetFragment() != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("EXTRA_SELECTED_ITEMS", (Serializable) list);
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                    dismissAllowingStateLoss();
                                }
                            } else {
                                showViewSnackbar("Please select at least one item");
                            }
                        }
                        break;

                    case R.id.df_media_manager_upload:
                        showUploadDialog();
                        break;
                }
                // Returning false leaves the menu item event unconsumed for any other handler.
                return false;
            }
        });
    }

    /**
     * Shows a non-cancelable yes/no dialog targeted back at this fragment, so a positive answer
     * arrives in onActivityResult with requestUnarchive and RESULT_OK.
     */
    private void showUnarchiveConfirmation() {
        String message = getString(R.string.are_you_sure_unarchive_files);
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(new AlertDialogFragment
                .Builder().setTitleRes(R.string.please_confirm)
                .setMessage(message)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no)
                .setCancelable(false));
        dialog.setTargetFragment(MediaManagerDialogFragment.this, requestUnarchive);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Setup order matters: the toolbar and adapters must exist before the view mode is applied,
     * and sortBy and userId must be read before loadFolders, because the folder reply immediately
     * requests page one with them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);

        mediaPreference = AppPreferences.getInstance().getMediaPreference();
        recyclerStateView.setIconAndMessage(R.drawable.ic_no_media_manager, "No data found");

        // The state view is attached to the list first and then attached again to whichever
        // recycler the saved view mode shows, so the empty message follows the visible view.
        rvData.setStateView(recyclerStateView);
        // Setup for list view
        listAdapter = new MediaManagerListAdapter();

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(listAdapter);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());

        // Setup for grid view
        gridAdapter = new MediaManagerGridAdapter();

        // Three columns, matching the column count given to the spacing decoration below.
        rvDataGrid.setRecyclerViewType(SmartRecyclerView.Orientation.GRID, 3, false);
        rvDataGrid.setAdapter(gridAdapter);

        rvDataGrid.addItemDecoration(new SpacingItemDecoration(3, 16, true));

        // load view mode
        if (mediaPreference.getPreferredView().equalsIgnoreCase("list")) {
            setViewMode(ViewMode.LIST);
            rvData.setVisibility(View.VISIBLE);
            rvDataGrid.setVisibility(View.GONE);
            rvData.setStateView(recyclerStateView);
        } else {
            setViewMode(ViewMode.GRID);
            rvDataGrid.setVisibility(View.VISIBLE);
            rvData.setVisibility(View.GONE);
            rvDataGrid.setStateView(recyclerStateView);
        }

        sortBy = mediaPreference.getPreferredSorting();
        userId = mediaPreference.getPreferredUser();

        loadFolders();
        // Listeners are attached last, after the adapters are created, since the item listeners
        // are set on those adapters.
        setupListeners();
    }


    private void setupListeners() {

        toolbarSpinner.getSpinner().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched = true;
                // Returning false lets the spinner still handle the touch and open its drop-down;
                // the flag only marks that the next selection came from the user.
                return false;
            }
        });
        toolbarSpinner.getSpinner().setOnItemSelectedListener(folderSelectedListener);

        ivList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the mode really changes; the reload is needed because results are
                // added only to the adapter that was active, so the list adapter holds nothing
                // yet.
                if (viewMode == ViewMode.GRID) {
                    rvDataGrid.setVisibility(View.GONE);
                    rvData.setVisibility(View.VISIBLE);
                    rvData.setStateView(recyclerStateView);
                    setViewMode(ViewMode.LIST);
                    savePreferences();
                    loadPage(0, 1);
                }
            }
        });

        ivGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the list button in reverse: switch visibility, move the state view, save
                // the mode and reload page one into the grid adapter.
                if (viewMode == ViewMode.LIST) {
                    rvData.setVisibility(View.GONE);
                    rvDataGrid.setVisibility(View.VISIBLE);
                    rvDataGrid.setStateView(recyclerStateView);
                    setViewMode(ViewMode.GRID);
                    savePreferences();
                    loadPage(0, 1);
                }
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserFilter();
            }
        });

        ivSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortBy();
            }
        });

        listAdapter.setDataChangeListener(new MediaManagerListAdapter.ItemLongClickListener() {
            @Override
            public void onItemClick(Selectable<MediaManager> entity, int position) {
                handleItemClick(entity, position);
            }

            // A plain click only toggles selection inside the adapter, so the menu icons are
            // refreshed to show save, unarchive or upload for the new selection.
            public void handleItemClick(Selectable<MediaManager> entity, int position) {
                updateMenuIcons();
            }

            @Override
            public void onItemLongClick(Selectable<MediaManager> entity) {
                // Copying is skipped in the archive folder, matching tvCopyInfo, which the folder
                // listener hides there.
                if (!isArchiveSelected()) {
                    String path = entity.getValue().getThumbnailPath();
                    copyToClipboard(path);
                    Toast.makeText(getContext(), getContext().getString(R.string.copy_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        gridAdapter.setDataChangeListener(new MediaManagerGridAdapter.ItemLongClickListener() {
            @Override
            public void onItemClick(Selectable<MediaManager> entity, int position) {
                handleItemClick(entity, position);
            }

            // Same refresh as in the list listener, so both view modes keep the menu in step with
            // the selection.
            public void handleItemClick(Selectable<MediaManager> entity, int position) {
                updateMenuIcons();
            }


            @Override
            public void onItemLongClick(Selectable<MediaManager> entity) {
                // As in the list listener, a long press copies the thumbnail path unless the
                // archive folder is selected.
                if (!isArchiveSelected()) {
                    String path = entity.getValue().getThumbnailPath();
                    copyToClipboard(path);
                    Toast.makeText(getContext(), getContext().getString(R.string.copy_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void showUploadDialog() {
        Bundle bundle = new Bundle();

        // Limits the picker to camera and gallery; the chosen file comes back in onActivityResult
        // under requestUpload as a list of FileInfo.
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW",
                (Serializable) Arrays.asList(
                        UploadPictureDialogFragment.PickerAction.CAMERA,
                        UploadPictureDialogFragment.PickerAction.GALLERY));
        UploadPictureDialogFragment fragment = UploadPictureDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, requestUpload);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Compares the selected folder's name with archive, ignoring case; it needs the folder list to
     * be loaded, since before that the spinner has no selected item to cast.
     */
    private boolean isArchiveSelected() {
        MediaManagerFolder mediaManagerFolder = (MediaManagerFolder) toolbarSpinner
                .getSpinner().getSelectedItem();
        return mediaManagerFolder.getName().equalsIgnoreCase("archive");
    }

    /**
     * Scans the current adapter for any selected item. Example: archive folder with one item
     * checked gives the unarchive icon and no upload; another folder with nothing checked gives
     * the transparent save icon and shows upload.
     */
    private void updateMenuIcons() {
        MenuItem save = toolbar.getMenu().findItem(R.id.df_media_manager_save);
        MenuItem upload = toolbar.getMenu().findItem(R.id.df_media_manager_upload);

        List<Selectable<MediaManager>> list;
        if (viewMode == ViewMode.LIST) {
            list = listAdapter.getItems();
        } else {
            list = gridAdapter.getItems();
        }

        boolean anySelected = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                anySelected = true;
                break;
            }
        }

        if (isArchiveSelected()) {
            upload.setVisible(false);
            if (anySelected) {
                save.setIcon(R.drawable.ic_unarchive_white_24dp);
            } else {
                save.setIcon(R.drawable.ic_transparent);
            }
        } else {
            // Outside the archive, upload is offered only while nothing is selected, so the
            // toolbar shows either the done action or the upload action.
            if (anySelected) {
                save.setIcon(R.drawable.ic_done_white_24dp);
            } else {
                save.setIcon(R.drawable.ic_transparent);
            }
            upload.setVisible(!anySelected);
        }
    }

    // To copy thumbnail path to clipboard
    private void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is text and the content is the item's thumbnail path as plain text.
        ClipData copiedUrl = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(copiedUrl);
    }


    /**
     * Updates the mode field and the two toggle icons only; callers change recycler visibility and
     * the state view themselves.
     */
    private void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        if (viewMode == ViewMode.LIST) {
            ivGrid.setImageResource(R.drawable.ic_grid);
            ivList.setImageResource(R.drawable.ic_list_selected);
        } else {
            ivGrid.setImageResource(R.drawable.ic_grid_selected);
            ivList.setImageResource(R.drawable.ic_list);
        }
    }

    /*<--------------------- Filtering and sorting data implementation -------------------------*/

    private void showUserFilter() {
        // Passes the current userId so the filter dialog can mark it, together with the cached
        // list of active users to choose from.
        List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTED_VALUE", userId);
        bundle.putSerializable("EXTRA_VALUES", (Serializable) activeUsers);
        MediaManagerUserFilterDialogFragment fragment = MediaManagerUserFilterDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(MediaManagerDialogFragment.this, requestUserFilter);
        fragment.showDialog(getFragmentManager());
    }

    private void showSortBy() {
        Bundle bundle = new Bundle();
        // The current sort id goes to the dialog so it can mark the selection; the new choice
        // comes back under requestSortBy.
        bundle.putString("EXTRA_SELECTED_VALUE", sortBy);
        MediaManagerSortByDialogFragment fragment = MediaManagerSortByDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(MediaManagerDialogFragment.this, requestSortBy);
        fragment.showDialog(getFragmentManager());
    }

    private void loadFolders() {
        // The progress shown here is hidden by the folder reply handler, on success or error.
        showProgress();
        addSubscription(MediaManagerService.getInstance().getFolders());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaManagerFolderResEvent event) {
        hideProgress();
        // On error, or when no folders come back, nothing is loaded and folderId stays empty.
        if (!event.isError()) {
            List<MediaManagerFolder> mediaManagerFolders = event.getMediaManagerFolderRes().getMediaManagerFolders();
            if (mediaManagerFolders != null && mediaManagerFolders.size() > 0) {
                folderAdapter.addAll(mediaManagerFolders);
                // The first folder is chosen because the spinner shows position zero after being
                // filled; its id drives the first page request.
                folderId = mediaManagerFolders.get(0).getId();
                loadPage(0, 1);
            }
        }
    }

    /**
     * from is an item offset and page is a page number starting at one. Page one shows the
     * progress indicator; later pages come from scrolling and load without it.
     */
    private void loadPage(int from, int page) {
        MediaManagerReq mediaManagerReq = new MediaManagerReq();
        mediaManagerReq.setFolderId(folderId);
        // Page size comes from app preferences and is also the threshold given to the load-more
        // listeners, so offsets advance in steps of that size.
        mediaManagerReq.setNoOfRecords(AppPreferences.getInstance().getPageSize());
        mediaManagerReq.setSortBy(sortBy);
        mediaManagerReq.setUserId(userId);
        mediaManagerReq.setStartFrom(from);
        mediaManagerReq.setFileName("");
        if (page == 1) {
            showProgress();
        }
        // The page number is passed on so the reply event can report it back, letting the handler
        // tell a fresh load from an appended page.
        addSubscription(MediaManagerService.getInstance().searchMediaManager(mediaManagerReq, page));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaManagerSearchResEvent event) {
        // Hidden for every reply, even though the indicator was shown only for page one.
        hideProgress();
        if (!event.isError()) {
            List<MediaManager> mediaManagers = event.getMediaManagerSearchRes().getMediaManagers();
            // Page one means a fresh query, so both recyclers reset their load-more state and both
            // adapters are cleared before new items are added. This is also why switching view
            // mode requires a reload.
            if (event.getPageNo() == 1) {
                rvDataGrid.resetLoadMore();

                rvDataGrid.enableGridLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int page) {
                        // Each further page starts at the current item count. Example: with a page
                        // size of 20 and 20 items loaded, scrolling to the end asks for page 2
                        // from offset 20.
                        int from = gridAdapter.getItemCount();
                        loadPage(from, page);
                    }
                });
                gridAdapter.clear();
                rvData.resetLoadMore();
                rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int page) {
                        int from = listAdapter.getItemCount();
                        loadPage(from, page);
                    }
                });
                listAdapter.clear();

                updateMenuIcons();
            }
            // Each result is wrapped unselected; the observable is built from a finite list and
            // read with toBlocking, so this runs at once on the main thread.
            List<Selectable<MediaManager>> items = (List) Observable.from(mediaManagers)
                    .map(new rx.functions.Func1() {
                        @Override
                        public Object call(Object o) {
                            MediaManager mediaManager = (MediaManager) o;
                            Selectable<MediaManager> mediaManagerSelectable = new Selectable<>();
                            mediaManagerSelectable.setSelected(false);
                            mediaManagerSelectable.setValue(mediaManager);
                            return mediaManagerSelectable;
                        }
                    })
                    .toList().toBlocking().first();

            // Only the active adapter receives the page, so the hidden one stays empty until a
            // mode switch reloads.
            if (viewMode == ViewMode.LIST) {
                listAdapter.addItems(items);
            } else {
                gridAdapter.addItems(items);
            }
            updateStateView();
        }
    }

    /**
     * Keeps the local preference object in step with the request sent to the server, so a later
     * read of mediaPreference in this fragment sees the same values.
     */
    private void savePreferences() {
        mediaPreference.setPreferredSorting(sortBy);
        mediaPreference.setPreferredUser(userId);

        MediaManagerPreferenceReq mediaPreferenceRequest = new MediaManagerPreferenceReq();
        mediaPreferenceRequest.setPreferredSorting(sortBy);
        mediaPreferenceRequest.setPreferredUser(userId);
        // The grid is stored as thumb; onActivityCreated treats any value other than list as grid,
        // so the two match.
        String view = viewMode == ViewMode.LIST ? "list" : "thumb";
        mediaPreference.setPreferredView(view);
        mediaPreferenceRequest.setPreferredView(view);
        // The record count is passed through unchanged, as nothing here edits it.
        mediaPreferenceRequest.setSelectedRecordsToLoad(mediaPreference.getSelectedRecordsToLoad());

        addSubscription(MediaManagerService.getInstance().updatePreferences(mediaPreferenceRequest));
    }

    /**
     * Sets the visible recycler to its empty state when its adapter has no items, otherwise to
     * normal; called after each page and after unarchived items are removed.
     */
    private void updateStateView() {
        int count;
        if (viewMode == ViewMode.LIST) {
            count = listAdapter.getItemCount();
        } else {
            count = gridAdapter.getItemCount();
        }

        if (count == 0) {
            if (viewMode == ViewMode.LIST) {
                rvData.setState(SmartRecyclerView.ListState.EMPTY);
            } else {
                rvDataGrid.setState(SmartRecyclerView.ListState.EMPTY);
            }
        } else {
            if (viewMode == ViewMode.LIST) {
                rvData.setState(SmartRecyclerView.ListState.NORMAL);
            } else {
                rvDataGrid.setState(SmartRecyclerView.ListState.NORMAL);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled; a cancelled sub-dialog leaves the query and the list
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            MediaManagerSortBy mediaManagerSortBy;
            ActiveUser activeUser;
            List<FileInfo> selectedFiles;
            List<MediaManager> selectedArchiveItems;
            String path;
            switch (requestCode) {
                // A new user filter changes the query, so its icon turns blue, the choice is saved
                // and page one is reloaded from offset zero.
                case requestUserFilter:
                    activeUser = (ActiveUser) data.getSerializableExtra("EXTRA_SELECTED_VALUE");
                    userId = activeUser.getId();
                    ivFilter.setImageResource(R.drawable.ic_filter_blue);
                    savePreferences();
                    loadPage(0, 1);
                    break;
                // Handled like the user filter: store the sort id, mark the icon, save the
                // preferences and reload page one.
                case requestSortBy:
                    mediaManagerSortBy = (MediaManagerSortBy) data.getSerializableExtra("EXTRA_SELECTED_VALUE");
                    sortBy = mediaManagerSortBy.getId();
                    ivSortBy.setImageResource(R.drawable.ic_sorting_blue);
                    savePreferences();
                    loadPage(0, 1);
                    break;

                case requestUnarchive:
                    if (viewMode == ViewMode.LIST) {
                        selectedArchiveItems = listAdapter.getSelectedItems();
                    } else {
                        selectedArchiveItems = gridAdapter.getSelectedItems();
                    }

                    // Collects the ids of the selected items synchronously; these ids form both
                    // the unarchive request and the set of rows to remove locally.
                    List<String> archiveIds = (List) Observable.from(selectedArchiveItems)
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object o) {
                                    MediaManager mediaManager = (MediaManager) o;
                                    return mediaManager.getId();
                                }
                            }).toList().toBlocking().first();
                    addSubscription(MediaManagerService.getInstance().unarchiveFiles(archiveIds));
                    // Rows are removed at once, without waiting for the server. The loop runs
                    // backwards so removals do not shift rows still to be checked: with a, b, c
                    // and b, c selected, it removes c at 2, b at 1 and keeps a.
                    if (viewMode == ViewMode.LIST) {
                        List<Selectable<MediaManager>> list = listAdapter.getItems();
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (archiveIds.contains(list.get(i).getValue().getId())) {
                                listAdapter.removeItem(i);
                            }
                        }
                    } else {
                        List<Selectable<MediaManager>> list = gridAdapter.getItems();
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (archiveIds.contains(list.get(i).getValue().getId())) {
                                gridAdapter.removeItem(i);
                            }
                        }
                    }
                    // After removal the menu goes back to its no-selection icons, and the empty
                    // state appears if every row was unarchived.
                    updateMenuIcons();
                    updateStateView();
                    break;

                case requestUpload:
                    if (isNetworkConnected()) {
                        selectedFiles = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                        // Only the first picked file is used, and an empty or missing list does
                        // nothing.
                        if (selectedFiles != null && selectedFiles.size() > 0) {
                            FileInfo fileInfo = selectedFiles.get(0);
                            path = fileInfo.getPath();
                            // Files of up to 1,000,000 bytes with a jpeg, jpg, png or bmp ending,
                            // in any case, are uploaded as they are; other endings get the
                            // unsupported message.
                            if (fileInfo.getFileSize() <= 1000000L) {
                                if (path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg")
                                        || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".bmp")) {
                                    showProgress();
                                    // The progress shown here stays up until the upload reply
                                    // event hides it.
                                    addSubscription(MediaManagerService.getInstance().uploadFile(folderId, fileInfo));
                                } else {
                                    showViewSnackbar(R.string.unsupported_file_message);
                                }
                            } else {
                                // Larger images are compressed first. Example: a 2,500,000-byte
                                // photo.JPG matches .jpg after lowercasing and is compressed; a
                                // 400,000-byte result is uploaded, and a result still over
                                // 1,000,000 bytes gets the size message.
                                if (path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg")
                                        || path.toLowerCase().endsWith(".png")
                                        || path.toLowerCase().endsWith(".bmp")) {
                                    showProgress();
                                    // Compress the image off the main thread, then upload it if it now fits
                                    addSubscription(id.zelory.compressor.Compressor.getDefault(getContext()).compressToFileAsObservable(new File(path))
                                            .subscribeOn(rx.schedulers.Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new rx.functions.Action1() {
                                                @Override
                                                public void call(Object o) {
                                                    File file = (File) o;
                                                    // The compressed file gets a fresh FileInfo whose
                                                    // name, size, path and MIME type come from the new
                                                    // file, since the picked file's size no longer
                                                    // applies.
                                                    if (file.length() <= 1000000L) {
                                                        FileInfo fileInfo = new FileInfo();
                                                        fileInfo.setFileName(file.getName());
                                                        fileInfo.setFileSize(file.length());
                                                        fileInfo.setPath(file.getPath());
                                                        String mimeType = getMimeType(file.getPath());
                                                        fileInfo.setMimeType(mimeType);
                                                        addSubscription(MediaManagerService.getInstance()
                                                                .uploadFile(folderId, fileInfo));
                                                    } else {
                                                        hideProgress();
                                                        showViewSnackbar(R.string.image_size_grater_than_one_mb);
                                                    }
                                                }
                                            }, new rx.functions.Action1() {
                                                @Override
                                                public void call(Object o) {
                                                    // If compression fails, the progress is hidden here,
                                                    // because no upload reply will come to hide it.
                                                    hideProgress();
                                                    showViewSnackbar(R.string.something_went_wrong);
                                                }
                                            }));
                                } else {
                                    // A large file without an image ending is not compressed and
                                    // gets the size message instead of the unsupported one.
                                    showViewSnackbar(R.string.image_size_grater_than_one_mb);
                                }
                            }
                        }
                    } else {
                        showInternetNotAvailable();
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the MIME type from the path's extension with MimeTypeMap. Example: a path ending in
     * photo.png yields png and then image/png; an extension the map does not know yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadMediaManagerFileResEvent event) {
        // Closes the progress started for a direct upload or for a compression followed by an
        // upload.
        hideProgress();
        if (!event.isError()) {
            showViewSnackbar("Image added successfully");
            // A successful upload reloads page one from offset zero so the new image shows in the
            // current folder.
            loadPage(0, 1);
        } else {
            showViewSnackbar(R.string.something_went_wrong);
        }
    }

    // Listeners
    private AdapterView.OnItemSelectedListener folderSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The folder is read from the adapter by position, while isArchiveSelected reads the
            // spinner's current selection; both point to the same folder here.
            MediaManagerFolder mediaManagerFolder = folderAdapter.getItem(position);
            if (spinnerTouched) {
                spinnerTouched = false;
                folderId = mediaManagerFolder.getId();
                // The copy hint is hidden in the archive folder, where long presses do not copy.
                if (isArchiveSelected()) {
                    tvCopyInfo.setVisibility(View.GONE);
                } else {
                    tvCopyInfo.setVisibility(View.VISIBLE);
                }
                // Preferences are saved, the menu icons are reset for the new folder's rules, and
                // page one of that folder is requested.
                savePreferences();
                updateMenuIcons();
                loadPage(0, 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public boolean usesEventBus() {
        // Opts this fragment into event bus use; the three @Subscribe handlers here receive every
        // service reply, covering folders, search pages and uploads.
        return true;
    }

    /**
     * LIST uses rvData with listAdapter; GRID uses rvDataGrid with gridAdapter.
     */
    private enum ViewMode {
        LIST,
        GRID
    }
}
