/*
 * Lists, uploads, downloads and deletes the files attached to one record, identified by the
 * moduleId and objectId passed through newInstance. FileApi calls are registered with
 * addSubscription, and their results come back as EventBus events handled on the main thread by
 * the onEvent methods. Paging comes from the recycler's load-more listener, which calls loadFiles.
 * Delete and upload both run through dialogs that target this fragment and return through
 * onActivityResult, keyed by the request codes. Between the click and that result, the fields
 * pendingFileId and deletePosition hold the state of the pending delete.
 */
package com.zalbezo.salesmate.fragments.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.FilesAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.UploadFilesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.webservices.api.FileApi;
import com.zalbezo.salesmate.webservices.events.AddFilesResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteFileResEvent;
import com.zalbezo.salesmate.webservices.events.DriveLinkResEvent;
import com.zalbezo.salesmate.webservices.events.FilesResEvent;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.menu.MenuDelegate;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@ScreenConfig(layout = R.layout.f_files,keepAlive = true)
@MenuConfig(menuRes = R.menu.f_files)
public class FilesFragment extends ErrorHandlingFragment {

    /**
     * Bound by FilesFragment_ViewBinding once the layout is inflated, so it must not be used
     * before binding or after unbind.
     */
    @BindView(R.id.f_files_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_files_rv_state)
    RecyclerStateView recyclerStateView;

    private String moduleId;
    private String objectId;
    private FilesAdapter filesAdapter;

    /**
     * Set by requestDelete and read later when the confirm dialog returns and when the delete
     * result arrives, so only one delete can be pending at a time.
     */
    private int deletePosition;
    private String pendingFileId;

    /**
     * The three codes are distinct, so onActivityResult can tell the dialogs apart. Because they
     * are final int fields set to constants, they can be used as switch case labels.
     */
    final int REQUEST_UPLOAD_PICTURE = 500;
    final int REQUEST_UPLOAD_FILES = 501;
    final int REQUEST_DELETE_CONFIRM = 409;

