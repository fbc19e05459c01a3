/*
 * Maps a set-success scene code to the wallpaper type whose counter it counts under, and reads
 * that counter from SPUtils.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.blankj.utilcode.util.SPUtils

/** The set counter a SetSuccessScene's code counts under; scenes without a counter of their own count under all. */
object WallpaperTypeHelper {

    /**
     * Codes are compared with each scene's getCode(). For example, CHARGE_ANIM's code gives
     * ChargeWallpaper, and any unlisted code gives AllWallpaper.
     */
    fun fromCode(code: Int): WallpaperEnumType = when (code) {
        SetSuccessScene.DYNAMIC_WALLPAPER.getCode() -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.getCode() -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.getCode() -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.getCode() -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }

    /**
     * Returns 0 until a count has been stored.
     */
    fun getTypeSetCount(wallpaperEnumType: WallpaperEnumType): Int {
        return SPUtils.getInstance().getInt(typeSetKey(wallpaperEnumType), 0)
    }

    /**
     * Each type's key is one shared prefix plus its type name.
     */
    fun typeSetKey(wallpaperEnumType: WallpaperEnumType): String {
        return StringDecoder.decode("") + wallpaperEnumType.getTypeName()
    }
}
