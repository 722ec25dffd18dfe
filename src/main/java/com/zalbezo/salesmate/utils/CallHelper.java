/*
 * Places a phone call with an ACTION_CALL intent, only on devices that report telephony. On
 * Android M and later, it first checks the CALL_PHONE permission through Dexter, using a
 * PermissionDeniedDialog as the listener. That dialog's grant listener goes on to dialPhone, and
 * its settings listener reports false to the optional callback. makeCall is the same path with no
 * callback, and getInstance hands out one shared, lazily created instance.
 */
package com.zalbezo.salesmate.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.zalbezo.salesmate.R;

public class CallHelper {

    private static CallHelper instance;

    public static CallHelper getInstance() {
        if (instance == null) {
            instance = new CallHelper();
        }
        return instance;
    }

    public void makeCall(Context context, String phone) {
        makeCallWithCallback(context, phone, null);
    }

    public void makeCallWithCallback(final Context context, final String phone, final CallCallback callback) {
        // Without the telephony feature nothing happens, and the callback is never invoked.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(context).setTitle("Permission Denied").setMessage("Call permission is revoked its needed to make the call please enable it from settings").setPositiveTextRes(android.R.string.ok).setIconRes(R.mipmap.ic_launcher).setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                    @Override
                    public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                        dialPhone(context, phone, callback);
                    }
                }).setSettingsListener(new PermissionDeniedDialog.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(PermissionDeniedDialog dialog) {
                        if (callback != null) {
                            callback.onCallResult(false);
                        }
                    }
                }).build();

                // If another Dexter request is still running, the check is skipped and the
                // callback is not called at all.
                if (!Dexter.isRequestOngoing()) {
                    Dexter.checkPermissions(dialog, Manifest.permission.CALL_PHONE);
                }

            } else {
                // Below M the permission is granted at install time, so the call is dialed
                // directly.
                dialPhone(context, phone, callback);
            }
        }
    }

    private void dialPhone(Context context, String phone, CallCallback callback) {
        try {
            // The number is inserted unchanged after "tel:", so any formatting or escaping has to
            // be done by the caller.
            Uri uri = Uri.parse(String.format("tel:%s", phone));
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            // Success is reported before startActivity runs. If startActivity then throws, the
            // catch block calls the callback again with false, so a caller can see true followed
            // by false.
            if (callback != null) {
                callback.onCallResult(true);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallResult(false);
            }
        }
    }

    public interface CallCallback {
        void onCallResult(boolean success);
    }

}
