/*
 * Receives the result of a location-settings check made for a LocationPlugin and decides whether
 * location updates can start. On success, and on an ApiException whose status code is 8502, it
 * registers the plugin's NMEA listener and asks the plugin's location client for updates with the
 * plugin's request and callback. A resolvable failure with status 6 instead launches a resolution
 * on the plugin's activity. Any other non-resolvable failure is reported to the plugin as
 * UNEXPECTED_ERROR.
 */
package app.location;

import android.content.IntentSender;
import android.os.Looper;
import android.util.Log;

import api.ApiException;
import api.ResolvableException;
import locationapi.LocationClient;
import tasks.Notifier;
import tasks.Observer;

public final class LocationSettingsListener implements Observer, Notifier {

    public final LocationPlugin plugin;

    public LocationSettingsListener(LocationPlugin locationPlugin) {
        this.plugin = locationPlugin;
    }

    @Override // tasks.Observer
    public final void onFailure(Exception exception) {
        LocationPlugin locationPlugin = this.plugin;
        locationPlugin.getClass();
        // Resolvable failures with any status other than 6 are dropped with no report, and a
        // resolution intent that fails to launch is only logged.
        if (exception instanceof ResolvableException) {
            ResolvableException resolvableException = (ResolvableException) exception;
            if (resolvableException.status.statusCode == 6) {
                try {
                    // Request code 1 is the code the activity receives when the resolution
                    // finishes.
                    resolvableException.startResolutionForResult(locationPlugin.activity, 1);
                } catch (IntentSender.SendIntentException unused) {
                    Log.i("FlutterLocation", "PendingIntent unable to execute request.");
                }
            }
        } else if (((ApiException) exception).status.statusCode != 8502) {
            locationPlugin.reportError("UNEXPECTED_ERROR", exception.getMessage());
        } else {
            locationPlugin.locationManager.addNmeaListener(locationPlugin.nmeaListener, null);
            locationPlugin.locationClient.requestLocationUpdates(locationPlugin.locationRequest, locationPlugin.locationCallback, Looper.myLooper());
        }
    }

    @Override // tasks.Notifier
    public final void onSuccess(Object obj) {
        LocationPlugin locationPlugin = this.plugin;
        locationPlugin.locationManager.addNmeaListener(locationPlugin.nmeaListener, null);
        LocationClient fusedLocationProviderClient = locationPlugin.locationClient;
        if (fusedLocationProviderClient != null) {
            // Updates are delivered on the calling thread's looper; with no client, only the NMEA
            // listener is added.
            fusedLocationProviderClient.requestLocationUpdates(locationPlugin.locationRequest, locationPlugin.locationCallback, Looper.myLooper());
        }
    }
}
