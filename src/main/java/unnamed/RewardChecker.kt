package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService

/** Sets a gravity (3D) wallpaper: keeps the chosen one for GravityWallpaperService and opens the live-wallpaper chooser on it. */
object RewardChecker {
    private const val REQUEST_KEY = "gravity_wallpaper_request"

    /** What the 3D live wallpaper draws: the layer file [filePath] in [dir], and the path its renderer reads */
    class Request(val filePath: String?, val renderPath: String?, val dir: String)

    /** GravityWallpaperService is the live wallpaper now. */
    fun isEnabledFor(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == GravityWallpaperService::class.java.name
    }

    /** The request the chooser was opened with last */
    fun savedRequest(): Request? = GsonUtils.fromJson(SPUtils.getInstance().getString(REQUEST_KEY), Request::class.java)

    fun launch(activity: Activity, requestCode: Int, request: Request) {
        SPUtils.getInstance().put(REQUEST_KEY, GsonUtils.toJson(request))
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, GravityWallpaperService::class.java))
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
