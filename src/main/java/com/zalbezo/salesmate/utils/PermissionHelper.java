/*
 * Requests Android runtime permissions on behalf of a fragment and reports the outcome through
 * PermissionCallback. requestRecordAudio goes through Dexter with a composite listener: the
 * PermissionDeniedDialog calls onGranted, and a second listener calls onDenied when not all
 * permissions were granted. requestPermission uses the fragment's own request with request code 1
 * and keeps its callback in a field. The host fragment must forward its onRequestPermissionsResult
 * to this helper for that callback to fire.
 */
package com.zalbezo.salesmate.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalbezo.salesmate.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private Fragment fragment;
    /**
     * Holds only the most recent requestPermission callback. A second request made before the
     * result arrives replaces it. requestRecordAudio uses its parameter and never touches this
     * field.
     */
    private PermissionCallback callback;
    private Context context;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
        // The context is captured once at construction, so the helper should be created while the
        // fragment is attached. Fragment.getContext returns null otherwise.
        this.context = fragment.getContext();
    }

    public void requestRecordAudio(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(context).setTitleRes(R.string.permission_denied).setMessageRes(R.string.record_audio_permission_denied_msg).setPositiveTextRes(android.R.string.ok).setIconRes(R.mipmap.ic_launcher).setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                @Override
                public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                    callback.onGranted();
                }
            }).build();
            MultiplePermissionsListener deniedListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Only denial is reported here; the grant is handled by the dialog's listener
                    // above.
                    if (!report.areAllPermissionsGranted()) {
                        callback.onDenied();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                }
            };

            // While another Dexter request is running, nothing is requested and neither callback
            // method is called.
            if (!Dexter.isRequestOngoing()) {
                Dexter.checkPermissions(new CompositeMultiplePermissionsListener(dialog, deniedListener), Manifest.permission.RECORD_AUDIO);
            }
        } else {
            // Below M, runtime permissions do not exist, so the result is granted immediately.
            callback.onGranted();
        }
    }

    public void requestPermission(String permission, PermissionCallback callback) {
        this.callback = callback;
        if (!hasPermission(permission)) {
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            String[] permissionsAsArray = new String[permissions.size()];
            permissionsAsArray = permissions.toArray(permissionsAsArray);
            // Request code 1 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            fragment.requestPermissions(permissionsAsArray, 1);
        } else {
            // An already granted permission calls onGranted at once, without showing the system
            // dialog.
            if (this.callback != null) {
                this.callback.onGranted();
            }
        }
    }


    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes in the same fragment are ignored.
        if (requestCode == 1) {
            // An empty permissions array, as when the request is interrupted, produces no
            // callback.
            if (permissions.length > 0) {
                // Only the first result is read, which matches the single permission that
                // requestPermission asks for.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (this.callback != null) {
                        this.callback.onDenied();
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.onGranted();
                    }
                }
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

}
