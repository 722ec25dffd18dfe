/*
 * Gets a single fresh device location in three steps: runtime location permission, device location
 * settings, then one current-location fix. start() checks the permission through Dexter. Once it
 * is granted, requestLocationSettings() asks Play services whether the settings allow a
 * high-accuracy request. If they can be fixed, it shows the system dialog, whose result the host
 * activity must pass to onActivityResult(), and that restarts the settings step. Every outcome is
 * reported through the LocationListener, which must be set before start().
 */
package com.zalbezo.salesmate.fragments.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;

public class LocationController {


    /**
     * Rebuilt on every settings check, so a retry after the resolution dialog starts from a new
     * request.
     */
    private LocationRequest locationRequest;
    private LocationListener listener;
    private boolean requestInProgress = false;
    /**
     * Set by start() and used by each later step, so start() must run before onActivityResult()
     * can retry.
     */
    private Activity activity;


    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once. Results arrive later on the listener, and if a Dexter request is already
     * running no callback arrives at all.
     */
    public void start(Activity activity) {
        this.activity = activity;
        checkLocationPermission(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {

                requestLocationSettings();
            }

            @Override
            public void onPermissionDenied() {
                if (listener != null)
                    listener.onLocationPermissionDenied();
            }
        });
    }

    private void requestLocationSettings() {
        timber.log.Timber.d("AndroidLocationController---->checkForLocationSettings");
        // One update (setNumUpdates(1)) that expires after a minute. The 100/50 ms intervals only
        // matter for the settings check. Priority 100 is the high-accuracy priority constant.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(100L);
        locationRequest.setNumUpdates(1);
        locationRequest.setFastestInterval(50L);
        locationRequest.setExpirationDuration(DateUtils.MINUTE_IN_MILLIS);
        locationRequest.setPriority(100);
        requestInProgress = false;
        // setAlwaysShow(true) makes the resolution dialog offer the change without a "never"
        // choice.
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().setAlwaysShow(true).addLocationRequest(locationRequest).build();

        LocationServices.getSettingsClient(activity).checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        timber.log.Timber.e("onSuccess LocationSettingsResponse");

                        final com.google.android.gms.tasks.CancellationTokenSource cancellationTokenSource = new com.google.android.gms.tasks.CancellationTokenSource();

                        // Priority 100 again asks for a high-accuracy fix. The token lets the
                        // Handler below abort the request.
                        LocationServices.getFusedLocationProviderClient(activity)
                                .getCurrentLocation(100, cancellationTokenSource.getToken())
                                .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                                    @Override
                                    public void onComplete(com.google.android.gms.tasks.Task<Location> task) {
                                        timber.log.Timber.e("onComplete");
                                        // A cancelled or failed task is not successful and goes to
                                        // onLocationFailed. A successful task with no fix also
                                        // counts as a failure.
                                        if (task.isSuccessful()) {
                                            Location location = task.getResult();
                                            if (location != null) {
                                                timber.log.Timber.e("location not null");
                                                listener.onLocationReceived(location);
                                            } else {
                                                timber.log.Timber.e("location null");
                                                listener.onLocationFailed();
                                            }
                                        } else {
                                            timber.log.Timber.e("location fail");
                                            listener.onLocationFailed();
                                        }
                                    }
                                });
                        // Cancel the pending location request after five seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timber.log.Timber.e("cancel() call");
                                cancellationTokenSource.cancel();
                            }
                        }, 5000);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception ex) {
                        timber.log.Timber.e("onFailure Exception ex");
                        // Only a resolvable failure leads on, by showing the settings dialog. Any
                        // other exception is reported as onLocationFailed.
                        if (ex instanceof ResolvableApiException) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the resolution dialog; the result arrives in onActivityResult().

                                ResolvableApiException resolvable = (ResolvableApiException) ex;
                                // 1551 is the request code that onActivityResult() checks. The
                                // host activity must forward its result here, or the flow stops
                                // after the dialog.
                                resolvable.startResolutionForResult(activity, 1551);

                            } catch (IntentSender.SendIntentException sendEx) {
                                // If the dialog cannot be launched, the flow stops and the
                                // listener is told the location failed.
                                sendEx.printStackTrace();
                                if (listener != null)
                                    listener.onLocationFailed();
                            }
                        } else if (listener != null) {
                            listener.onLocationFailed();
                        }
                    }
                });
    }


    /**
     * On API 23 and up, the Dexter dialog's permission listener leads to onPermissionGranted, and
     * its settings listener, used when the user must go to settings, leads to onPermissionDenied.
     * Below API 23, permissions are granted at install time, so the flow goes on at once.
     */
    private void checkLocationPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(activity)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.location_permission_message)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            callback.onPermissionGranted();
                        }
                    })
                    .setSettingsListener(new PermissionDeniedDialog.OnShowDialogListener() {
                        @Override
                        public void onShowDialog(PermissionDeniedDialog dailog) {
                            callback.onPermissionDenied();
                        }
                    })
                    .build();

            // If a Dexter request is already pending, this call is skipped and neither callback
            // runs for it.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(dialog,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else {
            callback.onPermissionGranted();
        }
    }

    /**
     * The switch is on resultCode first, and then each case checks that the request code is 1551,
     * so results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                // All required changes were successfully made
                if (requestCode == 1551) {
                    // The settings were changed, so the whole check runs again with a new request.
                    // That check should now succeed and go on to fetch the location.
                    requestLocationSettings();
                }

                break;
            }
            case Activity.RESULT_CANCELED:
                // User cancelled the location settings dialog

                if (requestCode == 1551) {
                    if (listener != null)
                        listener.onLocationSettingsCancelled();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Internal bridge from the permission check to the next step. Granted leads to the settings
     * check, and denied is passed on to the LocationListener.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Exactly one of these calls ends each successful start() run. The exception is a settings
     * dialog that returns neither OK nor CANCELED, which ends with no call.
     */
    public interface LocationListener {
        void onLocationReceived(Location location);

        void onLocationFailed();

        void onLocationSettingsCancelled();

        void onLocationPermissionDenied();
    }
}
