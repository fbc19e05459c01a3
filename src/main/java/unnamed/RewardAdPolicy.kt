package unnamed

/**
 * When a reward-video request grants what it unlocks: on the reward (the video was watched to its reward), or when no
 * ad can be had at all (ads off, a VIP user, no fill), so the user is not locked out; a video closed before its reward
 * grants nothing.
 */
open class RewardAdPolicy {
    open fun grantsOnReward(): Boolean = true

    open fun grantsWithoutAd(): Boolean = true
}
