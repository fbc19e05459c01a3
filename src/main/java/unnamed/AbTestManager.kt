package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** Reads an A/B switch: whether the server's value for [ABType] (fetched by PiPiABManager at start) is [value]. */
object AbTestManager {
    @JvmStatic
    fun getAbValue(type: ABType, value: Int): Boolean = PiPiABManager.checkAB(type, value.toString())
}
