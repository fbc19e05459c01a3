/*
 * Asks the system to preview the app's landing live wallpaper so the user can set it, with request
 * code 400. If that screen can't be started, it falls back to the general live-wallpaper chooser.
 * If that also fails, the error is only printed and nothing opens.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** Opens the system's live-wallpaper chooser on the landing wallpaper (LandingService); the screen hears back on 400. */
object StartupHelper {
    fun startWallpaperPicker(activity: Activity) {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, LandingService::class.java))
        try {
            // The caller's onActivityResult sees request code 400 from either path.
            activity.startActivityForResult(intent, 400)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 400)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
