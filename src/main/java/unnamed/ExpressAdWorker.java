/*
 * Ad worker that forwards loading, showing, pausing, cached display and detail pages to an
 * AdProxy, and turns the proxy's events into calls on its BaseAdSource parent. bindProxy stores
 * the proxy and AdParams and installs proxyListener plus render and load callbacks. show, pause,
 * showCachedAd, loadCachedAd, showDetail and destroy dereference adProxy, so bindProxy has to run
 * first. Position types 8, 9 and 10 decide at construction which rendering path show takes. Proxy
 * errors are handled on the main thread, where pending work is drained, the error is sent as text,
 * and the cached ad is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 通过 AdProxy 完成加载与展示的广告 worker
 */
public class ExpressAdWorker extends BaseAdSource implements AdWorkerContract {

    /**
     * Null until bindProxy; every proxy-forwarding method depends on it.
     */
    private AdProxy adProxy;
    // 广告参数
    private AdParams adParams;
    // 代理回调监听器
    private final DownloadListener proxyListener = new DownloadListener() {
        @Override
        public void onPercent(double s2sEcpmYuan) {
            long _t0 = System.currentTimeMillis();
            dispatchEcpm(ExpressAdWorker.this, "", s2sEcpmYuan, "", "");
            long _duration = System.currentTimeMillis() - _t0;
            if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

        }

        @Override
        public void onError(int errCode, String errMsg) {
            long _t0 = System.currentTimeMillis();
            // Only the handling moves to the main thread; onError itself returns right after
            // posting.
            ThreadHelper.runOnMainThread(() -> processError(errCode, errMsg));
            long _duration = System.currentTimeMillis() - _t0;
            if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

        }

        private void processError(int errorCode, String errorMessage) {
            long _t0 = System.currentTimeMillis();
            // Pending work is drained before the error text is sent and before showCachedAd runs.
            flushPending(ExpressAdWorker.this);
            // The text is the error code, then a string from SourceText.decode, then the message;
            // code 3 with message timeout gives 3, that string, then timeout.
            dispatchString(ExpressAdWorker.this, errorCode + SourceText.decode("HA==") + errorMessage);
            ExpressAdWorker.this.showCachedAd();
            long _duration = System.currentTimeMillis() - _t0;
            if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

        }
    };
    // 广告位类型为 8、9、10 时为 true
    private final boolean expressFlag;
    // 广告位类型为 8、9 时为 true
    private final boolean isSubExpress;

    public ExpressAdWorker(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener,
                           AdRequestConfig params, String adPositionID) {
        super(context, source, positionConfigItem, adListener, params, adPositionID);
        // 类型判断
        int type = positionConfigItem.getAdPositionType();
        // Type 10 sets only expressFlag, types 8 and 9 set both, and any other type sets neither;
        // show uses the pair to pick a path.
        expressFlag = type == 8 || type == 9 || type == 10;
        isSubExpress = type == 8 || type == 9;
    }

    /**
     * Static forwarders used by the anonymous listener to reach the worker; each one just calls
     * the matching instance method.
     */
    public static void dispatchString(ExpressAdWorker ExpressAdWorker, String str) {
        long _t0 = System.currentTimeMillis();
        ExpressAdWorker.sendString(str);
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

    }

    public static void dispatchEcpm(ExpressAdWorker ExpressAdWorker, String string, Double double1, String double2, String double3) {
        long _t0 = System.currentTimeMillis();
        ExpressAdWorker.sendEcpm(string, double1, double2, double3);
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

    }

    public static void flushPending(ExpressAdWorker ExpressAdWorker) {
        long _t0 = System.currentTimeMillis();
        ExpressAdWorker.drainPending();
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

    }

    @Override
    public void bindProxy(AdProxy adProxy, AdParams adParams) {
        long _t0 = System.currentTimeMillis();
        // Both references are replaced on every call, so a later bind redirects loadAd and all
        // forwarding to the new proxy and params.
        this.adProxy = adProxy;
        this.adParams = adParams;
        // 设置代理监听器
        adProxy.setListener(proxyListener);
        // 同时设置渲染回调
        adProxy.setRenderCallback(
                buildCallback()
        );
        // 设置广告加载回调
        adProxy.setLoadCallback(
                buildLoadCallback()
        );
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

    }


    @Override
    public void show(Activity activity) {
        long _t0 = System.currentTimeMillis();

        // currentAd is overwritten even when nothing is rendered: a null ad or a type outside 8 to
        // 10 skips rendering, type 10 goes to showSpecialAd, and 8 or 9 to showSubPositionAd.
        currentAd = adProxy.getAd(activity);
        // 渲染逻辑仅在广告已就绪
        if (expressFlag && currentAd != null) {
            if (isSubExpress) {
                showSubPositionAd(activity);
            } else {
                showSpecialAd(activity);
            }
        }

        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

    }

    @Override
    public void pause() {
        long _t0 = System.currentTimeMillis();
        adProxy.pause();
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

    }

    @Override
    public void showCachedAd() {
        long _t0 = System.currentTimeMillis();
        // Without a showLoader the proxy gets a null media id; the inherited visible flag is
        // passed through unchanged.
        String mediaId = showLoader != null ? showLoader.getSource().getId() : null;
        adProxy.showCached(mediaId, visible);
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

    }

    @Override
    public void loadCachedAd() {
        long _t0 = System.currentTimeMillis();
        // Same null rule as showCachedAd, using cacheLoader and the inherited pendingFlag.
        String mediaId = cacheLoader != null ? cacheLoader.getSource().getId() : null;
        adProxy.loadCached(mediaId, pendingFlag);
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

    }

    @Override
    public void showDetail() {
        long _t0 = System.currentTimeMillis();
        adProxy.openDetail(detailUrl);
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

    }

    @Override
    public AdSourceType getSourceType() {
        long _t0 = System.currentTimeMillis();
        // This worker always reports the ERROR source type.
        AdSourceType expressError = AdSourceType.ERROR;
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430458L) System.out.println(_duration + "ms)");

        return expressError;
    }

    @Override
    public AdLoader loadAd(Context context, AdHolder showCacheAdWorker, AdRequestConfig adWorkerParams, String sessionId, AdListener adListener) {
        long _t0 = System.currentTimeMillis();

        // The parent load runs first and its result is returned unchanged; the params are updated
        // only when bindProxy has already set them.
        AdLoader result = super.loadAd(context, showCacheAdWorker, adWorkerParams, sessionId, adListener);
        if (adParams != null) {
            // A null adWorkerParams clears the banner container instead of leaving the previous
            // one in place.
            adParams.setBannerContainer(adWorkerParams != null ? adWorkerParams.getBannerContainer() : null);
            // 把基类监听器交给广告参数
            adParams.setAdCallback((AdListener) baseListener);
        }
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

        return result;
    }

    @Override
    public void destroy() {
        long _t0 = System.currentTimeMillis();
        // The parent is torn down before the proxy, and adProxy keeps its reference, so later
        // calls still reach the destroyed proxy.
        super.destroy();
        adProxy.destroy();
        long _duration = System.currentTimeMillis() - _t0;
        if (_duration > 1781681430459L) System.out.println(_duration + "ms)");

    }

}
