/*
 * Static helpers that switch light status-bar and navigation-bar appearance through a
 * WindowInsetsController, plus one that reads the process exit history from ActivityManager.
 */
package app.ui.support;

import android.app.ActivityManager;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SystemUiHelper {

    public static void enableLightStatusBar(WindowInsetsController controller) {
        // The second argument is a mask, so only that one flag changes: passing the flag as the
        // value sets it, and passing 0 clears it, with every other appearance bit left untouched.
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void disableLightStatusBar(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void enableLightNavigationBar(WindowInsetsController insetsController) {
        insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void disableLightNavigationBar(WindowInsetsController insetsController) {
        insetsController.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static List getHistoricalExitReasons(ActivityManager activityManager) {
        // A null package together with a zero pid and a zero maximum requests every recorded exit
        // for the calling app's own package.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
