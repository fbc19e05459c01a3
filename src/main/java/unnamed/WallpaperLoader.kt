package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct

/**
 * The assorted page's theme step: the theme the ad configuration names (its assorted theme id), opened on its detail
 * page, where its icons and widgets are set. The id is read again when the page comes back or the configuration changes.
 */
class WallpaperLoader(private val context: Activity) {
    private var themeId = 0

    fun refresh() {
        themeId = AdManager.adConfig?.assortedThemeId ?: 0
    }

    fun resume() {
        if (themeId <= 0) refresh()
    }

    fun showTheme() {
        resume()
        if (themeId > 0) ThemeDetailAct.start(context, themeId.toString())
    }
}
