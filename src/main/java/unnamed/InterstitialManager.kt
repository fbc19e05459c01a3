package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType

/** The main screen's interstitial: loads one, shows it as soon as it is loaded and tells the listener each state. */
object InterstitialManager {

    fun show(activity: Activity, listener: AdStateListener) {
        AdController.AdControllerBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
            .enableShowOnLoad()
            .setListener(object : AdControllerListener() {
                override fun onAdLoaded(controller: AdController) = listener.call(AdStateEnum.LOADED)
                override fun onAdFailed(controller: AdController) = listener.call(AdStateEnum.SHOW_FAILED)
                override fun onAdShowFailed(controller: AdController) = listener.call(AdStateEnum.SHOW_FAILED)
                override fun onAdShowed(controller: AdController) = listener.call(AdStateEnum.SHOWED)
                override fun onAdClosed(controller: AdController) = listener.call(AdStateEnum.CLOSE)
            })
            .build()
            .loadAd(activity)
    }
}
