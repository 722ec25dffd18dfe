/*
 * Shows a bottom sheet of ways to pick pictures or files and hands the result to the target
 * fragment. onActivityCreated reads the actions to show and the multiple and crop flags, starts
 * the storage permission check, makes the listed rows visible and then wires the clicks in
 * readAnnotation. Camera and gallery go through MediaPicker, whose callback gives back either a
 * bitmap, saved here as a JPEG, or a file list. The file explorer row starts
 * CustomFilePickerActivity, and its result comes back through onActivityResult. Every route that
 * yields files ends in resolvePaths and then deliverResult; insert link and media manager report
 * only the action.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.CustomFilePickerActivity;
import com.zalbezo.salesmate.utils.MediaPicker;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.garlevia.uicomponents.drawable.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_upload_picture)
public class UploadPictureDialogFragment extends BaseBottomSheetDialogFragment {
    @BindView(R.id.df_upload_picture_ll_camera) LinearLayout llCamera;
    @BindView(R.id.df_upload_picture_ll_gallery) LinearLayout llGallery;
    @BindView(R.id.df_upload_picture_ll_file_explorer) LinearLayout llFileManager;
    @BindView(R.id.df_upload_picture_ll_insert_link) LinearLayout llInsertLink;
    @BindView(R.id.df_upload_picture_ll_media_manager) LinearLayout llMediaManager;

    /**
     * The actions whose rows are made visible, passed under EXTRA_ACTION_TO_SHOW. The list must be
     * present, because the loop calls size() on it.
     */
    private List<PickerAction> actions;
    private boolean allowMultiple;
    private boolean allowCrop;
    /**
     * Stays false until the permission listener gets a granted response, or is set true at once
     * below Android M. Gallery and file explorer clicks do nothing while it is false.
     */
    private boolean permissionGranted;
    private MediaPicker imagePicker;

    /**
     * Request code for CustomFilePickerActivity. onActivityResult parses only results with this
     * code and leaves all others to MediaPicker.
     */
    private final int pickRequestCode = 1901;

    public static UploadPictureDialogFragment newInstance(Bundle args) {
        UploadPictureDialogFragment fragment = new UploadPictureDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imagePicker = new MediaPicker(this, "com.zalbezo.salesmate.fileprovider");
        actions = (List<PickerAction>) getArguments().getSerializable("EXTRA_ACTION_TO_SHOW");
        allowMultiple = getArguments().getBoolean("EXTRA_ALLOW_MULTIPLE", false);
        allowCrop = getArguments().getBoolean("EXTRA_ALLOW_CROP", false);
        checkStoragePermission(getContext());

        // Only rows named in actions are made visible. A duplicate action sets the same row
        // visible again, and a row whose action is not listed keeps the visibility from the
        // layout.
        for (int i = 0; i < actions.size(); i++) {
            PickerAction action = actions.get(i);
            switch (action) {
                case CAMERA:
                    llCamera.setVisibility(View.VISIBLE);
                    break;
                case GALLERY:
                    llGallery.setVisibility(View.VISIBLE);
                    break;
                case INSERT_LINK:
                    llInsertLink.setVisibility(View.VISIBLE);
                    break;
                case MEDIA_MANAGER:
                    llMediaManager.setVisibility(View.VISIBLE);
                    break;
                case FILE_EXPLORER:
                    llFileManager.setVisibility(View.VISIBLE);
                    break;
            }
        }
        readAnnotation();
    }

    @Override public boolean usesEventBus() {
        return false;
    }

    private void readAnnotation() {
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The camera row skips the permissionGranted check and goes straight to
                // requestCameraPermission. A bitmap that comes back later through onImageCropped
                // is delivered as CAMERA.
                imagePicker.requestCameraPermission();
            }
        });
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (permissionGranted) {
                    // Multiple selection wins over crop: with both flags set, pickMultipleFiles
                    // runs.
                    if (allowMultiple) imagePicker.pickMultipleFiles();
                    else if (allowCrop) imagePicker.pickImage();
                    else imagePicker.pickFile();
                }
            }
        });
        llFileManager.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (permissionGranted) launchFilePicker();
            }
        });
        llInsertLink.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Sends no files: the target gets RESULT_OK with only EXTRA_ACTION set to
                // INSERT_LINK. The media manager row below works the same way. Both need a target
                // fragment to be set.
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACTION", PickerAction.INSERT_LINK);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        llMediaManager.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACTION", PickerAction.MEDIA_MANAGER);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });

        imagePicker.setCallback(new MediaPicker.MediaCallback() {
            @Override public void onImageCropped(Bitmap bitmap) {
                if (bitmap != null) {
                    try {
                        // the image is written to the cache dir as a timestamped JPEG
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String fileName = "SM_" + timeStamp + ".jpg";
                        String path = getContext().getCacheDir().getAbsolutePath() + "/" + fileName;
                        // Quality 100 is the highest JPEG setting. The finally block closes the
                        // stream even when compress throws, and any exception skips delivery and
                        // is only printed.
                        FileOutputStream out = new FileOutputStream(path);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                        // Unless the cache path contains "/my_images", resolvePaths only fills in
                        // the file size here.
                        List<FileInfo> fileInfo = Arrays.asList(MediaPicker.buildFileInfo(path));
                        if (fileInfo != null && fileInfo.size() > 0) {
                            resolvePaths(fileInfo);
                            deliverResult(PickerAction.CAMERA, fileInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onFilesSelected(List<FileInfo> files) {
                if (files != null && files.size() > 0) {
                    resolvePaths(files);
                    deliverResult(PickerAction.GALLERY, files);
                }
            }
        });
    }

    /**
     * Replaces every occurrence of "/my_images" in each path with the external storage root, and
     * stores the file size read from disk. It changes the given FileInfo objects in place.
     * Example: "/my_images/a.jpg" becomes the storage root followed by "/a.jpg"; a file that
     * doesn't exist gets size 0 from File.length().
     */
    private void resolvePaths(List<FileInfo> fileInfo) {
        for (int i = 0; i < fileInfo.size(); i++) {
            FileInfo file = fileInfo.get(i);
            String absolutePath = file.getPath()
                                      .replace("/my_images",
                                                      Environment.getExternalStorageDirectory().getAbsolutePath());
            File aFile = new File(absolutePath);
            file.setFileSize(aFile.length());
            file.setPath(absolutePath);
        }
    }

    /**
     * Asks the picker to allow several files and no new folders, starting at the external storage
     * root. The result arrives in onActivityResult under pickRequestCode.
     */
    private void launchFilePicker() {
        Intent i = new Intent(getContext(), CustomFilePickerActivity.class);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(i, pickRequestCode);
        ActivityUtils.overrideTransition(getActivity());
    }

    /**
     * Below Android M, storage access is treated as granted. From M on, Dexter checks read and
     * write storage with a PermissionDeniedDialog as listener, and that listener sets
     * permissionGranted on a granted response. If a Dexter request is already running, no check
     * starts and the flag stays false.
     */
    private void checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog deniedDialog = PermissionDeniedDialog.Builder.create(context)
                                                                                .setTitleRes(R.string.permission_denied)
                                                                                .setMessageRes(R.string.file_upload_storage_permission)
                                                                                .setPositiveTextRes(android.R.string.ok)
                                                                                .setIconRes(R.mipmap.ic_launcher)
                                                                                .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                                                                                    @Override public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                                                                        permissionGranted = true;
                                                                                    }
                                                                                })
                                                                                .build();
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(deniedDialog, Manifest.permission.READ_EXTERNAL_STORAGE,
                                     Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            permissionGranted = true;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to MediaPicker first, so its own requests are handled. Only an OK
        // result for pickRequestCode is then parsed here as file explorer files.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            List<FileInfo> files = parseResultFiles(data);
            if (files != null && files.size() > 0) {
                resolvePaths(files);
                deliverResult(PickerAction.FILE_EXPLORER, files);
            }
        }
    }


    /**
     * Dismisses the sheet, then sends RESULT_OK to the target fragment's onActivityResult with the
     * action, the allowMultiple flag and the files. The Serializable cast holds for ArrayList and
     * Arrays.asList lists. A target fragment must be set.
     */
    public void deliverResult(PickerAction action, List<FileInfo> files) {
        dismiss();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_ALLOW_MULTIPLE", allowMultiple);
        intent.putExtra("EXTRA_FILES", (Serializable) files);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    /**
     * Reads files only when the returned intent has EXTRA_ALLOW_MULTIPLE set true; otherwise the
     * list stays empty and nothing is delivered. On SDK 16 and up the URIs come from ClipData, and
     * below that from the nononsense.intent.PATHS string list. Each URI's path becomes a FileInfo
     * with name, size, path and MIME type.
     */
    private List<FileInfo> parseResultFiles(Intent data) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            if (Build.VERSION.SDK_INT >= 16) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        timber.log.Timber.d("File Path :%s", uri);
                        File file = new File(uri.getPath());
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getName());
                        fileInfo.setFileSize(file.length());
                        fileInfo.setPath(file.getPath());
                        fileInfo.setMimeType(getMimeType(uri.toString()));
                        fileInfos.add(fileInfo);
                    }
                }
            } else {
                ArrayList<String> pathList = data.getStringArrayListExtra("nononsense.intent.PATHS");
                if (pathList != null) {
                    for (String path : pathList) {
                        Uri uri = Uri.parse(path);
                        timber.log.Timber.d("File Path :%s", uri);
                        File file = new File(uri.getPath());
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getName());
                        fileInfo.setFileSize(file.length());
                        fileInfo.setPath(file.getPath());
                        fileInfo.setMimeType(getMimeType(uri.toString()));
                        fileInfos.add(fileInfo);
                    }
                }
            }
        }
        return fileInfos;
    }

    /**
     * Finds the MIME type through the extension that MimeTypeMap takes from the URL string, so
     * "x.jpg" gives image/jpeg. The result is null when the map knows no type for that extension.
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

    /**
     * Actions the caller can choose to show. The chosen action travels back in EXTRA_ACTION;
     * CAMERA, GALLERY and FILE_EXPLORER also carry files.
     */
    public enum PickerAction {
        CAMERA, GALLERY, FILE_EXPLORER, INSERT_LINK, MEDIA_MANAGER
    }
}
