/*
 * Fans each ad lifecycle event out to an optional primary listener first and then to every
 * non-null entry of a list of further listeners, in the list's iteration order. Both kinds of
 * target are held as AdListener2. Reward results, ad info, errors and final errors reach a target
 * only when it is also an AdListener, and are dropped for the rest. The primary listener can be
 * swapped through setAdListener, while the list reference is fixed at construction. A load timeout
 * is turned into a final error with code -500, and a final error in turn fires each target's own
 * timeout callback.
 */
package unnamed;

import java.util.List;

/**
 * Broadcasts ad events to a single listener and a list of secondary listeners.
 */
public class AdListenerBroadcaster implements AdListener {
    /**
     * Secondary targets. A null list is skipped by every broadcast, and null entries inside it are
     * skipped one by one. The reference is stored as passed, so changes its owner makes to the
     * list are seen by later events.
     */
    private final List<AdListener2> listeners;
    /**
     * Notified before the list on each event, and null means there is no primary target. Not final
     * because setAdListener replaces it.
     */
    private AdListener2 primaryListener;

    @Override
    public void onAdClicked() {
        // Start time for the elapsed-time check at the end; the same measure-and-print steps close
        // every event method below and setAdListener.
        long Offline = System.currentTimeMillis();
        // Read once into a local so the null check and the call act on the same reference.
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdClicked();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener2 : list) {
                if (listener2 != null) {
                    listener2.onAdClicked();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Prints only when the elapsed milliseconds exceed the fixed threshold; the output is the
        // bare number followed by "ms)".
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }

    }

    /**
     * Same order as every plain event: primary target, then each non-null list entry.
     */
    @Override
    public void onAdClosed() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdClosed();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    @Override
    public void onAdFailed(String str) {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdFailed(str);
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onAdFailed(str);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Forwarded to all non-null targets of either type, with no type check.
     */
    @Override
    public void onAdLoaded() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Delivered only to targets that also implement AdListener; plain AdListener2 targets get
     * nothing for this event.
     */
    @Override
    public void onRewardResult(double supplementCnt, double supplementEcpm, String taskId) {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null && (adListener instanceof AdListener)) {
            ((AdListener) adListener).onRewardResult(supplementCnt, supplementEcpm, taskId);
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null && (listener instanceof AdListener)) {
                    ((AdListener) listener).onRewardResult(supplementCnt, supplementEcpm, taskId);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Forwarded to every non-null target regardless of whether it implements AdListener.
     */
    @Override
    public void onSkippedVideo() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onSkippedVideo();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener2 : list) {
                if (listener2 != null) {
                    listener2.onSkippedVideo();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Forwarded to the primary target and then to each non-null list entry.
     */
    @Override
    public void onAdShown() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdShown();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * The same AdInfo2 object is handed to each AdListener target in turn. Plain AdListener2
     * targets are skipped.
     */
    @Override
    public void onAdInfo(AdInfo2 adInfo) {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null && (adListener instanceof AdListener)) {
            ((AdListener) adListener).onAdInfo(adInfo);
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null && (listener instanceof AdListener)) {
                    ((AdListener) listener).onAdInfo(adInfo);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Reaches AdListener targets only. Unlike onAdErrorFinal, it does not follow up with a timeout
     * callback.
     */
    @Override
    public void onAdError(ErrorResult errorResult) {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null && (adListener instanceof AdListener)) {
            ((AdListener) adListener).onAdError(errorResult);
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null && (listener instanceof AdListener)) {
                    ((AdListener) listener).onAdError(errorResult);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Primary target first, then list entries in iteration order; null entries are skipped.
     */
    @Override
    public void onVideoStart() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onVideoStart();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Not forwarded directly. It builds an ErrorResult with code -500 and an empty message and
     * hands it to onAdErrorFinal, which delivers both the final error and each target's
     * onAdLoadTimeout.
     */
    @Override
    public void onAdLoadTimeout() {
        long Offline = System.currentTimeMillis();
        ErrorResult errorResult = new ErrorResult();
        errorResult.setCode(-500);
        errorResult.setMessage("");
        onAdErrorFinal(errorResult);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }

    }

    /**
     * For each target, the final error (AdListener targets only) comes before that target's
     * onAdLoadTimeout, which every non-null target receives regardless of type. The primary target
     * is fully handled before any list entry, so a listener of both types sees two calls in a row:
     * onAdErrorFinal, then onAdLoadTimeout.
     */
    @Override
    public void onAdErrorFinal(ErrorResult errorResult) {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onAdErrorFinal(errorResult);
            }
            // The field is read again, so if the first callback replaced or cleared the primary
            // listener through setAdListener, the timeout call follows the new value.
            AdListener2 adListener2 = primaryListener;
            if (adListener2 != null) {
                adListener2.onAdLoadTimeout();
            }
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    // For example, an entry that implements AdListener gets onAdErrorFinal and
                    // then onAdLoadTimeout, while a plain AdListener2 entry gets only
                    // onAdLoadTimeout.
                    if (listener instanceof AdListener) {
                        ((AdListener) listener).onAdErrorFinal(errorResult);
                    }
                    // Reached for plain AdListener2 entries too, so those entries learn of the
                    // failure only as a timeout.
                    listener.onAdLoadTimeout();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Forwarded to every non-null target with no type check.
     */
    @Override
    public void onAdCompleted() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onAdCompleted();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onAdCompleted();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Forwarded to the primary target and then to each non-null list entry.
     */
    @Override
    public void onVideoEnd() {
        long Offline = System.currentTimeMillis();
        AdListener2 adListener = primaryListener;
        if (adListener != null) {
            adListener.onVideoEnd();
        }
        List<AdListener2> list = listeners;
        if (list != null) {
            for (AdListener2 listener : list) {
                if (listener != null) {
                    listener.onVideoEnd();
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Stores both references as given; either may be null, and every broadcast checks for that
     * before use.
     */
    public AdListenerBroadcaster(AdListener2 adListener, List<AdListener2> list) {
        this.primaryListener = adListener;
        this.listeners = list;
    }

    /**
     * Takes effect for broadcasts that start afterwards. A broadcast already running keeps the
     * reference it read at its start, except onAdErrorFinal, which reads the field again before
     * its timeout call.
     */
    public void setAdListener(AdListener2 adListener) {
        long Offline = System.currentTimeMillis();
        this.primaryListener = adListener;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - Offline > 1781681430388L) {
            System.out.println((currentTimeMillis - Offline) + "ms)");
        }
    }

    /**
     * Starts with no primary target; one can be attached later through setAdListener.
     */
    public AdListenerBroadcaster(List<AdListener2> list) {
        this(null, list);
    }

}
