/*
 * Declares the contract for an ad loader tied to an ExoPlayer AdsMediaSource. Callers hand it ad
 * requests, a player, ad group times and an event listener, and it reports preparation and load
 * errors by ad group and index. It also offers release(). AdEventListener carries ad events back
 * to the caller, and AdFactory builds a loader from a set of state codes.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public interface AdPlaybackListener {
    void onAdPrepared(AdsMediaSource parent, int adGroupIndex, int adIndexInAdGroup);

    void onAdLoadError(AdsMediaSource mediaSource, int mediaItemIndex, int adGroupIndex, IOException error);

    void requestAd(AdsMediaSource parent, DataSpec adTagDataSpec, Object adsId, AdLoadInfo adLoadInfo, AdEventListener eventListener);

    void setPlayer(@Nullable Player player);

    void setAdEventListener(AdsMediaSource parent, AdEventListener Listener);

    void setAdGroupTimes(int... adGroupTimesUs);

    void release();

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface AdEventListener {

        default void onAdClicked() {
        }

        default void onAdStateChanged(AdPlaybackState adPlaybackState) {

        }

        default void onAdLoadFailed(AdsMediaSource.AdLoadException error, DataSpec dataSpec) {

        }

        default void onAdPlaybackStart() {
        }
    }

    interface AdFactory {
        @Nullable
        AdPlaybackListener createAdPlayback(MediaItem.AdStateCodes adsLoader);
    }
}
