package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told each state an ad request reaches. */
abstract class AdStateListener {
    abstract fun call(state: AdStateEnum)
}
