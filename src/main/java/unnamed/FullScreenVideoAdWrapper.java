/*
 * Wraps a Baidu FullScreenVideoAd as a bidding loader. loadAd builds the SDK ad with an inner
 * listener, sets the request parameters and the app SID, and then starts loading. The SDK
 * callbacks are logged under the position id and passed on to the shared AdListener2. The loaded
 * notice is held back until the video has downloaded and the bid price has been reported. Load
 * failures and download failures both go through handleFailure and then performReload. The static
 * helpers only read adListener, positionId or the ad object, or call those two methods, on behalf
 * of the inner listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdWrapper extends BaseBiddingLoader {

    /**
     * This field is null until loadAd runs, and each loadAd call replaces it with a new SDK
     * instance. showAd and createAdInstance dereference it directly, and getAdInstance returns it
     * as is, so loadAd must come first.
     */
    private FullScreenVideoAd fullScreenVideoAd;


    /**
     * Passes every argument to BaseBiddingLoader, whose context, adListener, positionId and
     * detailUrl fields this class reads later. No SDK object exists until loadAd is called.
     */
    public FullScreenVideoAdWrapper(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionItem, AdListener2 adListener, AdRequestConfig requestConfig, String positionId) {
        super(context, requestParams, positionItem, adListener, requestConfig, positionId);
    }

    /**
     * Reaches an object inside the SDK ad by reading two nested fields by reflection, with the
     * field names supplied by StringDecoder. Nothing here catches errors, so a ReflectUtils
     * failure such as a missing field reaches the caller through the declared Throwable.
     */
    @Override
    public Object createAdInstance() throws Throwable {
        long startTime = System.currentTimeMillis();

        // Reads a field of the SDK ad object, then a field of that value
        Object adInstance = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.fullScreenVideoAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();

        long endTime = System.currentTimeMillis();
        // The elapsed time is printed only when it exceeds the fixed constant, and the check never
        // changes the return value. The same timing block closes every method in this class.
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return adInstance;
    }

    /**
     * Creates a fresh SDK ad bound to detailUrl and an anonymous listener, configures it and
     * starts the request. Nothing is returned, and results arrive only through the listener
     * callbacks below.
     */
    @Override
    public void loadAd() {

        long startTime = System.currentTimeMillis();

        // The listener is an anonymous inner class, so each callback reaches this wrapper through
        // FullScreenVideoAdWrapper.this and the static helpers.
        this.fullScreenVideoAd = new FullScreenVideoAd(this.context, this.detailUrl, (new FullScreenVideoAd.FullScreenVideoAdListener() {
            // Forwards a skip as onSkippedVideo and ignores the progress value. The null check and
            // the call use different helpers, but both return the same adListener field, so the
            // guard covers the call.
            @Override
            public void onAdSkip(float progress) {

                long startTime = System.currentTimeMillis();

                // 全屏视频点击跳过/关闭按钮回调
                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnPlayComplete(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                if (FullScreenVideoAdWrapper.getListenerOnSkipVideo(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListenerOnSkip(FullScreenVideoAdWrapper.this).onSkippedVideo();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Forwards a close as onAdClosed and ignores progress. The guard, getListenerOnShow,
            // and the caller, getListener, both read adListener.
            @Override
            public void onAdClose(float progress) {

                long startTime = System.currentTimeMillis();

                // 关闭按钮点击回调
                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnSkip(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 全屏视频点击跳过/关闭按钮回调
                if (FullScreenVideoAdWrapper.getListenerOnShow(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListener(FullScreenVideoAdWrapper.this).onAdClosed();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Only logs here. Within this class the listener's onAdLoaded is called solely from
            // onVideoDownloadSuccess, so the listener hears of a loaded ad only after its video
            // has downloaded.
            @Override
            public void onAdLoaded() {

                long startTime = System.currentTimeMillis();

                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnLoaded(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Reports the bid price before notifying the listener, so the bidding step already has
            // getPECPM and getECPMLevel by the time onAdLoaded fires. Both values come from the ad
            // stored in the wrapper.
            @Override
            public void onVideoDownloadSuccess() {

                long startTime = System.currentTimeMillis();

                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnDownload(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                FullScreenVideoAdWrapper wrapper = FullScreenVideoAdWrapper.this;
                // The ad is read twice, once through the local wrapper and once through the outer
                // reference, and both reads give the same field.
                wrapper.reportBidPrice(FullScreenVideoAdWrapper.getFullScreenVideoAd(wrapper).getPECPM(),
                        FullScreenVideoAdWrapper.getFullScreenVideoAd(FullScreenVideoAdWrapper.this).getECPMLevel());

                if (FullScreenVideoAdWrapper.getListenerOnLoadedCallback(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListenerOnLoaded(FullScreenVideoAdWrapper.this).onAdLoaded();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Handles a download failure with a fixed decoded message through handleFailure, then
            // calls performReload. The order means the failure is handled before the reload runs.
            @Override
            public void onVideoDownloadFailed() {

                long startTime = System.currentTimeMillis();

                LogHelper.error(FullScreenVideoAdWrapper.getPositionIdOnDownloadFailure(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                FullScreenVideoAdWrapper.reportDownloadFailure(FullScreenVideoAdWrapper.this, StringDecoder.decode(""));
                FullScreenVideoAdWrapper.reloadAd(FullScreenVideoAdWrapper.this);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Forwards completion as onPlayCompletion. The helper named for failure returns the
            // same adListener that the guard checked.
            @Override
            public void playCompletion() {

                long startTime = System.currentTimeMillis();

                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnCompletion(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                if (FullScreenVideoAdWrapper.getListenerOnVideoCompletion(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListenerOnFailure(FullScreenVideoAdWrapper.this).onPlayCompletion();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Forwards a click as onAdClicked. The guard helper and the call helper both read
            // adListener.
            @Override
            public void onAdClick() {

                long startTime = System.currentTimeMillis();

                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnClick(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                if (FullScreenVideoAdWrapper.getListenerOnClick(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListenerOnClose(FullScreenVideoAdWrapper.this).onAdClicked();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Appends the SDK reason to the decoded log prefix and passes it to handleFailure,
            // then runs performReload. This is the same path as a download failure, but it carries
            // the SDK's reason instead of a fixed message.
            @Override
            public void onAdFailed(String reason) {

                long startTime = System.currentTimeMillis();

                LogHelper.error(FullScreenVideoAdWrapper.getPositionIdOnFailure(FullScreenVideoAdWrapper.this), StringDecoder.decode("") + reason);
                FullScreenVideoAdWrapper.reportLoadFailure(FullScreenVideoAdWrapper.this, reason);
                FullScreenVideoAdWrapper.retryLoad(FullScreenVideoAdWrapper.this);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }

            // Forwards a show to the listener as onPlaybackStart.
            @Override
            public void onAdShow() {

                long startTime = System.currentTimeMillis();

                LogHelper.info(FullScreenVideoAdWrapper.getPositionIdOnShow(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                if (FullScreenVideoAdWrapper.getListenerOnShowNotify(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getListenerOnPlayStart(FullScreenVideoAdWrapper.this).onPlaybackStart();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681435182L) {
                    System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
                }

            }
        }), false);
        // The parameters, built by the base-class builder, and the app SID, taken from the global
        // AppSdk config, are both applied before load() is called.
        this.fullScreenVideoAd.setRequestParameters(this.buildRequestParameters().build());

        this.fullScreenVideoAd.setAppSid(AppSdk.getConfig().getAppSid());

        // Starts the SDK request. Success or failure is reported only through the callbacks above.
        this.fullScreenVideoAd.load();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

    }

    /**
     * Adds nothing to the base-class check and passes its result through.
     */
    @Override
    public boolean isSupported() {

        long startTime = System.currentTimeMillis();

        boolean supported = super.isSupported();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return supported;
    }

    /**
     * The Activity argument is unused, and show() is called on the SDK ad without it. A prior
     * loadAd is required because fullScreenVideoAd is dereferenced directly.
     */
    @Override
    public void showAd(Activity activity) {

        long startTime = System.currentTimeMillis();

        this.fullScreenVideoAd.show();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }
    }

    /**
     * Always returns FULL_VIDEO, whatever the load state.
     */
    @Override
    public AdSourceType getAdSourceType() {

        long startTime = System.currentTimeMillis();


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Returns the SDK ad object itself, while createAdInstance returns the inner object reached by
     * reflection. It is null before loadAd.
     */
    @Override
    public Object getAdInstance() {

        long startTime = System.currentTimeMillis();


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return this.fullScreenVideoAd;
    }

    /**
     * Called after a video download failure. It has the same body as retryLoad: each calls
     * performReload once.
     */
    public static void reloadAd(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        wrapper.performReload();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

    }

    /**
     * Called after onAdFailed. It has the same body as reloadAd.
     */
    public static void retryLoad(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        wrapper.performReload();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

    }

    /**
     * Returns adListener as read at call time. onAdClose uses it for the onAdClosed call after
     * getListenerOnShow has checked the same field.
     */
    public static AdListener2 getListener(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return listener;
    }

    /**
     * Supplies the log tag in onAdShow.
     */
    public static String getPositionIdOnShow(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return wrapper.positionId;
    }

    /**
     * Provides the null guard in onAdClose.
     */
    public static AdListener2 getListenerOnShow(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return listener;
    }

    /**
     * Used by onAdClick for the onAdClicked call.
     */
    public static AdListener2 getListenerOnClose(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return listener;
    }

    /**
     * Supplies the log tag in onAdLoaded.
     */
    public static String getPositionIdOnLoaded(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return wrapper.positionId;
    }

    /**
     * Used by onVideoDownloadSuccess to call onAdLoaded after the bid price has been reported.
     */
    public static AdListener2 getListenerOnLoaded(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return listener;
    }

    /**
     * Supplies the log tag in onVideoDownloadSuccess.
     */
    public static String getPositionIdOnDownload(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return wrapper.positionId;
    }

    /**
     * Used by onAdShow to call onPlaybackStart.
     */
    public static AdListener2 getListenerOnPlayStart(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {

            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串

        }

        return listener;
    }

    /**
     * Supplies the log tag in onAdSkip.
     */
    public static String getPositionIdOnPlayComplete(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return wrapper.positionId;
    }

    /**
     * Used by onAdSkip to call onSkippedVideo.
     */
    public static AdListener2 getListenerOnSkip(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Supplies the log tag in playCompletion.
     */
    public static String getPositionIdOnCompletion(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return wrapper.positionId;
    }

    /**
     * Used by playCompletion to call onPlayCompletion.
     */
    public static AdListener2 getListenerOnFailure(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Supplies the log tag in onVideoDownloadFailed.
     */
    public static String getPositionIdOnDownloadFailure(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return wrapper.positionId;
    }

    /**
     * Called from onVideoDownloadFailed with a decoded message. It has the same body as
     * reportLoadFailure and passes the reason to handleFailure unchanged.
     */
    public static void reportDownloadFailure(FullScreenVideoAdWrapper wrapper, String reason) {

        long startTime = System.currentTimeMillis();

        wrapper.handleFailure(reason);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

    }

    /**
     * Provides the null guard in onAdClick.
     */
    public static AdListener2 getListenerOnClick(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Supplies the log tag in onAdClick.
     */
    public static String getPositionIdOnClick(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return wrapper.positionId;
    }

    /**
     * Called from onAdFailed with the SDK reason, which goes to handleFailure unchanged, null
     * included.
     */
    public static void reportLoadFailure(FullScreenVideoAdWrapper wrapper, String reason) {

        long startTime = System.currentTimeMillis();

        wrapper.handleFailure(reason);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

    }

    /**
     * Gives the inner listener the current SDK ad, from which onVideoDownloadSuccess reads both
     * eCPM values.
     */
    public static FullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        FullScreenVideoAd ad = wrapper.fullScreenVideoAd;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return ad;
    }

    /**
     * Supplies the log tag in onAdClose.
     */
    public static String getPositionIdOnSkip(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return wrapper.positionId;
    }

    /**
     * Provides the null guard in onAdShow.
     */
    public static AdListener2 getListenerOnShowNotify(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Provides the null guard in onAdSkip.
     */
    public static AdListener2 getListenerOnSkipVideo(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Provides the null guard in playCompletion.
     */
    public static AdListener2 getListenerOnVideoCompletion(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Provides the null guard in onVideoDownloadSuccess.
     */
    public static AdListener2 getListenerOnLoadedCallback(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        AdListener2 listener = wrapper.adListener;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return listener;
    }

    /**
     * Supplies the log tag in onAdFailed, where the SDK reason is appended to the message.
     */
    public static String getPositionIdOnFailure(FullScreenVideoAdWrapper wrapper) {

        long startTime = System.currentTimeMillis();

        String positionId = wrapper.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435182L) {
            System.out.println(endTime - startTime + "");  // 将 duration 转为字符串
        }

        return positionId;
    }
}
