/*
 * Two static device lookups that return a value instead of failing. The app's version name comes
 * from the package manager and falls back to "1.0" when the package is not found. The default
 * display's size is returned as "widthxheight", or an empty string on any failure.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.tracking.EventTracker;
import app.tracking.EventTrackerImpl;
import app.tracking.EventTrackers;

public abstract class DeviceInfo {
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EventTracker tracker = EventTrackers.instance;
            synchronized (EventTrackerImpl.lock) {
                // The fallback is assigned inside a block synchronized on EventTrackerImpl.lock,
                // so it waits for whoever else holds that lock.
                versionName = "1.0";
            }
        }
        return versionName;
    }

    public static String getScreenSize(Context context) {
        String screenSize;
        try {
            // "window" is the window service name; a null result or a failed cast to WindowManager
            // is caught below like any other failure.
            Object systemService = context.getSystemService("window");
            Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // A width of 1080 and a height of 1920 give "1080x1920".
            screenSize = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Throwable th) {
            EventTracker tracker = EventTrackers.instance;
            synchronized (EventTrackerImpl.lock) {
                // Any failure while reading the display yields an empty size
                screenSize = "";
            }
        }
        return screenSize;
    }
}
