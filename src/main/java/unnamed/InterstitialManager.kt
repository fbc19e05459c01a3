package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** The main screen's interstitial ([AdTag.AD_22016]): shown once loaded, each state it reaches told to the listener. */
object InterstitialManager {
    @JvmStatic
    fun show(activity: Activity, listener: AdStateListener) {
        AdController.AdControllerBuilder(AdTag.AD_22016).enableShowOnLoad().setListener(object : AdControllerListener() {
            override fun onAdLoaded(controller: AdController) = listener.call(AdStateEnum.LOADED)
            override fun onAdFailed(controller: AdController) = listener.call(AdStateEnum.LOAD_FAILED)
            override fun onAdShowed(controller: AdController) = listener.call(AdStateEnum.SHOWED)
            override fun onAdShowFailed(controller: AdController) = listener.call(AdStateEnum.SHOW_FAILED)
            override fun onAdClosed(controller: AdController) = listener.call(AdStateEnum.CLOSE)
            override fun onAdFinished(controller: AdController) = listener.call(AdStateEnum.FINISH)
        }).build().loadAd(activity)
    }
}
