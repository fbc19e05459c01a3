package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

/** The storage permission before a picture is picked, answered on a utilcode [PermissionUtils.SimpleCallback]. */
object PermissionHelper3 {
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        PermissionHelper.requestStoragePermission(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() = callback.onGranted()

            override fun onDenied() = callback.onDenied()
        })
    }
}
