package unnamed

import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** The launch's A/B step: fetches every A/B value the server holds, then answers 1 (fetched) or 0 (none). */
object AbCodeManager {

    fun requestAbCode(callback: Callback3<Int>) {
        PiPiABManager.fetchAB(PiPiABEnum.All) { fetched -> callback.call(if (fetched) 1 else 0) }
    }
}
