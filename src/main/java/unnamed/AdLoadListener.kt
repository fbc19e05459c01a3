package unnamed

/**
 * The callbacks of one ad request: [AdHolder] reports to its owner through the no-argument events, and the launch
 * screen's [AdResult] through the events that carry it.
 */
interface AdLoadListener {
    fun onAdLoaded() {}
    fun onAdFailed(msg: String) {}
    fun onAdShowed() {}
    fun onAdShowFailed() {}
    fun onShowError(error: ErrorResult?) {}
    fun onAdClicked() {}
    fun onAdClosed() {}
    fun onAdFinished() {}
    fun onRewarded() {}
    fun onAdSkipped() {}

    fun onAdLoaded(result: AdResult) {}
    fun onAdReady(result: AdResult) {}
    fun onAdSkipped(result: AdResult) {}
    fun onAdTimeout(result: AdResult) {}
    fun onAdClicked(result: AdResult) {}
    /** The ad's turn is over; hands on to [onAdLoaded] (the launch goes on). */
    fun onAdDismissed(result: AdResult) {
        onAdLoaded(result)
    }
}
