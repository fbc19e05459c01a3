package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType

/**
 * A one-call ad request of the app's pages: loads the position through an [AdController] and shows it once loaded;
 * for a reward video the callback runs as its [RewardAdPolicy] says (on the reward, or when no ad can be had).
 */
class AdLoader private constructor(
    private val tag: AdTag,
    private val reward: Boolean,
    private val policy: RewardAdPolicy,
    private val callback: (() -> Unit)?
) {
    fun show(activity: Activity) {
        var granted = false
        val grant = {
            if (!granted) {
                granted = true
                callback?.invoke()
            }
        }
        AdController.AdControllerBuilder(tag.adCode, tag.adDes, if (reward) AdType.MOTIVATIONAL else tag.adType)
            .enableShowOnLoad()
            .setListener(object : AdControllerListener() {
                override fun onAdFailed(controller: AdController) {
                    if (policy.grantsWithoutAd()) grant()
                }

                override fun onAdShowFailed(controller: AdController) {
                    if (policy.grantsWithoutAd()) grant()
                }

                override fun onAdRewarded(controller: AdController) {
                    if (!reward || policy.grantsOnReward()) grant()
                }

                override fun onAdClosed(controller: AdController) {
                    if (!reward) grant()
                }
            })
            .build()
            .loadAd(activity)
    }

    class Builder(private val tag: AdTag) {
        private var reward = false
        private var policy = RewardAdPolicy()
        private var callback: (() -> Unit)? = null

        fun rewardVideo(): Builder = apply { reward = true }

        fun setPolicy(policy: RewardAdPolicy): Builder = apply { this.policy = policy }

        fun setCallback(callback: () -> Unit): Builder = apply { this.callback = callback }

        fun build(): AdLoader = AdLoader(tag, reward, policy, callback)
    }
}
