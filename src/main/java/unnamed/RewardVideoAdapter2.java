/*
 * Loads and shows a reward-video ad through the TTAdSdk mediation layer and turns its events into
 * calls on the listener held in the inherited scoreValue field. loadAd builds an AdSlot with the
 * mute flag, extras and a PageOptions reward callback. The load listener stores the returned
 * TTRewardVideoAd, records its best eCPM as the price when bidding, and reports onAdLoaded or
 * onAdFailed. showAd plays the stored ad once its mediation manager is ready, and otherwise
 * retries on a 500 ms delay while retryCount is below 3. During playback one lazily built
 * interaction listener forwards show, click, completion, skip, close and reward results, and the
 * rewardSent flag keeps onRewardComplete to at most one call per instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.zalroro.ad.yzz.config.PageOptions;
import com.zalroro.ad.yzz.config.RewardCallback;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdapter2 extends BaseAdSource {
   /**
    * Set by onRewardVideoAdLoad, even to null when the SDK passes null, and cleared by release.
    * showAd plays it only when it is non-null and its mediation manager reports it ready.
    */
   private TTRewardVideoAd rewardVideoAd;
   /**
    * Built on the first getRewardListener call and reused afterwards, so every show attempt
    * attaches the same listener object.
    */
   private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
   /**
    * Guards onRewardComplete. onAdClose and onSkippedVideo both call compareAndSet(false, true),
    * so only the first of them delivers the callback. Nothing in this class sets the flag back to
    * false.
    */
   private AtomicBoolean rewardSent = new AtomicBoolean(false);
   public static final int TIMEOUT_MS = 3000;
   /**
    * Counts delayed show retries over the adapter's lifetime. showAd increments it, and no code
    * shown here resets it.
    */
   private int retryCount = 0;

   /**
    * Passes every argument to BaseAdSource. Fields read below but not declared in this class come
    * from the base class, including context, codeId, regionName, muteState, offsetValue and
    * scoreValue.
    */
   public RewardVideoAdapter2(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener callback, AdContainer offset, String regionName) {
      super(context, request, item, callback, offset, regionName);
   }

   @Override
   public AdSourceType getAdSourceType() {
      return AdSourceType.REWARD_VIDEO;
   }

   @Override
   public boolean isSupportedAd() {
      // Reports support unconditionally.
      return true;
   }

   @Override
   public void loadAd() {
      // A fresh TTAdNative is created from the adapter's context on every load.
      TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.context);
      // Only a muteState of exactly 1 mutes playback. Any other value, including 0, plays with
      // sound.
      boolean mute = this.muteState == 1;
      new HashMap<>();
      // The same extra string is logged under regionName and then attached to the mediation slot
      // under several keys.
      String extras = this.buildExtra();
      Logger2.info(this.regionName, StringDecoder.decode("") + extras);
      // Coin value handed to PageOptions. It stays 1.0 when offsetValue is null and otherwise
      // comes from offsetValue.getCoinValue().
      double uniqueId = 1.0D;
      if (this.offsetValue != null) {
         uniqueId = this.offsetValue.getCoinValue();
      }

      // PageOptions bundles the coin value with a RewardCallback and is attached to the mediation
      // slot as its last extra object. Of its callbacks, only onRewardResult does more than log.
      PageOptions options = (new PageOptions.Builder()).coin(uniqueId).rewardCallback(new RewardCallback() {
         @Override
         public void onRewardResult(double coin, double rewardCoin, String rewardName) {
            long startTime = System.currentTimeMillis();
            Logger2.debug(getAdTagAux(RewardVideoAdapter2.this), StringDecoder.decode("") + coin + " " + rewardCoin + " " + rewardName);
            // The null check and the cast read scoreValue through different accessors. The reward
            // result is forwarded only when that listener is non-null and also implements
            // AdErrorListener.
            if (getAdCallbackTenth(RewardVideoAdapter2.this) != null && obtainAdCallback(RewardVideoAdapter2.this) instanceof AdErrorListener) {
               ((AdErrorListener)getAdCallbackEighth(RewardVideoAdapter2.this)).onRewardResult(coin, rewardCoin, rewardName);
            }

            System.currentTimeMillis();
         }

         @Override
         public void openPageFail(int errorCode, String errorMsg) {
            long startTime = System.currentTimeMillis();
            // A page-open failure is logged with its code and message, and no listener is
            // notified.
            Logger2.error(getAdTagAlt(RewardVideoAdapter2.this), StringDecoder.decode("") + errorCode + " " + errorMsg);
            System.currentTimeMillis();
         }

         @Override
         public void openPageSuccess() {
            long startTime = System.currentTimeMillis();
            Logger2.debug(RewardVideoAdapter2.getAdTagSlot(RewardVideoAdapter2.this), StringDecoder.decode(""));
            System.currentTimeMillis();
         }

         @Override
         public void pageExit() {
            long startTime = System.currentTimeMillis();
            Logger2.debug(RewardVideoAdapter2.getAdTagName(RewardVideoAdapter2.this), StringDecoder.decode(""));
            System.currentTimeMillis();
         }
      }).build();
      // The slot carries the user ID from getUserId, orientation 1 and the inherited codeId. It
      // also holds a MediationAdSlot with the mute flag, bid notification turned on, the extras
      // string under six keys and PageOptions under a seventh. Load results arrive asynchronously
      // through the listener passed alongside.
      adNative.loadRewardVideoAd((new AdSlot.Builder()).setUserID(this.getUserId()).setOrientation(1).setMediationAdSlot((new MediationAdSlot.Builder()).setMuted(mute).setBidNotify(true).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), extras).setExtraObject(StringDecoder.decode(""), options).build()).setCodeId(this.codeId).build(), new TTAdNative.RewardVideoAdListener() {
         @Override
         public void onError(int code, String message) {
            long startTime = System.currentTimeMillis();
            // Code and message are joined into one string. It is logged, saved through saveError,
            // and then clearAdResources runs. This path makes no listener callback.
            String errorMessage = code + StringDecoder.decode("") + message;
            Logger2.error(RewardVideoAdapter2.getAdTagExtra(RewardVideoAdapter2.this), StringDecoder.decode("") + errorMessage);
            RewardVideoAdapter2.recordError(RewardVideoAdapter2.this, errorMessage);
            RewardVideoAdapter2.releaseAdResources(RewardVideoAdapter2.this);
            System.currentTimeMillis();
         }

         @Override
         public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            long startTime = System.currentTimeMillis();
            Logger2.info(RewardVideoAdapter2.getAdTagSource(RewardVideoAdapter2.this), StringDecoder.decode(""));
            // The ad is stored before the null check, so a null load also replaces any ad stored
            // earlier.
            RewardVideoAdapter2.this.rewardVideoAd = ad;
            if (ad == null) {
               // A null ad is reported through onAdFailed, but only if a listener is present.
               if (RewardVideoAdapter2.getAdCallbackCopy(RewardVideoAdapter2.this) != null) {
                  RewardVideoAdapter2.getAdCallbackBackup(RewardVideoAdapter2.this).onAdFailed(StringDecoder.decode(""));
               }

               System.currentTimeMillis();
            } else {
               EcpmInfo ecpmInfo = null;
               // EcpmInfo is built only when the mediation manager reports a best eCPM. Its price
               // comes from parseEcpm applied to the SDK's eCPM value.
               MediationAdEcpmInfo bestEcpm = ad.getMediationManager().getBestEcpm();
               if (bestEcpm != null) {
                  ecpmInfo = new EcpmInfo();
                  ecpmInfo.sdkName = bestEcpm.getSdkName();
                  ecpmInfo.slotId = bestEcpm.getSlotId();
                  ecpmInfo.price = RewardVideoAdapter2.this.parseEcpm(bestEcpm.getEcpm());
                  Logger2.debug(RewardVideoAdapter2.getAdTagHint(RewardVideoAdapter2.this), StringDecoder.decode("") + ecpmInfo);
               }

               // The price falls back to 0.0 when no best eCPM was reported. When bidding, it is
               // converted by scaleEcpm and passed to storePrice. For example, a load without eCPM
               // data stores scaleEcpm(0.0).
               double price = ecpmInfo != null ? ecpmInfo.price : 0.0D;
               if (RewardVideoAdapter2.this.isBidding()) {
                  RewardVideoAdapter2.this.storePrice(RewardVideoAdapter2.this.scaleEcpm(price));
               }

               // Source reporting needs a non-empty network name. A null EcpmInfo or an empty
               // sdkName skips it.
               if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                  RewardVideoAdapter2.this.reportSource(ecpmInfo.sdkName, ecpmInfo.slotId);
               }

               // onAdLoaded is the last step of a successful load, after price storage and source
               // reporting.
               if (RewardVideoAdapter2.getAdCallbackMain(RewardVideoAdapter2.this) != null) {
                  RewardVideoAdapter2.getAdCallbackTwin(RewardVideoAdapter2.this).onAdLoaded();
               }

               System.currentTimeMillis();
            }
         }

         @Override
         public void onRewardVideoCached() {
            long startTime = System.currentTimeMillis();
            // Both cache callbacks only log. Readiness is checked at show time through the
            // mediation manager's isReady instead.
            Logger2.info(RewardVideoAdapter2.getAdTagInfo(RewardVideoAdapter2.this), StringDecoder.decode(""));
            System.currentTimeMillis();
         }

         @Override
         public void onRewardVideoCached(TTRewardVideoAd ad) {
            long startTime = System.currentTimeMillis();
            Logger2.info(RewardVideoAdapter2.getAdTagValueText(RewardVideoAdapter2.this), StringDecoder.decode(""));
            System.currentTimeMillis();
         }
      });
   }

   @Override
   public void showAd(Activity activity) {
      long startTime = System.currentTimeMillis();
      // Playing needs a stored ad whose mediation manager reports ready. The interaction listener
      // is attached just before showRewardVideoAd so that playback events reach it.
      if (this.rewardVideoAd != null && this.rewardVideoAd.getMediationManager().isReady()) {
         this.rewardVideoAd.setRewardAdInteractionListener(this.getRewardListener());
         this.rewardVideoAd.showRewardVideoAd(activity);
      } else if (this.retryCount < 3) {
         Logger2.info(this.regionName, StringDecoder.decode(""));
         ++this.retryCount;
         TaskRunner.runDelayed(() -> {
            this.retryShow(activity);
         }, 500L);
      } else if (this.scoreValue != null) {
         this.notifyError(507, StringDecoder.decode(""));
      }

      System.currentTimeMillis();
   }

   /**
    * Target of the delayed retry. It re-enters showAd with the same activity, so the readiness
    * check and retry counting apply again.
    */
   private void retryShow(Activity activity) {
      long startTime = System.currentTimeMillis();
      this.showAd(activity);
      System.currentTimeMillis();
   }

   @Override
   public void release() {
      long startTime = System.currentTimeMillis();
      // Base cleanup runs first, then the stored ad is dropped, so a later showAd finds no ad and
      // takes the retry path. The interaction listener and the rewardSent flag are left as they
      // are.
      super.release();
      if (this.rewardVideoAd != null) {
         this.rewardVideoAd = null;
      }

      System.currentTimeMillis();
   }

   /**
    * Every AdListener accessor in this class returns instance.scoreValue, whatever its name. A
    * null check through one accessor and a call through another therefore always refer to the same
    * listener.
    */
   public static AdListener peekAdCallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener obtainAdCallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener loadAdCallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener readAdCallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener fetchAdCallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackRef(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackHolder(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackSlot(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackExtra(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackAux(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackBackup(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackRoot(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackTwin(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackThird(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackFourth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackFifth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackSixth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackSeventh(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackEighth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackNinth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackTenth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackEleventh(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackThirteenth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackFourteenth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackMain(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   /**
    * Every String tag accessor in this class returns instance.regionName. The callbacks use it as
    * the log tag for each message.
    */
   public static String getAdTag(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagId(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagName(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagKey(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagText(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagLabel(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagInfo(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagValueText(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagSource(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagFourth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagSuffix(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   /**
    * Writes the ad field of the given instance and returns the value written.
    */
   public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdapter2 instance, TTRewardVideoAd rewardVideoAd) {
      long startTime = System.currentTimeMillis();
      instance.rewardVideoAd = rewardVideoAd;
      System.currentTimeMillis();
      return rewardVideoAd;
   }

   public static String getAdTagFallback(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   /**
    * Delegates to saveError. The load error path uses it to keep the failure message.
    */
   public static void recordError(RewardVideoAdapter2 instance, String errorMessage) {
      long startTime = System.currentTimeMillis();
      instance.saveError(errorMessage);
      System.currentTimeMillis();
   }

   /**
    * Passes the given price to storePrice, which is the same effect as applyBidPrice.
    */
   public static void applyEcpm(RewardVideoAdapter2 instance, Double ecpm) {
      long startTime = System.currentTimeMillis();
      instance.storePrice(ecpm);
      System.currentTimeMillis();
   }

   /**
    * onAdShow reads the stored ad through this accessor to query the eCPM of the ad being shown.
    */
   public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      TTRewardVideoAd ad = instance.rewardVideoAd;
      System.currentTimeMillis();
      return ad;
   }

   public static AdListener getAdCallbackSecond(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   /**
    * Delegates to clearAdResources. It is called after a load error.
    */
   public static void releaseAdResources(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      instance.clearAdResources();
      System.currentTimeMillis();
   }

   public static String getAdTagOrigin(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static AdListener getAdCallbackAlt(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static AdListener getAdCallbackCopy(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static String getAdTagAux(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   /**
    * Creates the interaction listener on first use and returns the cached instance on later calls.
    */
   private TTRewardVideoAd.RewardAdInteractionListener getRewardListener() {
      long startTime = System.currentTimeMillis();
      if (this.interactionListener == null) {
         this.interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClose() {
               long startTime = System.currentTimeMillis();
               Logger2.info(RewardVideoAdapter2.getAdTagMain(RewardVideoAdapter2.this), StringDecoder.decode(""));
               // On close, onRewardComplete is sent first unless a skip already sent it, and then
               // onAdClosed follows. Both calls require a listener.
               if (RewardVideoAdapter2.getAdCallbackExtra(RewardVideoAdapter2.this) != null) {
                  if (RewardVideoAdapter2.getRewardSent(RewardVideoAdapter2.this).compareAndSet(false, true)) {
                     RewardVideoAdapter2.getAdCallbackFifth(RewardVideoAdapter2.this).onRewardComplete();
                  }

                  RewardVideoAdapter2.readAdCallback(RewardVideoAdapter2.this).onAdClosed();
               }

               System.currentTimeMillis();
            }

            @Override
            public void onAdShow() {
               long startTime = System.currentTimeMillis();
               Logger2.info(RewardVideoAdapter2.getAdTagMeta(RewardVideoAdapter2.this), StringDecoder.decode(""));
               // Show-time pricing uses getShowEcpm, the eCPM reported for the shown ad, instead
               // of the best eCPM recorded at load.
               MediationAdEcpmInfo rwBestEcpm = RewardVideoAdapter2.getRewardVideoAd(RewardVideoAdapter2.this).getMediationManager().getShowEcpm();
               if (rwBestEcpm != null) {
                  Logger2.debug(RewardVideoAdapter2.getAdTag(RewardVideoAdapter2.this), StringDecoder.decode("") + rwBestEcpm.getEcpm());
                  // The show-time price comes from convertEcpm. When bidding, applyBidPrice stores
                  // it; this differs from the parseEcpm and scaleEcpm pair used at load.
                  double price = RewardVideoAdapter2.this.convertEcpm(rwBestEcpm.getEcpm());
                  if (RewardVideoAdapter2.this.isBidding()) {
                     RewardVideoAdapter2.applyBidPrice(RewardVideoAdapter2.this, price);
                  }

                  RewardVideoAdapter2.this.reportSource(rwBestEcpm.getSdkName(), rwBestEcpm.getSlotId());
                  RewardVideoAdapter2.this.reportShowEcpm(rwBestEcpm);
               } else {
                  // A missing show eCPM is recorded on the eCPM tracker as -1.0.
                  RewardVideoAdapter2.this.getEcpmTracker().updatePrice(-1.0D);
               }

               // The listener hears of the show only after eCPM storage and reporting have run.
               if (RewardVideoAdapter2.getAdCallbackTwelfth(RewardVideoAdapter2.this) != null) {
                  RewardVideoAdapter2.peekAdCallback(RewardVideoAdapter2.this).onAdShow();
               }

               System.currentTimeMillis();
            }

            @Override
            public void onAdVideoBarClick() {
               long startTime = System.currentTimeMillis();
               Logger2.info(RewardVideoAdapter2.getAdTagFourth(RewardVideoAdapter2.this), StringDecoder.decode(""));
               if (RewardVideoAdapter2.getAdCallbackFourteenth(RewardVideoAdapter2.this) != null) {
                  // Clicks on the video bar reach the listener as onAdClicked.
                  RewardVideoAdapter2.fetchAdCallback(RewardVideoAdapter2.this).onAdClicked();
               }

               System.currentTimeMillis();
            }

            @Override
            public void onVideoComplete() {
               long startTime = System.currentTimeMillis();
               Logger2.info(RewardVideoAdapter2.getAdTagPrefix(RewardVideoAdapter2.this), StringDecoder.decode(""));
               if (RewardVideoAdapter2.getAdCallbackAux(RewardVideoAdapter2.this) != null) {
                  // Video completion is forwarded on its own. Reward delivery is handled in
                  // onRewardArrived, onAdClose and onSkippedVideo.
                  RewardVideoAdapter2.getAdCallbackSlot(RewardVideoAdapter2.this).onVideoComplete();
               }

               System.currentTimeMillis();
            }

            @Override
            public void onVideoError() {
               long startTime = System.currentTimeMillis();
               // Playback errors are only logged.
               Logger2.error(RewardVideoAdapter2.getAdTagOrigin(RewardVideoAdapter2.this), StringDecoder.decode(""));
               System.currentTimeMillis();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
               long startTime = System.currentTimeMillis();
               // isReward comes from a boolean entry in extraInfo and selects one of two reward
               // paths. A null Bundle always takes the second path.
               boolean isReward = extraInfo != null && extraInfo.getBoolean(StringDecoder.decode(""));
               Logger2.info(RewardVideoAdapter2.getAdTagSuffix(RewardVideoAdapter2.this), StringDecoder.decode("") + isReward);
               if (isReward) {
                  Logger2.debug(RewardVideoAdapter2.getAdTagKey(RewardVideoAdapter2.this), StringDecoder.decode("") + isRewardValid);
                  // Bundle.getInt returns 0 when the key is absent, and the result is boxed into
                  // an Integer.
                  Integer rewardAmount = extraInfo.getInt(StringDecoder.decode(""));
                  if (rewardAmount != null) {
                     Logger2.debug(RewardVideoAdapter2.getAdTagId(RewardVideoAdapter2.this), StringDecoder.decode("") + rewardAmount + StringDecoder.decode(""));
                  }

                  // The error code and message are optional Bundle entries. A code that is present
                  // is logged and reused in the AdError2 built below.
                  Integer code = (Integer)extraInfo.get(StringDecoder.decode(""));
                  String msg = (String)extraInfo.get(StringDecoder.decode(""));
                  if (code != null) {
                     Logger2.error(RewardVideoAdapter2.getAdTagFifth(RewardVideoAdapter2.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                  }

                  String rewardName = (String)extraInfo.get(StringDecoder.decode(""));
                  Logger2.debug(RewardVideoAdapter2.getAdTagFallback(RewardVideoAdapter2.this), StringDecoder.decode("") + rewardName);
                  String erroInfo = (String)extraInfo.get(StringDecoder.decode(""));
                  Logger2.debug(RewardVideoAdapter2.getAdTagText(RewardVideoAdapter2.this), StringDecoder.decode("") + erroInfo);
                  // In this path a valid reward calls onRewardVerify. An invalid reward sends
                  // AdError2 with the Bundle's code, or 20000 when none is present, together with
                  // its message. The error is sent only if the listener implements
                  // AdErrorListener.
                  if (RewardVideoAdapter2.getAdCallbackRef(RewardVideoAdapter2.this) != null) {
                     if (isRewardValid) {
                        RewardVideoAdapter2.getAdCallbackNinth(RewardVideoAdapter2.this).onRewardVerify();
                     } else if (RewardVideoAdapter2.getAdCallbackAlt(RewardVideoAdapter2.this) instanceof AdErrorListener) {
                        ((AdErrorListener)RewardVideoAdapter2.getAdCallbackAlt(RewardVideoAdapter2.this)).onAdError(new AdError2(code != null ? code : 20000, msg));
                     }
                  }

                  System.currentTimeMillis();
               } else {
                  // In the second path, rewardName and a SavedState built from the Bundle decide
                  // the outcome. A null Bundle gives an empty name and no state, so isClick is
                  // false.
                  String rewardName = extraInfo != null ? (String)extraInfo.get(StringDecoder.decode("")) : "";
                  SavedState savedState = extraInfo != null ? new SavedState(extraInfo) : null;
                  boolean isClick = savedState != null && savedState.isClickable();
                  if (isClick) {
                     Logger2.info(RewardVideoAdapter2.getAdTagLabel(RewardVideoAdapter2.this), StringDecoder.decode("") + rewardName + StringDecoder.decode("") + isClick);
                     // Clickable case: a valid reward verifies when a listener exists. An invalid
                     // one reports code 20000 with a message read from the Bundle, replaced by a
                     // fixed fallback text when that entry is missing or empty.
                     if (isRewardValid) {
                        if (RewardVideoAdapter2.getAdCallbackHolder(RewardVideoAdapter2.this) != null) {
                           RewardVideoAdapter2.getAdCallbackSixth(RewardVideoAdapter2.this).onRewardVerify();
                        }
                     } else if (RewardVideoAdapter2.getAdCallbackSeventh(RewardVideoAdapter2.this) instanceof AdErrorListener) {
                        String errorMsg = extraInfo != null ? (String)extraInfo.get(StringDecoder.decode("")) : "";
                        if (TextUtils.isEmpty(errorMsg)) {
                           errorMsg = StringDecoder.decode("");
                        }

                        ((AdErrorListener)RewardVideoAdapter2.getAdCallbackFourth(RewardVideoAdapter2.this)).onAdError(new AdError2(20000, errorMsg));
                     }

                     System.currentTimeMillis();
                  } else {
                     // Non-clickable case: the same valid or invalid split applies, but the error
                     // message is rewardName followed by fixed text. A null rewardName therefore
                     // yields a message beginning with the word null.
                     Logger2.debug(RewardVideoAdapter2.getAdTagBackup(RewardVideoAdapter2.this), StringDecoder.decode("") + rewardName + StringDecoder.decode("") + isRewardValid);
                     if (RewardVideoAdapter2.getAdCallbackEleventh(RewardVideoAdapter2.this) != null) {
                        if (isRewardValid) {
                           RewardVideoAdapter2.getAdCallbackThird(RewardVideoAdapter2.this).onRewardVerify();
                        } else if (RewardVideoAdapter2.getAdCallbackThirteenth(RewardVideoAdapter2.this) instanceof AdErrorListener) {
                           ((AdErrorListener)RewardVideoAdapter2.getAdCallbackThirteenth(RewardVideoAdapter2.this)).onAdError(new AdError2(20000, rewardName + StringDecoder.decode("")));
                        }
                     }

                     System.currentTimeMillis();
                  }
               }
            }

            @Override
            public void onSkippedVideo() {
               long startTime = System.currentTimeMillis();
               Logger2.info(RewardVideoAdapter2.getAdTagRaw(RewardVideoAdapter2.this), StringDecoder.decode(""));
               // A skip is forwarded as onSkippedVideo and then counts as finishing.
               // onRewardComplete follows if onAdClose has not already sent it.
               if (RewardVideoAdapter2.getAdCallbackSecond(RewardVideoAdapter2.this) != null) {
                  RewardVideoAdapter2.loadAdCallback(RewardVideoAdapter2.this).onSkippedVideo();
                  if (RewardVideoAdapter2.getRewardSent(RewardVideoAdapter2.this).compareAndSet(false, true)) {
                     RewardVideoAdapter2.getAdCallbackRoot(RewardVideoAdapter2.this).onRewardComplete();
                  }
               }

               System.currentTimeMillis();
            }

            @Override
            @Deprecated
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
               long startTime = System.currentTimeMillis();
               System.currentTimeMillis();
            }
         };
      }

      // Returns the cached listener, whether it was just built or created by an earlier call.
      TTRewardVideoAd.RewardAdInteractionListener listener = this.interactionListener;
      System.currentTimeMillis();
      return listener;
   }

   /**
    * Passes the show-time bid price from onAdShow to storePrice.
    */
   public static void applyBidPrice(RewardVideoAdapter2 instance, Double bidPrice) {
      long startTime = System.currentTimeMillis();
      instance.storePrice(bidPrice);
      System.currentTimeMillis();
   }

   public static AdListener getAdCallbackTwelfth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AdListener listener = instance.scoreValue;
      System.currentTimeMillis();
      return listener;
   }

   public static String getAdTagRaw(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagSlot(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagHint(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   /**
    * Gives the interaction listener access to the once-only reward flag. Both onAdClose and
    * onSkippedVideo use compareAndSet on the same AtomicBoolean.
    */
   public static AtomicBoolean getRewardSent(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      AtomicBoolean rewardSent = instance.rewardSent;
      System.currentTimeMillis();
      return rewardSent;
   }

   /**
    * The tag accessors from here to the end also return regionName and are used only as log tags
    * by the callbacks above.
    */
   public static String getAdTagMain(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagBackup(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagPrefix(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagFifth(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagMeta(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagExtra(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }

   public static String getAdTagAlt(RewardVideoAdapter2 instance) {
      long startTime = System.currentTimeMillis();
      String tag = instance.regionName;
      System.currentTimeMillis();
      return tag;
   }
}
