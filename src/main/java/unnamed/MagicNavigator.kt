/*
 * Asks the system to preview MagicService as a live wallpaper. If that request fails, it opens the
 * general live-wallpaper chooser instead. Both use request code 300, and if both fail the error is
 * only printed.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/** Opens the system's live-wallpaper chooser on the magic wallpaper (MagicService); the screen hears back on 300. */
object MagicNavigator {
    fun start(activity: Activity, bean: MagicBean) {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, MagicService::class.java))
        try {
            // The component extra makes the system's preview open directly on MagicService instead
            // of the full list.
            activity.startActivityForResult(intent, 300)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 300)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
