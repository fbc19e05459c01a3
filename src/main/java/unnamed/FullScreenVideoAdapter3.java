/*
 * Wraps the ad SDK's full-screen video ad as a BaseAdProvider, covering loading, showing and
 * teardown. loadAd builds an AdSlot and two listeners and starts an asynchronous load. The load
 * listener stores the returned ad in fullScreenAd, records its eCPM and tells adListener the ad is
 * loaded. showAd attaches the interaction listener and plays the ad, or retries up to three times,
 * 500 ms apart, while the ad is missing or not ready. The interaction listener forwards show,
 * click and close events to the same adListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.WeakReference;

public class FullScreenVideoAdapter3 extends BaseAdProvider {

    private TTAdNative adNative;
    /**
     * Set only by the load callback through setFullScreenAd; showAd, onAdShow and destroy3 all
     * read it, so it stays null until a load succeeds.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Both listeners are created fresh on each loadAd call, so showAd depends on loadAd having run
     * first.
     */
    private TTAdNative.FullScreenVideoAdListener adLoadListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Counts delayed show attempts across all showAd calls on this adapter; once it reaches 3,
     * showAd reports an error instead of retrying.
     */
    private int retryCount = 0;
    /**
     * Read once from the position config and used by adjustSizeByStyle to pick the image height
     * ratio.
     */
    private int adStyle;

    public FullScreenVideoAdapter3(Context ct, AdRequestParams param, PositionConfigBean.PositionConfigItem pm, AdListener2 cb,
                                   AdRequestConfig config, String spUInTag) {
        super(ct, param, pm, cb, config, spUInTag);
        this.adStyle = pm.getAdStyle();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void loadAd() {
        // The SDK's native loader is created from an Activity, so without one the method reports
        // the problem, triggers reloadAd and returns before any request is built.
        if (null == hostActivity) {
            String errMsg = StringDecoder.decode("") + messageText + StringDecoder.decode("");
            LogHelper.error(logTag, errMsg);
            reloadAd();
            reportError(errMsg);
            // The toast appears only when SDK logging is enabled, so users of non-logging builds
            // never see it.
            if (AppSdk.isLogEnabled()) {
                Toast.makeText(hostContext, errMsg, android.widget.Toast.LENGTH_SHORT).show();
            }
            return;
        }
        adNative = TTAdSdk.getAdManager().createAdNative(hostActivity);

        // The width is 90% of the screen's horizontal density, truncated to int; for example, xdpi
        // 400 gives 360, which is then converted from dp to pixels along with the height.
        int screenSize = (int) (0.9f * AppSdk.getApplicationContext().getResources().getDisplayMetrics().xdpi);
        // Only a mute setting of exactly 1 mutes the video; any other value leaves sound on.
        boolean muted = muteSetting == 1;
        String mediaExtra = getMediaExtra();
        // The same media extra goes both into the mediation slot's extra objects and into the slot
        // itself, and bid notification is on, so the mediation manager can later report eCPM
        // values.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(ScreenUtils2.dpToPx(hostContext, screenSize),
                        ScreenUtils2.dpToPx(hostContext, adjustSizeByStyle(screenSize)))
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(muted)
                        .setBidNotify(true) //是否开启bidding类广告返回广告ecpm和参与bidding的其他adn的最高ecpm
                        .setExtraObject(StringDecoder.decode(""), mediaExtra)
                        .setExtraObject(StringDecoder.decode(""), mediaExtra)
                        .build())
                .setMediaExtra(getMediaExtra())
                .setUserID(getUserId())
                .build();
        adLoadListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK error code and message are joined into one string, which is logged and
                // reported before reloadAd is triggered.
                String errorMsg = code + StringDecoder.decode("") + message;
                LogHelper.error(getErrorLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode("") + errorMsg);
                notifyErrorMessage(FullScreenVideoAdapter3.this, errorMsg);
                triggerLoad(FullScreenVideoAdapter3.this);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad is treated as a failed load: it is reported and a reload is triggered,
                // and onAdLoaded is not called.
                if (null == ad) {
                    String noCacheMsg = StringDecoder.decode("");
                    LogHelper.error(getLoadFailLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode("") + noCacheMsg);
                    notifyLoadError(FullScreenVideoAdapter3.this, noCacheMsg);
                    triggerLoadRetry(FullScreenVideoAdapter3.this);
                    return;
                }
                LogHelper.info(getCloseLogTag2(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

                // The ad is stored before anything reads it, because the eCPM lookup below and the
                // later show path both read it through getFullScreenAd.
                setFullScreenAd(FullScreenVideoAdapter3.this, ad);

                EcpmInfo info = null;
                MediationAdEcpmInfo bestEcpm = getFullScreenAd(FullScreenVideoAdapter3.this).getMediationManager().getBestEcpm();
                if (null != bestEcpm) {
                    info = new EcpmInfo();
                    info.sdkName = bestEcpm.getSdkName();
                    info.slotId = bestEcpm.getSlotId();
                    info.ecpm = convertEcpm(bestEcpm.getEcpm());
                    LogHelper.debug(getEcpmLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode("") + info);
                }
                // With no best-eCPM data the value falls back to 0, so when eCPM is enabled the
                // adapter is still updated, just with zero.
                double ecpmNumber = (null != info) ? info.ecpm : 0;
                if (isEcpmEnabled()) {
                    applyEcpm(FullScreenVideoAdapter3.this, boxEcpm(ecpmNumber));
                }
                // The network slot is reported only when the mediation result names a non-empty
                // SDK.
                if (null != info) {
                    if (!TextUtils.isEmpty(info.sdkName)) {
                        reportSdkSlot(info.sdkName, info.slotId);
                    }
                }

                LogHelper.info(getLoadSuccessLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));
                // The listener is notified last, after the ad and its eCPM are recorded, so a
                // caller that shows right away finds fullScreenAd set.
                if (getLoadAdListener(FullScreenVideoAdapter3.this) != null) {
                    getLoadAdListenerTarget(FullScreenVideoAdapter3.this).onAdLoaded();
                }
            }

            // Two caching overloads exist; the no-argument one does nothing, and the one that
            // takes the ad only logs.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogHelper.info(getCachedLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));
            }
        };

        // Set on the ad in showAd just before playback, so these callbacks fire only for ads shown
        // through this adapter.
        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                LogHelper.info(getCloseLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

                if (getCloseAdListener(FullScreenVideoAdapter3.this) != null) {
                    getCloseAdListenerTarget(FullScreenVideoAdapter3.this).onAdClosed();
                }
            }

            @Override
            public void onAdShow() {
                LogHelper.info(getShowLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

                // Safe to dereference here because showAd only plays an ad when fullScreenAd is
                // non-null.
                MediationAdEcpmInfo ecpm2 = getFullScreenAd(FullScreenVideoAdapter3.this).getMediationManager().getShowEcpm();
                if (ecpm2 != null) {
                    LogHelper.debug(getShowEcpmLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode("") + ecpm2.getEcpm());
                    double ecpmInfo2 = convertShowEcpm(ecpm2.getEcpm());
                    if (isEcpmEnabled()) {
                        applyShowEcpm(FullScreenVideoAdapter3.this, ecpmInfo2);
                    }
                    reportSdkSlot(ecpm2.getSdkName(), ecpm2.getSlotId());
                    reportShowEcpm(ecpm2);
                } else {
                    // When the mediation manager gives no show eCPM, the stored eCPM is set to
                    // -1.0, so it differs from the 0 used at load time when data is missing.
                    getEcpmInfo().setEcpm(-1.0);
                }
                if (getShowAdListener(FullScreenVideoAdapter3.this) != null) {
                    getShowAdListenerTarget(FullScreenVideoAdapter3.this).onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogHelper.info(getBarClickLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

                if (getBarClickAdListener(FullScreenVideoAdapter3.this) != null) {
                    getBarClickAdListenerTarget(FullScreenVideoAdapter3.this).onAdClicked();
                }
            }

            // Skip and completion are only logged and are not forwarded to adListener.
            @Override
            public void onSkippedVideo() {
                LogHelper.info(getSkipLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

            }

            @Override
            public void onVideoComplete() {
                LogHelper.info(getVideoCompleteLogTag(FullScreenVideoAdapter3.this), StringDecoder.decode(""));

            }
        };
        // The call returns at once; the result arrives later through adLoadListener.
        adNative.loadFullScreenVideoAd(adSlot, adLoadListener);
    }

    // 按广告样式换算高度
    private int adjustSizeByStyle(int screenSize) {
        // Style 52 gives a square, 53 gives height 3/2 of width, and 54 gives 2/3. Division
        // happens before multiplication, so for 361, style 53 gives 361/2*3 = 540 and style 54
        // gives 361/3*2 = 240.
        if (adStyle == 52) {
            return screenSize;
        } else if (adStyle == 53) {
            return screenSize / 2 * 3;
        } else if (adStyle == 54) {
            return screenSize / 3 * 2;
        }
        // Any other style returns a height of 0, which is passed on to the slot as is.
        return 0;
    }

    @Override
    public void destroy3() {
        // The base class teardown runs first, then the loaded ad's mediation manager is destroyed;
        // when no ad was ever loaded, only the base teardown runs.
        super.destroy3();
        if (null != fullScreenAd) {
            fullScreenAd.getMediationManager().destroy();
        }
    }

    @Override
    public void showAd(Activity act) {
        // The ad must be loaded and also reported ready by the mediation manager; a loaded but
        // not-ready ad takes the retry branch.
        if ((null != fullScreenAd) && fullScreenAd.getMediationManager().isReady()) {
            // The listener is attached before playback starts so that the first show callback is
            // not missed.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(act);
        } else if (retryCount < 3) {
            LogHelper.info(logTag, StringDecoder.decode(""));
            retryCount++;
            ThreadUtil.postDelayed(() -> {
                retryShow(act);
            }, 500L);
        } else {
            LogHelper.error(logTag, StringDecoder.decode(""));
            callShowErrorMessage();
        }
    }

    private void retryShow(Activity act) {
        showAd(act);
    }

    /**
     * A Handler-based retry loop that checks whether an ad is loaded and, if so, reports it as
     * loaded. It keeps its own counter apart from the adapter's retryCount.
     */
    public static final class RetryHandler extends Handler {
        public final static int DELAY_MS = 500;
        public final static int MSG_RETRY = 1;
        /**
         * A weak reference keeps pending messages from holding the adapter in memory.
         */
        private WeakReference<FullScreenVideoAdapter3> adRef;
        private int retryCount;

        public RetryHandler(FullScreenVideoAdapter3 ad) {
            adRef = new WeakReference<>(ad);
            retryCount = 0;
        }

        private void cancelRetry() {
            removeMessages(MSG_RETRY);
        }

        /**
         * 启动延迟重试
         */
        private void scheduleRetry() {
            LogHelper.error(null, StringDecoder.decode(""));
            // Each reschedule posts MSG_RETRY again after DELAY_MS, which is 500 ms.
            sendEmptyMessageDelayed(MSG_RETRY, DELAY_MS);
        }

        private void sendRetry() {
            sendEmptyMessage(MSG_RETRY);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            FullScreenVideoAdapter3 myAd = adRef.get();

            // After three unsuccessful checks, the show error is raised and any pending retry
            // message is removed. Before that, a collected adapter makes the message a no-op.
            if (retryCount >= 3) {
                triggerShowError(myAd);
                cancelRetry();
            } else if (null != myAd) {
                // A ready adapter ends the loop with a loaded notification; otherwise the counter
                // goes up and another check is scheduled.
                if (checkAdReady(myAd)) {
                    dispatchAdLoaded(myAd);
                } else {
                    retryCount++;
                    scheduleRetry();
                }
            }
        }
    }

    /**
     * Shared failure path for showAd and RetryHandler: it logs the message built from messageText,
     * triggers reloadAd, then reports the error.
     */
    private void callShowErrorMessage() {
        // 超过最大重试次数，回调错误
        String errMsg = StringDecoder.decode("") + messageText + StringDecoder.decode("");
        LogHelper.info(logTag, errMsg);
        reloadAd();
        reportError(errMsg);
    }

    /**
     * Readiness here means only that a loaded ad is stored; unlike showAd, it does not ask the
     * mediation manager.
     */
    private boolean isAdReady() {
        return null != fullScreenAd;
    }

    private void notifyAdLoaded() {
        LogHelper.info(logTag, StringDecoder.decode(""));
        if (null != adListener) {
            adListener.onAdLoaded();
        }
    }

    /**
     * The listeners and RetryHandler reach adapter state through the static helpers that follow.
     * Every log-tag getter returns the same logTag, and every listener getter returns the same
     * adListener.
     */
    public static boolean checkAdReady(FullScreenVideoAdapter3 adapter) {
        return adapter.isAdReady();
    }

    public static String getCloseLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter3 adapter) {
        return adapter.fullScreenAd;
    }

    public static String getVideoCompleteLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static String getBarClickLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static String getLoadSuccessLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static String getErrorLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    /**
     * applyEcpm and applyShowEcpm both go to updateEcpm, so load-time and show-time eCPM overwrite
     * the same value.
     */
    public static void applyEcpm(FullScreenVideoAdapter3 adapter, Double ecpm) {
        adapter.updateEcpm(ecpm);
    }

    /**
     * triggerLoad and triggerLoadRetry both call reloadAd, and notifyErrorMessage and
     * notifyLoadError both call reportError.
     */
    public static void triggerLoad(FullScreenVideoAdapter3 adapter) {
        adapter.reloadAd();
    }

    public static AdListener2 getShowAdListener(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static void dispatchAdLoaded(FullScreenVideoAdapter3 adapter) {
        adapter.notifyAdLoaded();
    }

    public static String getCachedLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static AdListener2 getShowAdListenerTarget(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static String getEcpmLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static AdListener2 getBarClickAdListener(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getLoadAdListener(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static void applyShowEcpm(FullScreenVideoAdapter3 adapter, Double ecpm) {
        adapter.updateEcpm(ecpm);
    }

    public static void notifyErrorMessage(FullScreenVideoAdapter3 adapter, String message) {
        adapter.reportError(message);
    }

    public static String getLoadFailLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static AdListener2 getLoadAdListenerTarget(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getBarClickAdListenerTarget(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static String getShowEcpmLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static AdListener2 getCloseAdListener(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static String getShowLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static void triggerLoadRetry(FullScreenVideoAdapter3 adapter) {
        adapter.reloadAd();
    }

    /**
     * Returns the ad it stored, so the call can be used inline.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter3 adapter, TTFullScreenVideoAd ad) {
        adapter.fullScreenAd = ad;
        return ad;
    }

    public static String getSkipLogTag(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static String getCloseLogTag2(FullScreenVideoAdapter3 adapter) {
        return adapter.logTag;
    }

    public static void notifyLoadError(FullScreenVideoAdapter3 adapter, String message) {
        adapter.reportError(message);
    }

    public static AdListener2 getCloseAdListenerTarget(FullScreenVideoAdapter3 adapter) {
        return adapter.adListener;
    }

    public static void triggerShowError(FullScreenVideoAdapter3 adapter) {
        adapter.callShowErrorMessage();
    }

}
