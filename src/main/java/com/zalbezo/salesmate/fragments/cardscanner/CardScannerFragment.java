/*
 * Opens the camera as soon as arguments are restored, saves each cropped photo as a JPEG in the
 * app cache and turns saved or picked images into FileInfo entries with rewritten paths and
 * measured sizes. A MediaPicker created once the activity exists drives the capture, and the
 * callback set in loadData receives its results. onActivityCreated therefore has to run before
 * restoreArguments and loadData. The storage permission is requested from initViews and its
 * outcome is kept in a flag.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.utils.MediaPicker;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.garlevia.uicomponents.annotations.ScreenConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@ScreenConfig(layout = R.layout.f_card_scanner, keepAlive = true)
public class CardScannerFragment extends ErrorHandlingFragment {

    /**
     * Created in onActivityCreated with the file provider authority; restoreArguments and loadData
     * dereference it, so both depend on that earlier call.
     */
    private MediaPicker imageCapturer;
    /**
     * Only ever set to true here: on devices below API 23, or when the permission listener reports
     * a grant.
     */
    private boolean permissionGranted;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageCapturer = new MediaPicker(this, "com.zalbezo.salesmate.fileprovider");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        requestStoragePermission(getContext());
    }

    private void requestStoragePermission(Context context) {
        // Runtime permission prompts exist only from API 23; older devices grant storage access at
        // install and take the else branch.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.file_upload_storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            permissionGranted = true;
                        }
                    })
                    .build();
            // No new check is started while a Dexter request is already in progress, so the same
            // permissions are not requested twice at once.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(dialog, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            permissionGranted = true;
        }
    }

    @Override
    public void restoreArguments(Bundle arg) {
        imageCapturer.openCamera();
    }

    @Override
    public void loadData() {
        imageCapturer.setCallback(new MediaPicker.MediaCallback() {
            @Override
            public void onImageCropped(Bitmap bmp) {
                if (bmp != null) {
                    try {
                        // Names are unique only to the second: "SM_", then eight date digits, an
                        // underscore, six time digits and ".jpg".
                        String uniqueName = "SM_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                        File outputPath = getContext().getCacheDir();
                        String outFile = outputPath.getAbsolutePath() + "/" + uniqueName;
                        FileOutputStream out = new FileOutputStream(outFile);
                        // Quality 100 is the top of the JPEG quality range, so the least lossy
                        // encoding is used.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        FileInfo fileInfo = MediaPicker.buildFileInfo(outFile);
                        FileInfo[] paths = {fileInfo};
                        List<FileInfo> list = Arrays.asList(paths);
                        if (list != null && list.size() > 0) {
                            fixFilePaths(list);
                        }
                    } catch (Exception exc) {
                        // Any failure while writing the file or building the FileInfo ends here,
                        // so no path is rewritten for that image.
                        exc.printStackTrace();
                        Toast.makeText(getContext(), "Unable to save the image", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFilesSelected(List<FileInfo> fileList) {
                if (fileList != null && fileList.size() > 0) {
                    fixFilePaths(fileList);
                }
            }
        });
    }

    /**
     * Rewrites each entry in place: the "/my_images" segment becomes the external storage root, so
     * "/my_images/a.jpg" turns into "<root>/a.jpg". The size is then read from the rewritten path,
     * and File.length reports 0 when nothing exists there.
     */
    private void fixFilePaths(List<FileInfo> fileList) {
        for (int i = 0; i < fileList.size(); i++) {
            FileInfo fileInfo = fileList.get(i);
            String path = fileInfo.getPath();
            path = path.replace("/my_images", Environment.getExternalStorageDirectory().getAbsolutePath());
            fileInfo.setFileSize(new File(path).length());
            fileInfo.setPath(path);
        }
    }

}
