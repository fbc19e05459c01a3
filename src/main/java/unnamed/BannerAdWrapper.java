/*
 * Wraps one banner ad from the com.qq.e SDK for the surrounding ad framework. loadBanner builds a
 * UnifiedBannerView on the current activity with a listener that forwards load, exposure, click
 * and close events to adListener, passing on only the first receive and the first exposure. It
 * falls back when there is no activity or no ad arrives. After a load, attachBanner puts the view
 * into the configured container, and onFinish and onFailure report auction wins and losses to the
 * SDK. destroyAd releases the base state and the view, and getResultData returns the view parsed
 * to JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 优量汇Banner广告实现类
 */
public class BannerAdWrapper extends GdtRewardVideoAd {
    /**
     * Created only in loadBanner and stays null when no activity was available, so the attach, bid
     * and destroy methods check it first.
     */
    private UnifiedBannerView bannerView;

    // 记录 onADReceive 与 onADExposure 的回调次数
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Neither counter is ever reset, so with refresh on, only the first receive and the first
     * exposure of this instance reach adListener.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    // 标记是否已处理过加载失败
    private boolean failed;

    public BannerAdWrapper(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem adBean, AdListener2 adListener, AdRequestConfig adRequestConfig, String logTag) {
        super(context, adRequestParams, adBean, adListener, adRequestConfig, logTag);
    }

    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally, whether or not an ad has loaded.
        return true;
    }

    /**
     * The getParent check keeps the same view from being added a second time, which Android
     * rejects for a view that already has a parent.
     */
    @Override
    public void attachBanner(Activity activity) {
        // 将广告添加到容器
        if (bannerView != null && offsetValue != null && offsetValue.getBannerContainer() != null
                && bannerView.getParent() == null) {
            offsetValue.getBannerContainer().addView(bannerView);
            // destroyAd is handed to ViewUtils as a callback tied to this container.
            ViewUtils.attachView(offsetValue.getBannerContainer(), bannerView, this::destroyAd);
        }
    }

    @Override
    public void loadBanner() {
        // Without an activity the SDK view cannot be built, so this path falls back, reports and
        // optionally toasts, then returns with bannerView still unset.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            LogHelper.info(logTag, errorMsg);
            loadFallback();
            // 上报错误
            reportErrorMessage(errorMsg);
            if (AppSdk.getConfig().isToastEnabled()) {
                Toast.makeText(hostContext, StringDecoder.decode("") + messageText + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogHelper.info(logTag, StringDecoder.decode("") + error.getErrorCode());
                // The failed flag limits fallback and error reporting to the first onNoAD, even if
                // later refreshes fail again.
                if (!failed) {
                    sendTrackingUrl("", 0, 3);
                    loadFallback();
                    reportErrorMessage(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    failed = true;
                }
            }

            @Override
            public void onADReceive() {
                int count = receiveCount.incrementAndGet();
                LogHelper.info(logTag, StringDecoder.decode("") + count
                        + StringDecoder.decode("") + bannerView.getECPM() + StringDecoder.decode("") + bannerView.getECPMLevel());
                // Example: a refresh delivers a second receive, count becomes 2, and the callback
                // only logs. The price and server data stay at their first values.
                if (count > 1) {
                    return;
                }
                // 设置竞价
                setPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                // 设置扩展信息
                setServerData(bannerView.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                int count = exposureCount.incrementAndGet();
                LogHelper.info(logTag, StringDecoder.decode("") + count);
                if (count > 1) {
                    return;
                }
                // 广告曝光回调
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADClosed() {
                // Close and click events are forwarded every time, without the once-only counters.
                LogHelper.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                LogHelper.info(logTag, StringDecoder.decode(""));
                // 广告点击回调
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        };
        Activity activity = getActivity();
        // With no extraData the three-argument constructor is used; otherwise extraData goes to
        // the extended constructor.
        if (TextUtils.isEmpty(extraData)) {
            bannerView = new UnifiedBannerView(activity, placementId, bannerListener);
        } else {
            bannerView = new UnifiedBannerView(activity, placementId, bannerListener, null, extraData);
        }
        if (AppSdk.getConfig() != null) {
            // 控制广告刷新间隔
            int interval = AppSdk.getConfig().getRefreshInterval();
            LogHelper.info(logTag, StringDecoder.decode("") + interval);
            // Negative intervals are clamped to 0, so -5 becomes 0.
            bannerView.setRefresh(Math.max(interval, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // Results arrive asynchronously through bannerListener.
        bannerView.loadAD();
    }

    @Override
    public void onFailure(String auctionId, int priceKey) {
        if (bannerView != null) {
            LogHelper.debug(logTag, StringDecoder.decode("")
                    + getAdConfig().getBannerContainer() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + auctionId + StringDecoder.decode("") + priceKey);
            // Reports the loss with the given price key and auction id.
            bannerView.sendLossNotification(priceKey, 1, auctionId);
        }
    }

    @Override
    public Object getResultData() throws Throwable {
        return getBannerJson();
    }

    @Override
    public void onFinish() {
        if (bannerView != null) {
            // Reports the win, passing accountName.
            bannerView.sendWinNotification(accountName);
        }
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs before the SDK view itself is destroyed.
        super.destroyAd();
        LogHelper.info(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    public JSONObject getBannerJson() throws Throwable {
        return parseResponse(bannerView);
    }
}
