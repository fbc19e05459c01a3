/*
 * Loads, renders and attaches one express banner for a placement and reports the results through
 * the inherited AdListener2. requestAd builds an AdSlot sized from the banner container. The load
 * callback keeps only the first ad returned, applies the slide interval and the download and
 * interaction listeners, then calls render; a successful render is what fires onAdLoaded.
 * attachToActivity later puts the rendered view into the container and sets up the dislike dialog,
 * and destroy releases the ad. The anonymous callbacks reach fields only through the static
 * accessors, each of which reads or writes one field. Every method records its start time and
 * prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Extends CsjBiddingAd and uses the inherited regionName, adListener, offsetValue, codeId,
 * priorityValue, renderPending and adShown, together with the hooks configureSlot, applyExtras,
 * reportError, loadNext, buildAdInfoJson and createAdNative2.
 */
public class BannerExpressAd extends CsjBiddingAd {

    /**
     * Holds the one ad taken from the first successful load. destroy sets it back to null, which
     * is why the dislike callback and attachToActivity check it before use.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Built in the load callback and kept here so attachToActivity can give the same listener
     * instance to the ad again before adding its view.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * The express view height passed to setExpressViewAcceptedSize. It is public so callers can
     * set it before requestAd or getBidPayload builds a slot, and it stays 0 unless set.
     */
    public int expressHeight = 0;
    /**
     * Counts load callbacks that delivered at least one ad. Only the callback that raises it to 1
     * is used. The field is private and is never reset here, so any later delivery to the same
     * object is logged and dropped.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Counts onAdShow callbacks in the same way, so the shown flags and the onAdShow notification
     * change only once for each object.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    public BannerExpressAd(Context context, AdRequestParams params,
                           PositionConfigBean.PositionConfigItem advertConfig, AdListener2 adListener,
                           AdRequestConfig offsetValue, String regionName) {
        // Passes every argument unchanged to the parent. No ad work starts until requestAd is
        // called.
        super(context, params, advertConfig, adListener, offsetValue, regionName);
    }

    // 供匿名内部类使用的静态访问方法
    public static void loadAdTimed(BannerExpressAd target) {
        // This is the timing pattern used in every method: record the start, run the body, compute
        // the elapsed milliseconds and print them only above the fixed threshold. The body's
        // effect and its return value are not changed.
        long angVar_ = System.currentTimeMillis();
        {
            // Runs the inherited loadNext. The render failure callback goes through this method,
            // and the load error callback uses retryLoadTimed, which has the same body.
            target.loadNext();
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    public static String getClickLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            // Several getters return this same regionName field: click, show, select, dislike
            // show, show count, error, slide interval, load, cancel, render fail and render
            // success. Their names only mark which log call uses each one.
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getClickListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            // The listener getters (click, loaded, closed, shown, render success, show, click
            // dispatch, close) all return the adListener field. A null check made through one
            // getter and a call made through another therefore read the same field.
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getShowLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getLoadedListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getClosedListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getShownListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getRenderSuccessListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getSelectLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static boolean setRenderPending(BannerExpressAd target, boolean value) {
        long angVar_ = System.currentTimeMillis();
        {
            // Writes the inherited renderPending flag and returns the value it was given, so a
            // call can also be used as an expression. The other setters below follow the same
            // shape.
            target.renderPending = value;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return value;
        }
    }

    public static String getDislikeShowLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getShowCountLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static TTNativeExpressAd getExpressAd(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            // Returns the current ad. It is null before the first usable load and again after
            // destroy.
            TTNativeExpressAd r = target.expressAd;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static void retryLoadTimed(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            target.loadNext();
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(BannerExpressAd target,
            TTNativeExpressAd.ExpressAdInteractionListener listener) {
        long angVar_ = System.currentTimeMillis();
        {
            // Stores the listener that attachToActivity reapplies later, and returns it.
            target.interactionListener = listener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return listener;
        }
    }

    public static boolean setAdShown(BannerExpressAd target, boolean value) {
        long angVar_ = System.currentTimeMillis();
        {
            // Writes the inherited adShown flag. The only caller sets it to true on the first
            // onAdShow.
            target.adShown = value;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return value;
        }
    }

    public static String getErrorLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getShowListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static TTNativeExpressAd setExpressAd(BannerExpressAd target, TTNativeExpressAd ad) {
        long angVar_ = System.currentTimeMillis();
        {
            // Stores the ad. The only caller is the load callback, and it calls this only for the
            // first non-empty delivery.
            target.expressAd = ad;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return ad;
        }
    }

    public static AtomicInteger getShowCounter(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            // Returns the counter object itself, not its value, so the callback increments the
            // shared instance.
            AtomicInteger r = target.showCount;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AdListener2 getClickDispatchListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getSlideIntervalLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getLoadLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static void reportErrorTimed(BannerExpressAd target, String message) {
        long angVar_ = System.currentTimeMillis();
        {
            // Forwards the text to the inherited reportError. The load error path builds that text
            // from the error code and message.
            target.reportError(message);
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    public static AdListener2 getCloseListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            AdListener2 r = target.adListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getCancelLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static AtomicInteger getLoadCounter(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            // Returns the shared load counter object so the load callback can increment it
            // atomically.
            AtomicInteger r = target.loadCount;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getRenderFailLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static String getRenderSuccessLogTag(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            String r = target.regionName;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(BannerExpressAd target) {
        long angVar_ = System.currentTimeMillis();
        {
            TTNativeExpressAd.ExpressAdInteractionListener r = target.interactionListener;
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    /**
     * Builds the slot used by both requestAd and getBidPayload, so the bid token and the real
     * request describe the same size and bid value. Each call reads the container's current width
     * again.
     */
    private AdSlot buildAdSlot2() {
        long angVar_ = System.currentTimeMillis();
        {
            // Default width of 320, used when there is no config, no container, or a container
            // that has not been measured yet.
            int width = 320;
            if (offsetValue != null && offsetValue.getBannerContainer() != null) {
                ViewGroup container = offsetValue.getBannerContainer();
                // Inner width in pixels is the container width minus its start and end padding.
                // For example, 720 px with 16 px on each side gives 688 px, which
                // DensityUtils2.pxToDp converts. A container that has not been laid out reports 0,
                // so temp is not positive and 320 stays.
                int temp = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
                if (temp > 0) {
                    width = DensityUtils2.pxToDp(temp);
                }
            }
            // Asks for exactly one ad, with deep link support, at the computed width by
            // expressHeight, and with an image size of 640 by 320.
            AdSlot.Builder builder = new AdSlot.Builder()
                    //2、设置广告ID。
                    .setCodeId(codeId)
                    //3、设置广告的最小宽高
                    //是否支持 DeepLink 跳转
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, expressHeight)
                    .setImageAcceptedSize(640, 320);

            // Adds a bid value only when priorityValue is neither null nor empty. Otherwise the
            // slot is built without one.
            if (!TextUtils.isEmpty(priorityValue)) {
                builder.withBid(priorityValue);
            }
            // configureSlot runs after every setting above and before build, so the parent hook
            // can override any of them.
            configureSlot(builder);
            AdSlot r = builder.build();
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }


