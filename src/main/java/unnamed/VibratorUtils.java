/*
 * Wraps the Vibrator from PackageHelper.getVibrator in static calls that return true on success
 * and false when any exception is thrown, logging it under TAG with the name of the failed
 * operation. Callers need the VIBRATE permission.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.RequiresPermission;

public final class VibratorUtils {
  private static final String TAG = "q54";

  private VibratorUtils() {}

  @RequiresPermission(Manifest.permission.VIBRATE)
  public static boolean cancel() {
    try {
      PackageHelper.getVibrator().cancel();
      return true;
    } catch (Exception e) {
      ErrorLogger.logException(TAG, e, "cancel");
      return false;
    }
  }

  @RequiresPermission(Manifest.permission.VIBRATE)
  public static boolean vibrate(final long[] pattern, final int repeat) {
    // A null pattern is rejected before the vibrator is touched.
    if (pattern == null) {
      return false;
    }
    try {
      // repeat is the index in pattern to loop from, and -1 plays the pattern once.
      PackageHelper.getVibrator().vibrate(pattern, repeat);
      return true;
    } catch (Exception e) {
      ErrorLogger.logException(TAG, e, "vibrate");
      return false;
    }
  }

  @RequiresPermission(Manifest.permission.VIBRATE)
  public static boolean vibrate(final long milliseconds) {
    try {
      PackageHelper.getVibrator().vibrate(milliseconds);
      return true;
    } catch (Exception e) {
      ErrorLogger.logException(TAG, e, "vibrate");
      return false;
    }
  }
}
