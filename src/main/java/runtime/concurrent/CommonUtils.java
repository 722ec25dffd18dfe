package runtime.concurrent;

import C1.G_2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/** Common Things shared amongst components. */
public abstract class CommonUtils {
  public static final G_2 LOGGER = new G_2("CommonUtils");

  /**
   * Return the app version of the given package
   *
   * @param context a context of the app.
   * @return the app version of the given package.
   */
  public static String getAppVersion(Context context) {
    // Returned as is when the package lookup fails.
    String appVersion = "";

    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // Uses the integer versionCode, not the version name.
      appVersion = String.valueOf(pi.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      String message = "Exception thrown when trying to get app version ".concat(e.toString());
      // Logs only when the logger's tag is loggable, with its optional prefix.
      if (Log.isLoggable(LOGGER.b, 6)) {
        String prefix = LOGGER.c;
        // Written under the fixed tag "CommonUtils", while the check above uses LOGGER.b.
        Log.e("CommonUtils", prefix != null ? prefix.concat(message) : message);
      }
    }

    return appVersion;
  }
}