    /**
     * The ids travel in the arguments Bundle so they are restored along with the fragment;
     * restoreArguments reads them back under the same keys.
     */
    public static FilesFragment newInstance(String moduleId, String objectId) {
        FilesFragment fragment = new FilesFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_MODULE_ID", moduleId);
        args.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_files_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // With adjust-pan, the window pans to show the focused field when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public void restoreArguments(Bundle state) {
        // A missing argument falls back to an empty string, so the API calls below get "" rather
        // than null.
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        filesAdapter = new FilesAdapter(getContext());
        rvData.setOrientation(SmartRecyclerView.Orientation.VERTICAL, false);

        recyclerStateView.setIconAndMessageRes(R.drawable.ic_icon_files, R.string.f_files_no_files);

        rvData.setStateView(recyclerStateView);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor).showLastDivider().build());

        // Registers paging with the page size from preferences and a first page number of 1. The
        // listener passes on the page number it is given, so later pages are appended through
        // loadFiles.
        rvData.setLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1,
                new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(final int page) {
                        loadFiles(page);
                    }
                });

        rvData.setAdapter(filesAdapter);
        // The first page is requested here, before the data-change listener below is set, so the
        // empty/normal state for this first load is set in the FilesResEvent handler.
        loadFiles(1);

        // Keeps the empty-state view in step with adapter changes made later, such as removing a
        // row.
        filesAdapter.setDataChangeListener(new SwipeItemAdapter.OnDataChangeListener<FileAttachment>() {
            @Override
            public void onDataChanged(SwipeItemAdapter<FileAttachment> adapter) {
                if (adapter.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.ListState.NORMAL);
                } else {
                    rvData.setState(SmartRecyclerView.ListState.EMPTY);
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstance) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the add-file action for users without the upload permission. hideAttachmentPanel
        // checks the permission again when the item is selected.
        if (!AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            menu.findItem(R.id.f_files_add).setVisible(false);
        }
    }

    /**
     * Without a network connection, shows a retry view that calls loadFiles again with the same
     * page.
     */
    private void loadFiles(final int page) {
        if (isNetworkConnected()) {
            // Only page 1 clears the list and shows the full loading state. Later pages append to
            // the rows already shown.
            if (page == 1) {
                filesAdapter.clearItems();
                showLoading();
            }
            addSubscription(FileApi.getInstance().loadFiles(moduleId, objectId, page));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFiles(page);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * Handles both first and later pages: the result is appended to the adapter, and the list
     * state comes from the adapter's total count.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(FilesResEvent event) {
        showContent();
        if (!event.isError()) {
            List<FileAttachment> attachments = event.getFilesRes().getFileAttachmentList();
            filesAdapter.addItems(attachments);
            if (filesAdapter.getItemCount() > 0) {
                rvData.setState(SmartRecyclerView.ListState.NORMAL);
            } else {
                rvData.setState(SmartRecyclerView.ListState.EMPTY);
            }
        } else {
            // The retry always reloads from page 1, whichever page failed.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFiles(1);
                }
            });
        }
    }

    /**
     * Stores the file id and row position first, so that onActivityResult and the delete-result
     * handler can use them once the confirm dialog closes.
     */
    private void requestDelete(String fileId, int position) {
        deletePosition = position;
        pendingFileId = fileId;
        // The delete permission is checked before the network, so a user without permission sees
        // the permission error even when offline.
        if (AppPreferences.getInstance().hasPermission(PermissionType.DELETE_FILE)) {
            if (isNetworkConnected()) {
                showTextTab();
            } else {
                showInternetNotAvailableError();
            }
        } else {
            showPermissionDeniedError();
        }
    }

    private void showTextTab() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.alert)
                .setMessageRes(R.string.f_file_delete_alert_message)
                .setNegativeRes(R.string.no)
                .setPositiveRes(R.string.yes);
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(builder);
        // The target fragment and REQUEST_DELETE_CONFIRM send the Yes/No choice back through
        // onActivityResult; only RESULT_OK there starts the delete.
        alertDialog.setTargetFragment(this, REQUEST_DELETE_CONFIRM);
        alertDialog.show(getFragmentManager(), "");
    }

    /**
     * Called after FileApi.deleteFile. hideProgress closes the progress indicator that
     * onActivityResult showed before the request.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(DeleteFileResEvent event) {
        hideProgress();
        if (!event.isError()) {
            String moduleName = "File";
            String message = getString(R.string.delete_success_message, moduleName);
            // The row at deletePosition is removed only when the snackbar's action callback runs,
            // and only while the fragment is visible.
            showErrorSnackbar(message, new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        filesAdapter.removeItem(deletePosition);
                    }
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Sets the menu and adapter listeners. The adapter listener depends on filesAdapter, which
     * restoreArguments creates.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new MenuDelegate.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == R.id.f_files_add) {
                    // Despite its name, this call is where uploading starts: it checks permissions
                    // and then opens the file picker.
                    hideAttachmentPanel();
                }
            }
        });

        filesAdapter.setDataChangedListener(new FilesAdapter.FileActionListener() {
            @Override
            public void onDeleteClicked(Object item, int position) {
                FileAttachment attachment = (FileAttachment) item;
                deleteAttachment(attachment, position);
            }

            @Override
            public void onItemClick(Object item, int position) {
                FileAttachment attachment = (FileAttachment) item;
                downloadAttachment(attachment, position);
            }

            public void deleteAttachment(FileAttachment attachment, int position) {
                registerFragment(FilesFragment.this, AnalyticsEvent.DELETE_FILE);
                requestDelete(attachment.getFileId(), position);
            }

            public void downloadAttachment(FileAttachment attachment, int position) {
                registerFragment(FilesFragment.this, AnalyticsEvent.DOWNLOAD_FILE);
                // Google Drive attachments are resolved through an extra API call that returns a
                // viewable URL. Other attachments are downloaded straight from the built API URL.
                if (attachment.getAttachmentType() != null && attachment.getAttachmentType() == AttachmentType.GOOGLE_DRIVE) {
                    String attachmentKey = attachment.getPath();
                    // For example, "/fe/docs/a.pdf" becomes "/docs/a.pdf?forceDownload=true"
                    // before buildApiUrl adds the base URL. A path without the prefix is kept as
                    // it is.
                    String host = attachmentKey.startsWith("/fe") ? attachmentKey.replaceFirst("/fe", "") : attachmentKey;
                    String endPoint = String.format("%s?forceDownload=true", host);
                    final String downloadUrl = AppPreferences.getInstance().buildApiUrl(endPoint);
                    Timber.d("Drive File Download Link :" + downloadUrl);
                    openDriveLink(downloadUrl);
                } else {
                    downloadFile(attachment);

                }

            }
        });
    }

    /**
     * Shows progress before the request, and the DriveLinkResEvent handler hides it.
     */
    public void openDriveLink(String driveDownloadLink) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(FileApi.getInstance().loadDriveLink(driveDownloadLink));
        } else {
            showInternetNotAvailableError();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(DriveLinkResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // startActivity throws if no app can handle ACTION_VIEW for the URL, and the catch
            // turns that into a short toast.
            try {
                String url = event.getRes().getFileUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            handleRestEvent2(event);
        }
    }


    private void downloadFile(FileAttachment attachment) {
        // Paths may carry a "/fe" prefix that is stripped before building the API URL
        String attachmentKey = attachment.getPath();
        String host = attachmentKey.startsWith("/fe") ? attachmentKey.replaceFirst("/fe", "") : attachmentKey;
        String endPoint = String.format("%s?forceDownload=true", host);
        // The built URL replaces the relative endpoint, so the download is given a full URL.
        endPoint = AppPreferences.getInstance().buildApiUrl(endPoint);

        String mimeType = attachment.getContentType();
        // The file name and content type are passed on so the download keeps the attachment's name
        // and MIME type.
        AppPreferences.getInstance().downloadFileWithPermission(getContext(), attachment.getFileName(), endPoint, mimeType);

    }

    private void hideAttachmentPanel() {
        if (AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            checkStoragePermission(getContext());
        } else {
            showErrorSnackbar(getString(R.string.file_upload_permission_denied_message), (ContentLoadErrorView.ActionCallback) null);
        }
    }

    /**
     * Arrives after files are added, and on success reloads from page 1 so the new files appear in
     * the list.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(AddFilesResEvent event) {
        hideProgress();
        if (!event.isError()) {
            loadFiles(1);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Runtime permissions exist only from Android M (API 23), so older versions open the picker
     * right away. On M and later, Dexter asks for read and write storage access, and the picker
     * opens only from the granted callback.
     */
    private void checkStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder
                    .create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse result) {
                            showAttachmentPanel();
                        }
                    })
                    .build();
            // Skips the request if a Dexter permission request is already in progress, so a second
            // tap during the prompt does nothing.
            boolean isRequestSent = com.karumi.dexter.Dexter.isRequestOngoing();
            if (!isRequestSent) {
                com.karumi.dexter.Dexter.checkPermissions(dialog, Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showAttachmentPanel();
        }
    }

    /**
     * Opens a picker that offers camera, gallery and file explorer and allows several files to be
     * chosen. The chosen files return through onActivityResult under REQUEST_UPLOAD_PICTURE.
     */
    private void showAttachmentPanel() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction
                .CAMERA, UploadPictureDialogFragment.PickerAction.GALLERY, UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment uploadPictureDialogFragment = UploadPictureDialogFragment.newInstance(bundle);
        uploadPictureDialogFragment.setTargetFragment(this, REQUEST_UPLOAD_PICTURE);
        uploadPictureDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Only RESULT_OK is handled, so a cancelled dialog leaves the list and any pending delete
     * state untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DELETE_CONFIRM: {
                    showProgress();
                    // Uses the pendingFileId that requestDelete stored. The result arrives as a
                    // DeleteFileResEvent.
                    addSubscription(FileApi.getInstance().deleteFile(moduleId, objectId, pendingFileId));
                    break;
                }
                case REQUEST_UPLOAD_PICTURE: {
                    // The picker returns the chosen files as a serializable list under
                    // "EXTRA_FILES", which is then passed unchanged to the upload dialog.
                    List<FileInfo> paths = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                    if (isNetworkConnected()) {
                        showUploadDialog(paths);
                    } else {
                        showInternetNotAvailableError();
                    }
                    break;
                }
                // The upload dialog reports success, so the list is reloaded from page 1 to show
                // the new files.
                case REQUEST_UPLOAD_FILES: {
                    loadFiles(1);
                    break;
                }
            }
        }
    }

    /**
     * The upload dialog gets the files and the record's module and object ids. When it returns,
     * REQUEST_UPLOAD_FILES triggers a reload.
     */
    private void showUploadDialog(List<FileInfo> files) {
        Bundle argument = new Bundle();
        argument.putSerializable("EXTRA_FILES", (Serializable) files);
        argument.putString("EXTRA_OBJECT_ID", objectId);
        argument.putString("EXTRA_MODULE_ID", moduleId);
        UploadFilesDialogFragment uploadFilesDialogFragment = UploadFilesDialogFragment.newInstance(argument);
        uploadFilesDialogFragment.setTargetFragment(this, REQUEST_UPLOAD_FILES);
        uploadFilesDialogFragment.showDialog(getFragmentManager());
    }
}
