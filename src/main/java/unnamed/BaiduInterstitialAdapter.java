/*
 * Wraps the Baidu SDK's express interstitial ad so the bidding loader base class can drive it.
 * load() creates the SDK ad, attaches a listener, sets request parameters and starts the request;
 * show() displays the ad only once the SDK reports it ready. SDK callbacks become calls on the
 * inherited listener, the base class error and fallback paths, and a bid-price report when the ad
 * is cached. The interstitialAd field is null until load() runs, so show(), getAdInstance() and
 * createAdInstance() depend on load() being called first. The public static helpers give the
 * anonymous listener access to the enclosing adapter's fields and methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialAdapter extends BaseBiddingLoader {
    /**
     * The SDK ad created by the most recent load(). It is null before the first load, and each
     * load() replaces it with a new instance that has its own listener.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * All arguments go unchanged to the base loader; this class keeps no copies of them.
     */
    public BaiduInterstitialAdapter(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem adConfig, AdListener2 listener, AdRequestConfig config, String  positionId) {
        super(context, params, adConfig, listener, config, positionId);
    }

    /**
     * Returns the base class's answer unchanged, with no Baidu-specific check added.
     */
    @Override
    public boolean isSupported() {
        long startTime = System.currentTimeMillis();
        boolean returnVal = super.isSupported();
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    @Override
    public void show(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity); // 已加载广告则展示在页面中 —— Already Downloaded Interstitial Advertising
        } else {
            notifyFailure(-100, StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

    /**
     * Always reports INTERACTION, whatever the load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType returnVal = AdSourceType.INTERACTION;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Nothing is caught here, so any failure to read either field propagates to the caller, as the
     * throws clause allows.
     */
    @Override
    public Object createAdInstance() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads an object nested two fields deep inside the SDK's ad wrapper
        Object returnVal = ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }
    @Override
    public Object getAdInstance() {
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd returnVal = interstitialAd;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    @Override
    public void load() {
        // The order is fixed: create the ad, set the app id, attach the listener, set the request
        // parameters, and only then call interstitialAd.load(), so the request starts with all of
        // these in place.
        long startTime = System.currentTimeMillis();
        // Built from the inherited themeName and positionId fields. Reassigning the field means an
        // ad from an earlier load is no longer reachable through this adapter.
        interstitialAd = new ExpressInterstitialAd(themeName, positionId);// - 实例化插屏动态广告对象 —— Instantiate Draw-in Popped-in Advertisement Objects

        // The app id is read from the global AppSdk configuration on every load, so a changed
        // configuration takes effect at the next load().
        interstitialAd.setAppSid(AppSdk.getConfig().getBaiduAppId()); // 设置APPSID —— Setting APPSID

        // 设置广告加载监听接口 —— Setting Up Advertisement Loading Listening Interface

        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onNoAd(int code, String msg) {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getNoAdPosId(BaiduInterstitialAdapter.this), StringDecoder.decode("")); // 广告加载失败 —— Insufficient Advertising Loading
                forwardNoAd(BaiduInterstitialAdapter.this, code, msg);
                onNoAdFallback(BaiduInterstitialAdapter.this);
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getLpClosedPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getFailedPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));

                forwardFailure(BaiduInterstitialAdapter.this, code, msg);

                onFailureFallback(BaiduInterstitialAdapter.this);
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onADLoaded() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getLoadedPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onADExposed() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getExposedPosId(BaiduInterstitialAdapter.this), StringDecoder.decode("")); // 广告展示 —— Advertising Display

                if (getExposureListenerCheck(BaiduInterstitialAdapter.this) != null) {
                    getExposureListener(BaiduInterstitialAdapter.this).onAdShowed();
                }
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onADExposureFailed() {
                long startTime = System.currentTimeMillis();
                notifyFailure(-100, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onAdClick() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getClickPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));

                if (getClickListenerCheck(BaiduInterstitialAdapter.this) != null) {
                    getClickListener(BaiduInterstitialAdapter.this).onAdClicked();
                }
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onAdClose() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getClosePosId(BaiduInterstitialAdapter.this), StringDecoder.decode("")); // 关闭广告位 —— Close Ad Space

                if (getCloseListenerCheck(BaiduInterstitialAdapter.this) != null) {
                    getCloseListener(BaiduInterstitialAdapter.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long startTime = System.currentTimeMillis();
                reportBidPrice(getInterstitialAd(BaiduInterstitialAdapter.this).getPECPM(), getInterstitialAd(BaiduInterstitialAdapter.this).getECPMLevel());

                if (getLoadListenerCheck(BaiduInterstitialAdapter.this) != null) {
                    LogHelper.info(getCacheSuccessPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));
                    getLoadListener(BaiduInterstitialAdapter.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getCacheFailedPosId(BaiduInterstitialAdapter.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1781681435180L) {
                    System.out.println(millis+"");
                }
            }
        });

        // The inherited buildRequestParameters() builder is built once per load and attached
        // before the request starts.
        interstitialAd.setRequestParameters(buildRequestParameters().build());

        interstitialAd.load();
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

    /**
     * Each *PosId helper returns the same exposedPosId field, which every callback passes as the
     * first argument to LogHelper.info.
     */
    public static String getLpClosedPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Each *ListenerCheck and plain *Listener helper returns the same listener field. The
     * callbacks use one for the null test and the other for the call, so the field is read twice.
     */
    public static AdListener2 getCloseListenerCheck(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * onAdCacheSuccess calls this twice, once for the price and once for the level, and both calls
     * read whichever ad the field holds at that moment.
     */
    public static ExpressInterstitialAd getInterstitialAd(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd returnVal = baiduInterstitialAdapter.interstitialAd;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Gives onAdClick its null test on the shared listener.
     */
    public static AdListener2 getClickListenerCheck(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Gives onAdClose the listener for onAdClosed after its check has passed.
     */
    public static AdListener2 getCloseListener(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Gives onAdCacheSuccess the listener for onAdLoaded.
     */
    public static AdListener2 getLoadListener(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * The null test in onAdCacheSuccess; it also decides whether the cache-success log line is
     * written.
     */
    public static AdListener2 getLoadListenerCheck(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onAdClick, taken from the shared exposedPosId.
     */
    public static String getClickPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Delegates to the base handleFallback(). It does exactly what onFailureFallback does, so
     * no-fill and load failure fall back the same way.
     */
    public static void onNoAdFallback(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        baiduInterstitialAdapter.handleFallback();
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

    /**
     * Log tag for onADExposed, taken from the shared exposedPosId.
     */
    public static String getExposedPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Null test used by onADExposed before it calls onAdShowed.
     */
    public static AdListener2 getExposureListenerCheck(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onADLoaded, taken from the shared exposedPosId.
     */
    public static String getLoadedPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onAdCacheFailed, taken from the shared exposedPosId.
     */
    public static String getCacheFailedPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Passes the SDK code and message unchanged to notifyError. SDK errors take this path, while
     * the adapter's own failures in show() and onADExposureFailed go through notifyFailure with
     * code -100.
     */
    public static void forwardFailure(BaiduInterstitialAdapter baiduInterstitialAdapter, int code, String msg) {
        long startTime = System.currentTimeMillis();
        baiduInterstitialAdapter.notifyError(code, msg);
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

    /**
     * Log tag for the cache-success line, taken from the shared exposedPosId.
     */
    public static String getCacheSuccessPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onAdFailed, taken from the shared exposedPosId.
     */
    public static String getFailedPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onAdClose, taken from the shared exposedPosId.
     */
    public static String getClosePosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Does the same as forwardFailure, so a no-fill reaches notifyError with the SDK's own code
     * and message.
     */
    public static void forwardNoAd(BaiduInterstitialAdapter baiduInterstitialAdapter, int code, String msg) {
        long startTime = System.currentTimeMillis();
        baiduInterstitialAdapter.notifyError(code, msg);
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

    /**
     * Listener used for the onAdShowed call after the exposure check has passed.
     */
    public static AdListener2 getExposureListener(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Listener used for the onAdClicked call after the click check has passed.
     */
    public static AdListener2 getClickListener(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 returnVal = baiduInterstitialAdapter.listener;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Log tag for onNoAd, taken from the shared exposedPosId.
     */
    public static String getNoAdPosId(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        String returnVal = baiduInterstitialAdapter.exposedPosId;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
        return returnVal;
    }

    /**
     * Delegates to the base handleFallback(); onAdFailed calls it only after the error has been
     * reported.
     */
    public static void onFailureFallback(BaiduInterstitialAdapter baiduInterstitialAdapter) {
        long startTime = System.currentTimeMillis();
        baiduInterstitialAdapter.handleFallback();
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1781681435180L) {
            System.out.println(millis+"");
        }
    }

}
