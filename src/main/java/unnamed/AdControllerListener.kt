package unnamed

/**
 * What an [AdController] reports to its screen. The screens override the event under one of several names (the
 * mixed versions of this listener); each event's first method hands on to its other names, so any of them is called.
 */
open class AdControllerListener {
    /** The ad is loaded and may be shown. */
    open fun onAdLoaded(controller: AdController) {
        onLoaded(controller)
        onResult(controller)
    }
    open fun onLoaded(controller: AdController) {}
    open fun onResult(controller: AdController) {}

    /** No ad (refused, failed or timed out). */
    open fun onAdFailed(controller: AdController) {
        onFailed(controller)
        onAdError(controller)
        onAdLoadFailed(controller)
        onFailure(controller)
        onAdTimeout(controller)
    }
    open fun onFailed(controller: AdController) {}
    open fun onAdError(controller: AdController) {}
    open fun onAdLoadFailed(controller: AdController) {}
    open fun onFailure(controller: AdController) {}
    open fun onAdTimeout(controller: AdController) {}

    /** The ad is on screen. */
    open fun onAdShowed(controller: AdController) {
        onAdShow(controller)
        onAdShown(controller)
        onShown(controller)
        onShow(controller)
    }
    open fun onAdShow(controller: AdController) {}
    open fun onAdShown(controller: AdController) {}
    open fun onShown(controller: AdController) {}
    open fun onShow(controller: AdController) {}

    open fun onAdShowFailed(controller: AdController) {}

    open fun onAdClicked(controller: AdController) {
        onAdClick(controller)
    }
    open fun onAdClick(controller: AdController) {}

    /** The ad is closed. */
    open fun onAdClosed(controller: AdController) {
        onAdClose(controller)
        onClosed(controller)
        onAdDismissed(controller)
        onDismiss(controller)
    }
    open fun onAdClose(controller: AdController) {}
    open fun onClosed(controller: AdController) {}
    open fun onAdDismissed(controller: AdController) {}
    open fun onDismiss(controller: AdController) {}

    /** A reward video earned its reward. */
    open fun onAdRewarded(controller: AdController) {
        onRewarded(controller)
        onRewardArrived(controller)
    }
    open fun onRewarded(controller: AdController) {}
    open fun onRewardArrived(controller: AdController) {}

    /** A video played to its end. */
    open fun onAdFinished(controller: AdController) {
        onAdFinish(controller)
        onComplete(controller)
    }
    open fun onAdFinish(controller: AdController) {}
    open fun onComplete(controller: AdController) {}

    open fun onAdSkipped(controller: AdController) {}
}
