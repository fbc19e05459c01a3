/*
 * Decides whether the app should ask for the notification permission. Before Android 13 there is
 * no runtime permission, so the app-level notification toggle decides and no request is needed.
 * From Android 13 on, the POST_NOTIFICATIONS grant is checked. A SharedPreferences flag, set by
 * markPermissionRequested, lets it tell a first ask apart from a permanent denial.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object NotificationPermissionHelper {
    
    private const val PREFS_NAME = "tools_push_sdk_prefs"
    private const val PERMISSION_REQUESTED_KEY = "notification_permission_requested"

    fun areNotificationsEnabled2(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // 对于Android 13以下版本，使用NotificationManagerCompat
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            // 对于Android 13及以上版本，检查POST_NOTIFICATIONS权限
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun needsPermissionRequest(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // 对于Android 13以下版本，不需要请求权限
            false
        } else {
            // 对于Android 13及以上版本，检查是否需要请求权限
            !areNotificationsEnabled2(activity) &&
                    (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ||
                            !isPermissionPermanentlyDenied(activity))
        }
    }

    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    fun markPermissionRequested(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Callers must invoke this once a request has been shown; without the flag a denial is
        // never treated as permanent.
        prefs.edit().putBoolean(PERMISSION_REQUESTED_KEY, true).apply()
    }

    private fun wasPermissionRequested(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(PERMISSION_REQUESTED_KEY, false)
    }

    private fun isPermissionPermanentlyDenied(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            false // 对于Android 13以下版本，不存在永久拒绝的问题
        } else {
            val enabled = areNotificationsEnabled2(activity)
            val shouldShowRationale =
                activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            // A missing rationale alone is ambiguous, because it is also false before the first
            // ask; the stored flag separates the two cases.
            !enabled &&
                    !shouldShowRationale &&
                    wasPermissionRequested(activity)
        }
    }
}
