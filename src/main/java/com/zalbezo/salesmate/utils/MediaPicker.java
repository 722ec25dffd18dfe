/*
 * Lets a fragment take a camera photo, pick an image, or pick one or more files, and hands the
 * results back through MediaCallback. Each launch method starts an activity for a result with its
 * own request code, and the fragment forwards its onActivityResult here, which routes on that
 * code. Camera and gallery images go through a square uCrop crop, and the cropped bitmap reaches
 * onImageCropped. Picked files become FileInfo records, through FileUtils, for onFilesSelected.
 * Camera capture passes a runtime permission check on Android M and later and writes to a temp
 * file whose URI comes from a FileProvider on Android N and later.
 */
package com.zalbezo.salesmate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.yalantis.ucrop.UCrop;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MediaPicker {


    /**
     * Fragment that starts every activity here and whose forwarded results this class handles.
     */
    private Fragment fragment;
    private Context context;
    /**
     * FileProvider authority used for camera URIs on Android N and later; getUriForFile throws if
     * no provider with this authority is declared.
     */
    private String authority;

    private MediaCallback callback;

    /**
     * Request codes that route results in onActivityResult; they need to stay distinct from each
     * other and from UCrop.REQUEST_CROP.
     */
    private final int REQUEST_PICK_IMAGE = 563;
    private final int REQUEST_PICK_FILE = 564;
    private final int REQUEST_CAMERA = 852;
    private final int REQUEST_CAMERA_FALLBACK = 853;

    UCrop.Options cropOptions;
    /**
     * Absolute path of the latest temp camera file, set in createImageUri().
     */
    private String currentPhotoPath;
    /**
     * URI the camera writes to, kept between launch and result so the photo can be cropped; the
     * gallery path overwrites it with the crop target.
     */
    Uri photoUri;
    /**
     * Set by openCamera() so the permission callback launches with the fallback request code
     * instead of REQUEST_CAMERA.
     */
    private boolean cameraPending = false;


    public interface MediaCallback {
        public void onImageCropped(Bitmap bitmap);

        public void onFilesSelected(List<FileInfo> files);
    }

    /**
     * Reads the context from the fragment, so the fragment must be attached; crop screens use the
     * primary colour for the toolbar and status bar.
     */
    public MediaPicker(Fragment fragment, String authority) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.authority = authority;

        cropOptions = new UCrop.Options();
        cropOptions.setToolbarColor(ContextCompat.getColor(context, R.color.primary));
        cropOptions.setStatusBarColor(ContextCompat.getColor(context, R.color.primary));
    }

    public void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public void openCamera() {
        cameraPending = true;
        requestCameraPermission();
    }

    /**
     * On Android M and later, asks for camera and storage permissions through Dexter and launches
     * the camera from the grant callback; if a request is already in progress, this call does
     * nothing. Earlier versions grant permissions at install, so the camera launches directly.
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog permissionDeniedDialog = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.camera_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {

                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            if (cameraPending) {
                                launchCameraFallback();
                            } else {
                                launchCamera();
                            }
                        }
                    })
                    .build();

            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(permissionDeniedDialog, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if (cameraPending) {
                launchCameraFallback();
            } else {
                launchCamera();
            }
        }
    }


    /**
     * Creates an empty .jpg in the app's external pictures directory, named "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp and random digits from createTempFile. Returns null if the file can't
     * be made, and both camera launchers then return without starting. On Android N and later a
     * content URI from FileProvider is used to hand the file to the camera app.
     */
    private Uri createImageUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        currentPhotoPath = image.getAbsolutePath();

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, image);
        } else {
            uri = Uri.fromFile(image);
        }

        return uri;
    }

    /**
     * The camera app writes the full photo into photoUri instead of returning a thumbnail.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = createImageUri();
        if (photoUri == null) return;
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        fragment.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Same as launchCamera except for the request code, which sends the result to the fallback
     * branch.
     */
    private void launchCameraFallback() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = createImageUri();
        if (photoUri == null) return;
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        fragment.startActivityForResult(takePictureIntent, REQUEST_CAMERA_FALLBACK);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void pickFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /**
     * Shares REQUEST_PICK_FILE with pickFile, so single and multiple picks are both read by
     * getFilesFromIntent().
     */
    public void pickMultipleFiles() {
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, REQUEST_PICK_FILE);
    }


    /**
     * Cancelled or failed results are ignored. Camera and gallery images are cropped square, at
     * most 400 by 400 pixels, into one fixed cache file named "cropped" that each crop overwrites,
     * and the crop result is loaded as a bitmap for onImageCropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri output = UCrop.getOutput(data);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), output);

                    if (callback != null)
                        callback.onImageCropped(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                if (null != data) {
                    try {
                        Uri uri = data.getData();

                        // photoUri is reused here as the crop destination.
                        photoUri = Uri.fromFile(new File(context.getCacheDir(), "cropped"));
                        UCrop.of(uri, photoUri).withAspectRatio(8, 8).withOptions(cropOptions).withMaxResultSize(400, 400).start(context, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                Timber.d("Camera Request Case ");
                try {
                    Uri fUri = Uri.fromFile(new File(context.getCacheDir(), "cropped"));
                    UCrop.of(photoUri, fUri).withAspectRatio(8, 8).withOptions(cropOptions).withMaxResultSize(400, 400).start(context, fragment);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CAMERA_FALLBACK) {
                Log.v("FILE_EXIST", "Destination file ");
                try {
                    Uri uri = Uri.fromFile(new File(context.getCacheDir(), "cropped"));
                    UCrop.of(photoUri, uri).withAspectRatio(8, 8).withOptions(cropOptions).withMaxResultSize(400, 400).start(context, fragment);

                    if (new File(uri.getPath()).exists())
                        Log.v("FILE_EXIST", "Destination file exist " + photoUri.getPath());

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_PICK_FILE) {
                if (null != data) {
                    try {
                        List<FileInfo> files = getFilesFromIntent(data);

                        // Calls the callback without a null check, so setCallback must run before
                        // files are picked; an exception here is caught and printed.
                        callback.onFilesSelected(files);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reads multi-select results through ClipData and single results through getData(). FileUtils
     * turns each URI into a File, and an item that fails is skipped.
     */
    private List<FileInfo> getFilesFromIntent(Intent data) {
        List<FileInfo> fileList = new ArrayList<>();

        ClipData clipData = data.getClipData();

        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                // Caps a selection at five: with seven items, the first five are kept, the toast
                // shows at the sixth, and those five are returned.
                if (i >= 5) {
                    Toast.makeText(context, "Kindly select 5 files at time", Toast.LENGTH_LONG).show();
                    return fileList;
                }
                Uri uri = clipData.getItemAt(i).getUri();
                String path = null;
                try {
                    File file = FileUtils.getFileFromUri(context, uri);
                    path = file.getAbsolutePath();

                    fileList.add(buildFileInfo(path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (data.getData() != null) {
            Uri uri = data.getData();

            try {
                File file = FileUtils.getFileFromUri(context, uri);
                String path = file.getAbsolutePath();
                fileList.add(buildFileInfo(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileList;
    }

    /**
     * The size is zero if the path does not exist, and the MIME type comes from the name's
     * extension only.
     */
    public static FileInfo buildFileInfo(String filePath) {
        File file = new File(filePath);

        FileInfo fileInfo = new FileInfo();
        // Each picked file gets its own id: its upload result and its removal find it by this id.
        fileInfo.setId(UUID.randomUUID().toString());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileSize(file.length());
        fileInfo.setPath(file.getPath());
        String mimeType = getMimeType(file.getPath());
        fileInfo.setMimeType(mimeType);
        return fileInfo;
    }


    /**
     * Looks the type up by extension, so "report.pdf" gives "application/pdf"; an extension with
     * no known type gives null.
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

}