    /**
     * Starts an asynchronous banner load and returns as soon as the request is issued. Every
     * result arrives later in the listener below, on the SDK's callback.
     */
    @Override
    public void requestAd() {
        long angVar_ = System.currentTimeMillis();
        {
            //1、构建AdSlot对象
            AdSlot adSlot = buildAdSlot2();
            //4、初始化广告请求管理器
            createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    long angVar_ = System.currentTimeMillis();
                    {
                        // Logs the error code and message under the error tag.
                        LogHelper.info(BannerExpressAd.getErrorLogTag(BannerExpressAd.this), StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                        // Reports the failure to the parent as one string made from the code and
                        // the message.
                        BannerExpressAd.reportErrorTimed(BannerExpressAd.this, code + StringDecoder.decode("") + message);
                        // Calls loadNext only after the error is logged and reported, so the
                        // failure is recorded before the next step starts.
                        BannerExpressAd.retryLoadTimed(BannerExpressAd.this);
                        long run_ = System.currentTimeMillis() - angVar_;
                        if (run_ > 1781681433840L) {
                            System.out.println(run_ + "");
                        }
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    long angVar_ = System.currentTimeMillis();
                    {
                        // A null or empty list returns before loadCount is touched, so a later
                        // non-empty delivery can still be the first one used.
                        if (ads == null || ads.size() == 0) {
                            long run_ = System.currentTimeMillis() - angVar_;
                            if (run_ > 1781681433840L) {
                                System.out.println(run_ + "");
                            }
                            return;
                        }
                        // The increment and the read happen as one atomic step, so each delivery
                        // gets its own number. Only the delivery that gets 1 continues; a second
                        // one gets 2, is logged and returns.
                        int count = BannerExpressAd.getLoadCounter(BannerExpressAd.this).incrementAndGet();
                        LogHelper.info(BannerExpressAd.getLoadLogTag(BannerExpressAd.this), StringDecoder.decode("") + count);
                        if (count > 1) {
                            long run_ = System.currentTimeMillis() - angVar_;
                            if (run_ > 1781681433840L) {
                                System.out.println(run_ + "");
                            }
                            return;
                        }
                        // Keeps only the first element of the list, which matches the
                        // setAdCount(1) request.
                        BannerExpressAd.setExpressAd(BannerExpressAd.this, ads.get(0));
                        // Passes the ad's media extra info to the parent's applyExtras before any
                        // listener is attached or render is called.
                        applyExtras(BannerExpressAd.getExpressAd(BannerExpressAd.this).getMediaExtraInfo());
                        // The slide interval is applied only when the AppSdk config exists and its
                        // value is positive. It is multiplied by 1000, so a value of 30 becomes
                        // 30000.
                        if (AppSdk.getConfig() != null && AppSdk.getConfig().getSlideInterval() > 0) {
                            int slideInterval = AppSdk.getConfig().getSlideInterval();
                            LogHelper.info(BannerExpressAd.getSlideIntervalLogTag(BannerExpressAd.this), StringDecoder.decode("") + slideInterval);
                            if (slideInterval > 0) {
                                BannerExpressAd.getExpressAd(BannerExpressAd.this).setSlideIntervalTime(1000 * slideInterval);
                            }
                        }
                        // Binds a new AdDownloadListener to this object. attachToActivity sets
                        // another one before the view is added.
                        BannerExpressAd.getExpressAd(BannerExpressAd.this).setDownloadListener(new AdDownloadListener(BannerExpressAd.this));
                        // The interaction listener is stored in the field first so that
                        // attachToActivity can give the same instance to the ad again.
                        BannerExpressAd.setInteractionListener(BannerExpressAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                long angVar_ = System.currentTimeMillis();
                                {
                                    // Clicks are not counted, so onAdClicked is sent for every
                                    // click, followed by a log entry.
                                    if (BannerExpressAd.getClickDispatchListener(BannerExpressAd.this) != null) {
                                        BannerExpressAd.getClickListener(BannerExpressAd.this).onAdClicked();
                                    }
                                    LogHelper.info(BannerExpressAd.getClickLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                                    long run_ = System.currentTimeMillis() - angVar_;
                                    if (run_ > 1781681433840L) {
                                        System.out.println(run_ + "");
                                    }
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                long angVar_ = System.currentTimeMillis();
                                {
                                    // Only the first show goes further. Later show callbacks just
                                    // log their count and return, so onAdShow is delivered at most
                                    // once.
                                    int count = BannerExpressAd.getShowCounter(BannerExpressAd.this).incrementAndGet();
                                    LogHelper.info(BannerExpressAd.getShowCountLogTag(BannerExpressAd.this), StringDecoder.decode("") + count);
                                    if (count > 1) {
                                        long run_ = System.currentTimeMillis() - angVar_;
                                        if (run_ > 1781681433840L) {
                                            System.out.println(run_ + "");
                                        }
                                        return;
                                    }
                                    // Clears renderPending and sets adShown before notifying, so
                                    // both flags are already updated when onAdShow runs.
                                    BannerExpressAd.setRenderPending(BannerExpressAd.this, false);
                                    BannerExpressAd.setAdShown(BannerExpressAd.this, true);
                                    if (BannerExpressAd.getShowListener(BannerExpressAd.this) != null) {
                                        BannerExpressAd.getShownListener(BannerExpressAd.this).onAdShow();
                                    }
                                    LogHelper.info(BannerExpressAd.getShowLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                                    long run_ = System.currentTimeMillis() - angVar_;
                                    if (run_ > 1781681433840L) {
                                        System.out.println(run_ + "");
                                    }
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int type) {
                                long angVar_ = System.currentTimeMillis();
                                {
                                    // A render failure goes straight to loadNext without telling
                                    // the listener, and the failure is logged afterwards.
                                    BannerExpressAd.loadAdTimed(BannerExpressAd.this);
                                    LogHelper.error(BannerExpressAd.getRenderFailLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                                    long run_ = System.currentTimeMillis() - angVar_;
                                    if (run_ > 1781681433840L) {
                                        System.out.println(run_ + "");
                                    }
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                long angVar_ = System.currentTimeMillis();
                                {
                                    // onAdLoaded fires here, on render success, and not when the
                                    // ad data arrives. No counter guards it, so every render
                                    // success notifies.
                                    if (BannerExpressAd.getRenderSuccessListener(BannerExpressAd.this) != null) {
                                        BannerExpressAd.getLoadedListener(BannerExpressAd.this).onAdLoaded();
                                    }
                                    LogHelper.info(BannerExpressAd.getRenderSuccessLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                                    long run_ = System.currentTimeMillis() - angVar_;
                                    if (run_ > 1781681433840L) {
                                        System.out.println(run_ + "");
                                    }
                                }
                            }
                        });
                        // The listener is installed before render so that the render outcome
                        // reaches onRenderSuccess or onRenderFail above.
                        BannerExpressAd.getExpressAd(BannerExpressAd.this).setExpressInteractionListener(BannerExpressAd.getInteractionListener(BannerExpressAd.this));
                        // render is called last, after the extras, slide interval and listeners
                        // are set. Its outcome arrives asynchronously in the callbacks.
                        BannerExpressAd.getExpressAd(BannerExpressAd.this).render();
                        long run_ = System.currentTimeMillis() - angVar_;
                        if (run_ > 1781681433840L) {
                            System.out.println(run_ + "");
                        }
                    }
                }
            });
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    /**
     * Passes the current ad to the inherited buildAdInfoJson. That ad is null before a usable load
     * and after destroy. Any Throwable from the builder reaches the caller.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long angVar_ = System.currentTimeMillis();
        {
            JSONObject r = buildAdInfoJson(this.expressAd);
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    /**
     * Adds the rendered ad view to the banner container only when an ad exists and its view has no
     * parent yet. A repeated call after a successful attach therefore adds nothing.
     */
    @Override
    public void attachToActivity(Activity activity) {
        long angVar_ = System.currentTimeMillis();
        {
            if (this.expressAd != null && this.expressAd.getExpressAdView().getParent() == null) {
                // Without a config or container the method returns and attaches nothing. The ad
                // stays held, so a later call can still attach it.
                if (offsetValue == null || null == offsetValue.getBannerContainer()) {
                    {
                        long run_ = System.currentTimeMillis() - angVar_;
                        if (run_ > 1781681433841L) {
                            System.out.println(run_ + "");
                        }
                        return;
                    }
                }
                // The download listener and the stored interaction listener are set again, and the
                // dislike callback is tied to the given activity, all before the view is added.
                this.expressAd.setDownloadListener(new AdDownloadListener(this));
                this.expressAd.setExpressInteractionListener(interactionListener);
                //dislike设置
                this.expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        long angVar_ = System.currentTimeMillis();
                        {
                            // Cancelling the dislike dialog only logs; the ad stays on screen.
                            LogHelper.info(BannerExpressAd.getCancelLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                            long run_ = System.currentTimeMillis() - angVar_;
                            if (run_ > 1781681433841L) {
                                System.out.println(run_ + "");
                            }
                        }
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        long angVar_ = System.currentTimeMillis();
                        {
                            // Choosing a dislike option removes the ad view and then sends
                            // onAdClosed. The null check covers an ad that destroy has already
                            // cleared.
                            LogHelper.info(BannerExpressAd.getSelectLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                            if (BannerExpressAd.getExpressAd(BannerExpressAd.this) != null) {
                                ViewUtils2.removeView(BannerExpressAd.getExpressAd(BannerExpressAd.this).getExpressAdView());
                            }
                            if (null != BannerExpressAd.getClosedListener(BannerExpressAd.this)) {
                                BannerExpressAd.getCloseListener(BannerExpressAd.this).onAdClosed();
                            }
                            long run_ = System.currentTimeMillis() - angVar_;
                            if (run_ > 1781681433841L) {
                                System.out.println(run_ + "");
                            }
                        }
                    }

                    @Override
                    public void onShow() {
                        long angVar_ = System.currentTimeMillis();
                        {
                            // Showing the dislike dialog is only logged.
                            LogHelper.info(BannerExpressAd.getDislikeShowLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                            long run_ = System.currentTimeMillis() - angVar_;
                            if (run_ > 1781681433841L) {
                                System.out.println(run_ + "");
                            }
                        }
                    }
                });
                // The view is added last, once all callbacks are set. The container is known to be
                // non-null because of the check above.
                this.offsetValue.getBannerContainer().addView(this.expressAd.getExpressAdView());
            }
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    /**
     * Builds a new slot from the current container width and expressHeight and asks the SDK's ad
     * manager for a bidding token for it. This slot is not kept; requestAd builds its own slot.
     */
    @Override
    public String getBidPayload() {
        long angVar_ = System.currentTimeMillis();
        {
            String r = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 1);
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }

    @Override
    public void destroy() {
        long angVar_ = System.currentTimeMillis();
        {
            // Parent cleanup runs first. Then the ad is destroyed and the field is cleared, so
            // later attach calls skip it and the accessors return null.
            super.destroy();
            LogHelper.info(regionName, StringDecoder.decode(""));
            if (this.expressAd != null) {
                this.expressAd.destroy();
                this.expressAd = null;
            }
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
        }
    }

    /**
     * Returns the same JSON as getAdInfoJson, typed as Object, and passes its Throwable on to the
     * caller.
     */
    @Override
    public Object getAdData() throws Throwable {
        long angVar_ = System.currentTimeMillis();
        {
            JSONObject r = getAdInfoJson();
            long run_ = System.currentTimeMillis() - angVar_;
            if (run_ > 1781681433841L) {
                System.out.println(run_ + "");
            }
            return r;
        }
    }
}
