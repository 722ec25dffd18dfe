package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Dexter listener for a group of permissions: when all are granted it hands the first grant to
 * the caller's listener; when any is denied it shows a dialog (title, message, one button, icon)
 * and the caller's listener is not called. Rationale requests simply continue.
 */
public class DialogOnDeniedPermissionListener implements MultiplePermissionsListener {

    public interface OnPermissionResultListener {
        void onPermissionResult(PermissionGrantedResponse response);
    }

    private final Context context;
    private final int titleRes;
    private final int messageRes;
    private final int positiveTextRes;
    private final int iconRes;
    private final OnPermissionResultListener permissionListener;

    private DialogOnDeniedPermissionListener(Builder builder) {
        this.context = builder.context;
        this.titleRes = builder.titleRes;
        this.messageRes = builder.messageRes;
        this.positiveTextRes = builder.positiveTextRes;
        this.iconRes = builder.iconRes;
        this.permissionListener = builder.permissionListener;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (permissionListener != null) {
                List<PermissionGrantedResponse> granted = report.getGrantedPermissionResponses();
                permissionListener.onPermissionResult(granted.isEmpty() ? null : granted.get(0));
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (titleRes != 0) {
            dialog.setTitle(titleRes);
        }
        if (messageRes != 0) {
            dialog.setMessage(messageRes);
        }
        if (iconRes != 0) {
            dialog.setIcon(iconRes);
        }
        dialog.show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }

    public static class Builder {
        private final Context context;
        private int titleRes;
        private int messageRes;
        private int positiveTextRes = android.R.string.ok;
        private int iconRes;
        private OnPermissionResultListener permissionListener;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setPermissionListener(OnPermissionResultListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        public DialogOnDeniedPermissionListener build() {
            return new DialogOnDeniedPermissionListener(this);
        }
    }
}
