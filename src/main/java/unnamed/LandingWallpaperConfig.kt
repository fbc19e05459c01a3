/*
 * Holds landing-wallpaper state in memory: the current element group and a pending path from which
 * a preview path is built. Preview mode reads the in-memory values, while any other show type
 * reads a stored preference and falls back to memory when that string is empty. saveBean and
 * savePendingPath persist the in-memory state, and resetIfInactive blanks two stored entries when
 * this app's landing service is not the active live wallpaper. setCurrentBean and setPendingPath
 * must run before the getters that fall back to memory, or the non-null assertions throw.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingWallpaperConfig {

    private var pendingPath: String? = null
    private var previewPath: String? = null
    /**
     * Read once when the object is first initialized, so later changes to the temp directory are
     * not picked up.
     */
    private val pathPrefix = WallPaperModuleHelper.getWallpaperTempDir()
    private var currentBean: LandingElementGroupBean? = null

    /**
     * Sizes repeat 100 to 500 in steps of 100 every five indices, so index 7 gives 300.
     */
    private val cyclicSizes = arrayOf(
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f
    )

    /**
     * Each size covers five consecutive indices, so index 7 gives 300 and indices 15 to 19 give
     * 500.
     */
    private val groupedSizes = arrayOf(
        200f, 200f, 200f, 200f, 200f,
        300f, 300f, 300f, 300f, 300f,
        400f, 400f, 400f, 400f, 400f,
        500f, 500f, 500f, 500f, 500f
    )

    private fun parseBean(bean: String): LandingElementGroupBean {
        return GsonUtils.fromJson(bean, LandingElementGroupBean::class.java)
    }

    fun getElementTotal(showType: ShowType): Int {
        return if (showType == ShowType.preview) {
            currentBean!!.elementTotal
        } else {
            // TextUtils.isEmpty treats both null and an empty string as absent, so either one
            // falls back to the in-memory bean.
            val json = LandingRepository.getPreferences().getString(StringDecoder.decode(""))
            if (TextUtils.isEmpty(json)) {
                return currentBean!!.elementTotal
            }
            // The stored JSON is parsed again on every call.
            parseBean(json).elementTotal
        }
    }

    fun getElements(showType: ShowType): ArrayList<LandingElementBean> {
        return if (showType == ShowType.preview) {
            currentBean!!.elements
        } else {
            val json = LandingRepository.getPreferences().getString(StringDecoder.decode(""))
            if (TextUtils.isEmpty(json)) {
                return currentBean!!.elements
            }
            parseBean(json).elements
        }
    }

    // Indices past the table use its last entry.
    fun getGroupedSize(index: Int): Float {
        // Negative indices are not clamped and throw ArrayIndexOutOfBoundsException.
        return if (index >= 20) groupedSizes[19] else groupedSizes[index]
    }

    fun setCurrentBean(bean: LandingElementGroupBean) {
        currentBean = bean
    }

    fun savePendingPath() {
        // A null or empty pending path writes nothing, leaving any earlier stored value in place.
        if (!TextUtils.isEmpty(pendingPath)) {
            LandingRepository.getPreferences().put(StringDecoder.decode(""), pendingPath)
        }
    }

    fun setPendingPath(path: String) {
        pendingPath = path
        // The preview path is the cache directory, then the given path, then a decoded suffix.
        previewPath =
            StringBuffer(WallPaperModuleHelper.getWallpaperCacheDir()).apply {
                append(path)
                append(StringDecoder.decode(""))
            }.toString()
    }

    fun getPreviewPath(showType: ShowType): String {
        return if (showType == ShowType.preview) {
            previewPath!!
        } else {
            val path = LandingRepository.getPreferences().getString(StringDecoder.decode(""))
            if (TextUtils.isEmpty(path)) {
                return previewPath!!
            }
            // A stored value is expanded in the same way setPendingPath builds previewPath.
            StringBuffer(WallPaperModuleHelper.getWallpaperCacheDir()).apply {
                append(path)
                append(StringDecoder.decode(""))
            }.toString()
        }
    }

    fun isWallpaperActive(context: Context): Boolean {
        val wallpaperManager = context.getSystemService(StringDecoder.decode("")) as WallpaperManager
        val info = wallpaperManager.wallpaperInfo
        // A static wallpaper gives null info. Otherwise this is true only when the live
        // wallpaper's package is this app and its service class is LandingService.
        return info != null && TextUtils.equals(
            context.packageName,
            info.getPackageName()
        ) && TextUtils.equals(
            info.serviceName,
            LandingService::class.java.name
        )
    }

    // Indices past the table use its last entry.
    fun getCyclicSize(index: Int): Float {
        // For example, index 25 is clamped to entry 19, which gives 500.
        return if (index >= 20) cyclicSizes[19] else cyclicSizes[index]
    }

    fun resetIfInactive(context: Context) {
        if (isWallpaperActive(context)) {
            return
        }
        // Empty strings count as absent for the non-preview getters, so those getters fall back to
        // in-memory state afterwards.
        LandingRepository.getPreferences().put(StringDecoder.decode(""), "")
        LandingRepository.getPreferences().put(StringDecoder.decode(""), "")
    }

    fun resolvePath(relative: String): String {
        // Joins the temp-directory prefix captured at initialization, the relative path and a
        // decoded suffix.
        return StringBuffer(pathPrefix).apply {
            append(relative)
            append(StringDecoder.decode(""))
        }.toString()
    }

    fun saveBean() {
        // Nothing is written until setCurrentBean has been called.
        if (currentBean != null) {
            LandingRepository.getPreferences().put(
                StringDecoder.decode(""),
                GsonUtils.toJson(currentBean)
            )
        }
    }
}
