/*
 * Handles the result of a Dexter multiple-permission request. When a permission is denied, it
 * offers an alert that can send the user to the app's system settings page. A Builder gathers the
 * text, icon and two optional listeners, and build passes them to the private constructor; the
 * resulting object is then given to Dexter as its listener. On the result, onPermissionsChecked
 * either reports success to the permission listener or hands the denial to the settings listener
 * or the built-in dialog.
 */
package com.zalbezo.salesmate.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.List;

public class PermissionDeniedDialog extends com.karumi.dexter.listener.multi.EmptyMultiplePermissionsListener {
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private Drawable icon;
    /**
     * Both listeners may be null, and onPermissionsChecked checks each before use.
     */
    private OnPermissionResultListener permissionListener;
    private OnShowDialogListener settingsListener;

    private PermissionDeniedDialog(Context context, String title, String message, String positiveText, Drawable icon, OnPermissionResultListener permissionResultListener, OnShowDialogListener listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.icon = icon;
        this.permissionListener = permissionResultListener;
        this.settingsListener = listener;
    }

    /**
     * super runs first. When the response's areAllPermissionsGranted() is true, the permission listener is called with
     * null. Otherwise a settings listener takes over if one is set, and the built-in dialog is
     * shown only when none is set.
     */
    @Override
    public void onPermissionsChecked(com.karumi.dexter.MultiplePermissionsReport permissionDeniedResponse) {
        super.onPermissionsChecked(permissionDeniedResponse);
        if (permissionDeniedResponse.areAllPermissionsGranted()) {
            if (permissionListener != null)
                permissionListener.onPermissionResult(null);
        } else {
            if (settingsListener != null) {
                // The listener receives this object, so it can show its own UI first and call
                // showSettingsDialog afterwards if it still wants the built-in dialog.
                settingsListener.onShowDialog(this);
            } else {
                showSettingsDialog();
            }
        }
    }

    /**
     * Dexter keeps the request waiting on the token until it is continued or cancelled. Continuing
     * at once skips any rationale and lets the system prompt appear.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> permissions, com.karumi.dexter.PermissionToken token) {
        super.onPermissionRationaleShouldBeShown(permissions, token);
        token.continuePermissionRequest();
    }

    /**
     * The positive button only closes the dialog. The "Go To Settings" button opens the system
     * details screen for this app, found through a "package:" URI built from the context's package
     * name.
     */
    public void showSettingsDialog() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Go To Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Every setter returns the builder so calls can be chained. The resource setters resolve ids
     * at once through the context given to create.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private Drawable icon;
        private OnPermissionResultListener permissionListener;
        private OnShowDialogListener settingsListener;

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        public Builder setPositiveTextRes(int positiveTextRes) {
            this.positiveText = context.getString(positiveTextRes);
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.icon = DrawableUtils.getDrawable(context.getResources(), iconRes);
            return this;
        }

        public Builder setSettingsListener(OnShowDialogListener settingsListener) {
            this.settingsListener = settingsListener;
            return this;
        }

        public Builder setPermissionListener(OnPermissionResultListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        /**
         * A null title, message or button text becomes "", so the dialog gets no null strings from
         * here. The icon and both listeners are passed as they are and may be null.
         */
        public PermissionDeniedDialog build() {
            String title = this.title == null ? "" : this.title;
            String message = this.message == null ? "" : this.message;
            String positiveTextRes = this.positiveText == null ? "" : this.positiveText;
            return new PermissionDeniedDialog(this.context, title, message, positiveTextRes, this.icon, permissionListener, settingsListener);
        }
    }

    public interface OnPermissionResultListener {
        /**
         * Receives null when every permission was granted, because onPermissionsChecked passes no
         * response.
         */
        void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse permissionResult);
    }

    /**
     * When set, it replaces the built-in dialog whenever some permission is denied.
     */
    public interface OnShowDialogListener {
        void onShowDialog(PermissionDeniedDialog dialog);
    }
}
