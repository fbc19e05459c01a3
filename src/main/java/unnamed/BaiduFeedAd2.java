/*
 * Loads one feed ad through BaiduNativeManager, sized to the app screen width at a 16:9 ratio, and
 * keeps the first NativeResponse that comes back. On success it reports that response's price and
 * ECPM level as a bid, wraps it in a NativeVideoAd stored in adWrapper, starts preloading its
 * video and then calls adConfig.onAdLoaded. showAd and getAdInstance only have something to work
 * with after onNativeLoad has run, because nativeResponse and adWrapper are set there alone. Every
 * failure path, in showAd or in the SDK callbacks, calls setFailReason before notifyFailure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BaseBiddingLoader {
    /**
     * Created once per loader and bound to the inherited positionId, so every loadAd call on this
     * instance requests the same position.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list. After that it holds the first
     * element, which getAdInstance and createAdInstance both read.
     */
    private NativeResponse nativeResponse;
    public BaiduFeedAd2(Context context, AdRequestParams adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adConfigBean, AdRequestConfig offsetValue, String adCode) {
    super(context, adRequest, positionConfigItem, adConfigBean, offsetValue, adCode);
    // positionId is read after super returns, so the base constructor must already have set it.
    this.nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without a delegate in offsetValue the ad cannot be shown, so the load is reported as
        // failed instead.
        if (this.offsetValue == null || this.offsetValue.getDelegate() == null) {
            String BaiduAdvertisingLog = TextDecoder.decode("");
            AdLog.logError(this.adCode, BaiduAdvertisingLog);
            setFailReason(BaiduAdvertisingLog);
            notifyFailure();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681435184L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        // adWrapper is null if no load has succeeded. Listener setup is then skipped, but
        // markShown below still runs.
        if (this.adWrapper != null) {
            // Only the video wrapper needs the activity bound; any other wrapper type just gets
            // the listener.
            if (this.adWrapper instanceof NativeVideoAd) {
                ((NativeVideoAd) this.adWrapper).bindActivity(activity);
            }
            // The broadcaster wraps adConfig with null as its second argument. The onVideoStart
            // override only calls super, so events reach adConfig unchanged.
            this.adWrapper.setAdListener(new AdListenerBroadcaster(this.adConfig, null) {
                @Override
                public void onVideoStart() {
                    long currentTimeMillis3 = System.currentTimeMillis();
                    super.onVideoStart();
                    long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                    if (currentTimeMillis4 > 1781681435184L) {
                        System.out.println(currentTimeMillis4 + "");
                    }
                }
            });
        }
        markShown();
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1781681435184L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    @Override
    public Object createAdInstance() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns a field read by reflection from the stored response rather than the response
        // itself, whose field name comes from TextDecoder. A null response or a missing field
        // makes the reflection call throw to the caller.
        Object r2 = ReflectUtils.reflect(this.nativeResponse).field(TextDecoder.decode("")).get();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return r2;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The height is truncated, not rounded: a width of 1080 gives (int)(1080 / 1.7777778f) =
        // 607.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        // 16:9 height for the screen width
        RequestParameters build = buildRequestParameters().setWidth(appScreenWidth).setHeight((int) (appScreenWidth / 1.7777778f)).build();
        // The app SID from AppSdk config is set on the manager before loadFeedAd, so this request
        // carries it.
        this.nativeManager.setAppSid(AppSdk.getConfig().getDefaultString());
        // loadAd returns once the request is issued; the outcome arrives later through one of
        // these listener callbacks.
        this.nativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AdLog.log(adCode, TextDecoder.decode(""));
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1781681435184L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // The numeric error code and the SDK message are joined around a decoded
                // separator, and the combined text becomes the fail reason.
                String str2 = i + TextDecoder.decode("") + str;
                AdLog.logError(adCode, TextDecoder.decode("") + str2);
                setFailReason(str2);
                notifyFailure();
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1781681435184L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AdLog.log(adCode, TextDecoder.decode(""));
                // A null or empty list is handled like an SDK failure, so nativeResponse and
                // adWrapper keep their earlier values.
                if (list == null || list.size() == 0) {
                    String BaiduAdvertisingLog = TextDecoder.decode("");
                    setFailReason(BaiduAdvertisingLog);
                    notifyFailure();
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1781681435184L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                    return;
                }
                // Only the first response is kept; any further ones in the list are ignored.
                nativeResponse = list.get(0);
                BaiduFeedAd2 baiduFeedAd2 = BaiduFeedAd2.this;
                // The bid is reported before the wrapper is built and before onAdLoaded fires, so
                // listeners see a priced ad.
                baiduFeedAd2.reportBidPrice(nativeResponse.getPECPM(), baiduFeedAd2.nativeResponse.getECPMLevel());
                BaiduFeedAd2 baiduFeedAd22 = BaiduFeedAd2.this;
                baiduFeedAd22.adWrapper = new NativeVideoAd(context, nativeResponse, baiduFeedAd22.adConfig);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                // With no adConfig the load still succeeds, since adWrapper is set, but nobody is
                // notified.
                if (adConfig != null) {
                    adConfig.onAdLoaded();
                }
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis4 > 1781681435184L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            // A no-fill result takes the same path as onNativeFail: a combined code and message,
            // then a failure notification.
            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                long currentTimeMillis2 = System.currentTimeMillis();
                String str2 = i + TextDecoder.decode("") + str;
                AdLog.logError(adCode, TextDecoder.decode("") + str2);
                setFailReason(str2);
                notifyFailure();
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1781681435184L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            // Video download results are only logged and do not change the load state or notify
            // listeners.
            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AdLog.log(adCode, TextDecoder.decode(""));
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1781681435184L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AdLog.log(adCode, TextDecoder.decode(""));
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1781681435184L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // This loader always reports the FEED source type.
        AdSourceType adSourceType = AdSourceType.FEED;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSourceType;
    }

    @Override
    public boolean isSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        // Support is decided entirely by the base class.
        boolean isSupported = super.isSupported();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return isSupported;
    }

    @Override
    public boolean supportsCache() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
        // Always true, so a loaded response may be kept and shown later.
        return true;
    }

    @Override
    public Object getAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the raw response, or null before a successful load, unlike createAdInstance,
        // which returns a field taken from it.
        NativeResponse response = nativeResponse;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681435184L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return response;
    }
}
