/*
 * Wraps the Baidu SDK splash ad as a bidding loader. loadAd builds request parameters sized to the
 * screen, creates the SplashAd with a listener, sets the app SID and starts loading. The SDK
 * callbacks go through static accessors to log under regionName, report the bid price, and pass
 * load, click, show, skip and close events to the shared adListener. A load failure is recorded
 * and then hands over to the next ad source. splashAd is null until loadAd runs, so showAd and
 * createAdInstance need a prior load, while destroyAd allows for it being absent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashAd extends BaseBiddingLoader {
    /**
     * Assigned only in loadAd and null before that. The SDK callbacks read it through getSplashAd.
     */
    private SplashAd splashAd;

    public BaiduSplashAd(Context context, AdRequestParams requestParams,
                         PositionConfigBean.PositionConfigItem positionConfig,
                         AdListener2 adListener,
                         AdRequestConfig adRequestConfig,
                         String regionName) {
        super(context, requestParams, positionConfig, adListener, adRequestConfig, regionName);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public boolean isSupported() {
                return super.isSupported();
    }

    @Override
    public Object getAdInstance() {
                // Returns null if loadAd has not run yet.
                return splashAd;
    }

    @Override
    public Object createAdInstance() throws Throwable {
        // Reads a value nested two fields deep inside the SDK's splash ad object
        Object outerValue = ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get();
        // If either named field is absent, the reflection lookup fails and the exception
        // propagates through the declared throws clause.
        Object innerValue = ReflectUtils.reflect(outerValue).field(StringDecoder.decode("")).get();
        return innerValue;
    }

    @Override
    public void showAd(Activity activity) {
                // The activity argument is not used. The ad is shown on the tracked current
                // activity, and when none is tracked the failure is logged and reported through
                // onShowFailed instead.
                if (ActivityTracker.getCurrentActivity() == null) {
            String msg = StringDecoder.decode("");
            AdLogger.logError(regionName, msg);
            onShowFailed(msg);
            return;
        }
        splashAd.show(ActivityTracker.getCurrentActivity());
    }

    @Override
    public void loadAd() {
                // The size is in dp taken from the configuration, so a screen reporting 360 by 800
                // dp requests a splash 360 wide and 800 high.
                RequestParameters.Builder builder = buildRequestParameters()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));

        // The SDK object gets the application context rather than whatever context this loader was
        // given.
        splashAd = new SplashAd(context.getApplicationContext(), placementId,
                builder.build(), new SplashInteractionListener() {

            @Override
            public void onADLoaded() {
                            }

            @Override
            public void onAdCacheFailed() {
                            }

            @Override
            public void onAdCacheSuccess() {
                                AdLogger.logInfo(getLoadPositionId(BaiduSplashAd.this), StringDecoder.decode(""));
                // The price and level are reported before the listener hears of the load, so the
                // bid is on record by the time it reacts.
                reportBidPrice(getSplashAd(BaiduSplashAd.this).getPECPM(), getSplashAd(BaiduSplashAd.this).getECPMLevel());
                // The checked getter and the called getter both return the same adListener field,
                // so this check guards the call that follows.
                if (getLoadListener(BaiduSplashAd.this) != null) {
                    getLoadedListener(BaiduSplashAd.this).onAdLoaded();
                }
            }

            @Override
            public void onAdClick() {
                                AdLogger.logInfo(getClickPositionId(BaiduSplashAd.this), StringDecoder.decode(""));
                // Same pattern as the load case: both accessors return adListener.
                if (getClickListener(BaiduSplashAd.this) != null) {
                    getClickCallback(BaiduSplashAd.this).onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                                AdLogger.logInfo(getDismissPositionId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (getDismissListener(BaiduSplashAd.this) != null) {
                    getDismissCallback(BaiduSplashAd.this).onAdClosed();
                }
            }

            @Override
            public void onAdExposed() {
                                AdLogger.logInfo(getExposePositionId(BaiduSplashAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String errMsg) {
                                AdLogger.logError(getFailPositionId(BaiduSplashAd.this), StringDecoder.decode("") + errMsg);
                // The failure is recorded with its message first, and only then does
                // tryNextAdSource move on to the next source.
                recordFailure(BaiduSplashAd.this, errMsg);
                handleFailure(BaiduSplashAd.this);
            }

            @Override
            public void onAdPresent() {
                                AdLogger.logInfo(getPresentPositionId(BaiduSplashAd.this), StringDecoder.decode(""));
                // Here the checked and the called accessor are swapped relative to the other
                // callbacks, but both still return adListener.
                if (getPresentCallback(BaiduSplashAd.this) != null) {
                    getPresentListener(BaiduSplashAd.this).onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                                AdLogger.logInfo(getSkipPositionId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (getSkipListener(BaiduSplashAd.this) != null) {
                    getSkipCallback(BaiduSplashAd.this).onSkippedVideo();
                }
            }

            @Override
            public void onLpClosed() {
                                AdLogger.logInfo(getLpClosePositionId(BaiduSplashAd.this), StringDecoder.decode(""));
            }
        });

        // The SID is set after construction but before load starts the request.
        splashAd.setAppSid(BaiduAdConfig.getInstance().getAppSid());
        splashAd.load();
    }

    @Override
    public void destroyAd() {
        // The base cleanup runs first, then the SDK object is released.
        super.destroyAd();

        // splashAd is still null if loadAd never ran, so only an existing SDK object is destroyed.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * These static accessors give the anonymous listener access to instance state. Every
     * position-id accessor returns regionName, and every listener accessor returns the same
     * adListener.
     */
    public static String getLoadPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static AdListener2 getLoadedListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static AdListener2 getLoadListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    /**
     * Read at callback time, so it returns the instance created by the most recent loadAd call.
     */
    public static SplashAd getSplashAd(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.splashAd;
    }

    public static String getClickPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static AdListener2 getClickCallback(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static AdListener2 getClickListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static String getDismissPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static AdListener2 getDismissCallback(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static AdListener2 getDismissListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static String getExposePositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static String getFailPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    /**
     * Passes the SDK's error message to the base onLoadFailed.
     */
    public static void recordFailure(BaiduSplashAd baiduSplashAd, String errMsg) {
        baiduSplashAd.onLoadFailed(errMsg);
    }

    /**
     * Called after recordFailure so that fallback starts only once this source's failure is
     * recorded.
     */
    public static void handleFailure(BaiduSplashAd baiduSplashAd) {
        baiduSplashAd.tryNextAdSource();
    }

    public static String getPresentPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static AdListener2 getPresentCallback(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static AdListener2 getPresentListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static String getSkipPositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }

    public static AdListener2 getSkipCallback(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    public static AdListener2 getSkipListener(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.adListener;
    }

    /**
     * Used only to log the landing-page close event, which is not forwarded to the listener.
     */
    public static String getLpClosePositionId(BaiduSplashAd baiduSplashAd) {
        return baiduSplashAd.regionName;
    }
}
