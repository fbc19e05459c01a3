package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/** The magic wallpaper being made: its picture and effect element wait here until the user sets it, then stay for
 * MagicService. */
object ShaderSource {
    private const val KEY_PICTURE = "magic_picture"
    private const val KEY_ELEMENT = "magic_element"
    private var pendingPicture: String? = null
    private var pendingElement: String? = null

    fun prepareElement(picture: String, materialNo: String) {
        pendingPicture = picture
        pendingElement = materialNo
    }

    /** Keeps the pending picture and element for the live wallpaper before its chooser opens. */
    fun loadElements(context: Context) {
        pendingPicture?.let { LandingRepository.getPreferences().put(KEY_PICTURE, it) }
        pendingElement?.let { LandingRepository.getPreferences().put(KEY_ELEMENT, it) }
    }

    /** MagicService is the live wallpaper now. */
    fun isElementReady(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == MagicService::class.java.name
    }

    /** The picture the magic scene draws under its particles: the one being made, else the one set. */
    fun loadVertex(showType: ShowType): String =
        WallPaperModuleHelper.getMakeWallpaperDir() + (pendingPicture ?: LandingRepository.getPreferences().getString(KEY_PICTURE))

    /** The particle picture: the element's material in the temp folder (the one being made, else the one set). */
    fun loadParticle(showType: ShowType): String =
        WallPaperModuleHelper.getWallpaperTempDir() + (pendingElement ?: LandingRepository.getPreferences().getString(KEY_ELEMENT))

    fun initElementLoad() {
        pendingPicture = null
        pendingElement = null
    }
}
