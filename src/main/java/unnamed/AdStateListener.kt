package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Hears each state an ad request reaches. */
abstract class AdStateListener {
    abstract fun call(state: AdStateEnum)
}
