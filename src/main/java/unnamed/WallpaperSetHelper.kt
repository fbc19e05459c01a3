package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService

/** Sets a touch wallpaper: keeps the chosen one for TouchWallpaperService and opens the live-wallpaper chooser on it. */
object WallpaperSetHelper {
    private const val BEAN_KEY = "touch_wallpaper_bean"

    fun saveBean(bean: TouchWallpaperBean) {
        SPUtils.getInstance().put(BEAN_KEY, GsonUtils.toJson(bean))
    }

    /** The preview's finger guide was shown once (the detail page marks it). */
    fun isGuideDone() = SPUtils.getInstance().getBoolean(TouchWallpaperDetailAct.productName)

    /** TouchWallpaperService is the live wallpaper now. */
    fun isSetResult(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == TouchWallpaperService::class.java.name
    }

    /** Saves [bean]; when the service already runs it takes the new one at once ([onSet]), else the chooser opens. */
    fun executeSet(activity: Activity, bean: TouchWallpaperBean, onSet: () -> Unit) {
        saveBean(bean)
        if (isSetResult(activity)) return onSet()
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, TouchWallpaperService::class.java))
        try {
            activity.startActivityForResult(intent, TouchWallpaperDetailAct.routeCode)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), TouchWallpaperDetailAct.routeCode)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
