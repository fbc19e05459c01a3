package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * The launch screen's ad request: an [AdHolder] for the position whose events reach an [AdLoadListener] that takes
 * this result (ready, skipped, clicked, dismissed; a failed load or show is its timeout). Also the answer of a scene
 * look-up ([show]).
 */
class AdResult {
    @JvmField
    var show = false
    private var tag: AdTag? = null
    private var listener: AdLoadListener? = null
    private var holder: AdHolder? = null

    fun loadAd(activity: Activity) {
        val tag = tag ?: return
        val events = listener
        val result = this
        holder = AdHolder(activity, AdRequest(tag.adCode), null as ViewGroup?, object : AdLoadListener {
            override fun onAdLoaded() {
                events?.onAdReady(result)
            }

            override fun onAdFailed(msg: String) {
                events?.onAdTimeout(result)
            }

            override fun onAdShowFailed() {
                events?.onAdTimeout(result)
            }

            override fun onAdClicked() {
                events?.onAdClicked(result)
            }

            override fun onAdSkipped() {
                events?.onAdSkipped(result)
            }

            override fun onAdClosed() {
                events?.onAdDismissed(result)
            }
        }).also { it.load() }
    }

    fun showAd(activity: Activity, container: ViewGroup?) {
        holder?.showAd(activity, container)
    }

    class Builder(private val tag: AdTag) {
        private var listener: AdLoadListener? = null

        fun setListener(listener: AdLoadListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): AdResult = AdResult().also {
            it.tag = tag
            it.listener = listener
        }
    }
}
