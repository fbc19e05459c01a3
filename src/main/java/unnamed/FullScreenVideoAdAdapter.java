/*
 * Wraps a full-screen video ad from the openadsdk library so it fits the CsjBiddingAd contract.
 * loadAd builds an AdSlot and asks the native loader for a full-screen video. On success it stores
 * the ad object and an interaction listener that passes show, click, close, complete and skip
 * events to the AdListener2 held by the base class. showFullScreenAd later plays that stored ad in
 * a given Activity, so it does nothing until a load has succeeded. For bidding, getBidPayload
 * builds the same kind of slot to fetch a bidding token, and getBiddingResult turns the stored ad
 * into JSON. The static getters and setters at the end take the adapter as an argument, which lets
 * the anonymous callbacks read and write its fields and call base-class methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲竞价广告 - 全屏视频
 */
public class FullScreenVideoAdAdapter extends CsjBiddingAd {

    /**
     * 穿山甲全屏视频对象
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * 全屏视频交互监听
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument to the base class and sets no state of its own, so fullScreenVideoAd
     * and interactionListener stay null until onFullScreenVideoAdLoad assigns them.
     */
    public FullScreenVideoAdAdapter(Context context,
                                    AdRequestParams params,
                                    PositionConfigBean.PositionConfigItem positionConfig,
                                    AdListener2 listener,
                                    AdRequestConfig config,
                                    String codeId) {
        super(context, params, positionConfig, listener, config, codeId);
    }

    /**
     * Builds the request slot used by both loadAd and getBidPayload, so the loaded ad and the
     * bidding token describe the same code id, size and orientation. configureSlot runs after the
     * fixed settings and the optional bid, so anything it sets on the same builder is applied
     * last. A new slot is built on each call, so changes to priorityValue between calls show up in
     * the next request.
     */
    private AdSlot buildAdSlot() {
        long startTime = System.currentTimeMillis();
        // Asks for a vertical ad with a 500 by 500 dp expected template view and allows deep
        // links.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)//期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // TextUtils.isEmpty is true for both null and a zero-length priorityValue, so in either
        // case withBid is skipped and a plain, non-bid request is built.
        if(!TextUtils.isEmpty(priorityValue)) {
            builder.withBid(priorityValue);
        }
        configureSlot(builder);
        AdSlot slot = builder.build();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return slot;
    }

    /**
     * Always returns the FULL_VIDEO constant, so callers can tell this adapter's kind apart from
     * other ad source types.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Returns true in every case, even before loadAd has stored an ad. The result does not reflect
     * whether fullScreenVideoAd is set; showFullScreenAd does its own null check.
     */
    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return true;
    }

    /**
     * Works asynchronously. The method returns as soon as the request is handed to the loader from
     * createAdNative2, and the outcome arrives later through exactly one of the listener's load
     * callbacks.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        AdSlot slot = buildAdSlot();
        createAdNative2().loadFullScreenVideoAd(slot,  new TTAdNative.FullScreenVideoAdListener() {
            // A failed load writes an error log, clears the adapter's ad state through resetAd,
            // and then reports the code and message joined into one string. The listener gets no
            // onAdLoaded in this case.
            @Override
            public void onError(int code, String message) {
                long startTime = System.currentTimeMillis();
                LogHelper.error(getTagD(FullScreenVideoAdAdapter.this), toString() + StringDecoder.decode("") + getSourceIdC(FullScreenVideoAdAdapter.this) + StringDecoder.decode("") + getCodeIdB(FullScreenVideoAdAdapter.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // The reset runs before the error is reported, so whatever handles the report sees
                // the adapter already reset.
                resetAd(FullScreenVideoAdAdapter.this);
                reportError(FullScreenVideoAdAdapter.this, code + StringDecoder.decode("") + message);
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1781681433842L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // Steps run in this order: store the ad, copy its media extra info, attach a download
            // listener, build and store the interaction listener, attach it, and only then call
            // onAdLoaded. As a result, an immediate showFullScreenAd call from inside onAdLoaded
            // already finds both fields set.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd downloadAd) {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getTagG(FullScreenVideoAdAdapter.this), toString() + StringDecoder.decode("") + getSourceId(FullScreenVideoAdAdapter.this) + StringDecoder.decode("") + getCodeIdC(FullScreenVideoAdAdapter.this));
                setFullScreenVideoAd(FullScreenVideoAdAdapter.this, downloadAd);
                // The ad's media extra info is handed to the base class's setExtraInfo right after
                // the ad is stored, so it is read from the ad object that was just loaded.
                setExtraInfo(getFullScreenVideoAd(FullScreenVideoAdAdapter.this).getMediaExtraInfo());
                // 设置广告下载监听器
                getFullScreenVideoAd(FullScreenVideoAdAdapter.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdAdapter.this));
                // 设置交互监听器
                setInteractionListener(FullScreenVideoAdAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // On show, the listener is told first. The tracker's extra is then set from
                    // the config's video tips, with an empty value when the config is null, so the
                    // tracker is updated even when no listener is attached.
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        LogHelper.info(getTagAlt(FullScreenVideoAdAdapter.this), StringDecoder.decode("") + getSourceIdB(FullScreenVideoAdAdapter.this) + StringDecoder.decode("") + getCodeId(FullScreenVideoAdAdapter.this));

                        // The null check and the call use two different accessors, but both read
                        // the same listener field, so the check does guard the call.
                        if(getListenerC(FullScreenVideoAdAdapter.this) != null) {
                            getListenerF(FullScreenVideoAdAdapter.this).onAdShow();
                        }

                        AdTracker.getInstance(getContext(FullScreenVideoAdAdapter.this))
                                .setExtra(getReporterB(FullScreenVideoAdAdapter.this) != null ? getReporter(FullScreenVideoAdAdapter.this).getVideoTips() : "");
                        long endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 1781681433842L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    // A click on the video bar is reported to the listener as a generic
                    // onAdClicked. Nothing is recorded with AdTracker for clicks.
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        LogHelper.info(getTag(FullScreenVideoAdAdapter.this), StringDecoder.decode(""));

                        if(getListenerK(FullScreenVideoAdAdapter.this) != null) {
                            getListener(FullScreenVideoAdAdapter.this).onAdClicked();
                        }
                        long endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 1781681433842L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    // Closing the ad fires two listener callbacks in a fixed order, onAdDismiss
                    // and then onAdClosed. Both are skipped together when no listener is set.
                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        LogHelper.info(getTagB(FullScreenVideoAdAdapter.this), StringDecoder.decode(""));
                        if(getListenerL(FullScreenVideoAdAdapter.this) != null) {
                            getListenerD(FullScreenVideoAdAdapter.this).onAdDismiss();
                            getListenerB(FullScreenVideoAdAdapter.this).onAdClosed();
                        }
                        long endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 1781681433842L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    // The listener hears of completion first, and then AdTracker records it. The
                    // tracker call sits outside the null check, so completion is tracked even with
                    // no listener.
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        LogHelper.info(getTagC(FullScreenVideoAdAdapter.this), StringDecoder.decode(""));

                        if(getListenerI(FullScreenVideoAdAdapter.this) != null) {
                            getListenerJ(FullScreenVideoAdAdapter.this).onVideoComplete();
                        }
                        AdTracker.getInstance(getContextB(FullScreenVideoAdAdapter.this)).trackVideoComplete();

                        long endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 1781681433842L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    // A skip is passed to the listener only. The tracker is not called, unlike in
                    // onVideoComplete.
                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        LogHelper.info(getTagF(FullScreenVideoAdAdapter.this), StringDecoder.decode(""));
                        if(getListenerG(FullScreenVideoAdAdapter.this) != null) {
                            getListenerH(FullScreenVideoAdAdapter.this).onSkippedVideo();
                        }
                        long endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 1781681433842L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }
                });
                // 设置广告事件监听器
                getFullScreenVideoAd(FullScreenVideoAdAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdAdapter.this));

                // onAdLoaded is sent last, after the ad and its listeners are in place, and it is
                // skipped without error when no listener is set.
                if(getListenerM(FullScreenVideoAdAdapter.this) != null) {
                    getListenerE(FullScreenVideoAdAdapter.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1781681433842L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // This cache callback only writes a log and changes no state. Readiness is signalled
            // to the listener earlier, in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getTagE(FullScreenVideoAdAdapter.this), toString() + StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1781681433842L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // The parameter has the same name as the field and hides it. Nothing is stored here,
            // so the field keeps the ad assigned by the load callback.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1781681433842L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Plays the stored ad only when a load has succeeded and an Activity is given. Otherwise it
     * returns without showing anything and without calling any listener. Before playing, it
     * attaches a new download listener and the stored interaction listener again, so the ad
     * reports events to this adapter at show time.
     */
    @Override
    public void showFullScreenAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if(fullScreenVideoAd != null && activity != null) {
            //设置下载监听
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            //设置视频交互监听
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows the ad under the GAME_GIFT_BONUS scene constant, with a null custom scene
            // description.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Converts the stored ad to JSON through the base class's parseResponse. fullScreenVideoAd is
     * still null if no load has succeeded, and anything thrown by parseResponse goes to the
     * caller.
     */
    public JSONObject buildJsonData() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject object = parseResponse(fullScreenVideoAd);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return object;
    }

    /**
     * Asks the library's ad manager for a bidding token based on a freshly built slot, so the
     * token reflects the code id, bid value and slot settings at the time of the call. It does not
     * depend on any earlier loadAd.
     */
    @Override
    public String getBidPayload() {
        long startTime = System.currentTimeMillis();
        String token = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return token;
    }

    /**
     * Returns the same JSONObject that buildJsonData produces, typed as Object for the base
     * contract, and passes its Throwable on unchanged.
     */
    @Override
    public Object getBiddingResult() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject object = buildJsonData();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return object;
    }

    /**
     * The static accessors from here to the end read or write one field of the given adapter. The
     * anonymous callbacks in loadAd reach the adapter through them by passing
     * FullScreenVideoAdAdapter.this. getTag returns the base tag used as the log tag, as do
     * getTagB through getTagG and getTagAlt.
     */
    public static String getTag(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    /**
     * Forwards the message to the base class's reportErrorMessage. onError uses it to report a
     * failed load after the reset.
     */
    public static void reportError(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, String message) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdAdapter.reportErrorMessage(message);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns the base context field typed as Application. onAdShow uses it to get the AdTracker
     * instance.
     */
    public static Application getContext(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.context;
    }

    /**
     * Returns the base sourceId, which the load-success log includes. getSourceIdB and
     * getSourceIdC return the same field.
     */
    public static String getSourceId(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.sourceId;
    }

    public static String getTagB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    public static String getTagC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    /**
     * Returns the adapter's config, an AdRequestConfig, not a separate object. onAdShow reads its
     * video tips after checking it for null through getReporterB.
     */
    public static AdRequestConfig getReporter(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.config;
    }

    /**
     * Returns the shared listener field, which may be null. getListenerB through getListenerM all
     * return this same reference, so a check through one accessor covers a call through another.
     */
    public static AdListener2 getListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static AdListener2 getListenerB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static AdListener2 getListenerC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    /**
     * Returns the listener stored by setInteractionListener, or null before a load has succeeded.
     * The load callback attaches whatever this returns to the ad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.interactionListener;
    }

    public static AdListener2 getListenerD(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    /**
     * Stores the loaded ad on the adapter and returns that same value, so the call can also serve
     * as an expression. Passing null clears the stored ad and makes showFullScreenAd do nothing.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdAdapter.fullScreenVideoAd = tTFullScreenVideoAd;
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return tTFullScreenVideoAd;
    }

    /**
     * Returns the base codeId, the same id that buildAdSlot puts into every slot. getCodeIdB and
     * getCodeIdC return the same field for the error and success logs.
     */
    public static String getCodeId(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.codeId;
    }

    /**
     * Stores the interaction listener and returns it. showFullScreenAd attaches the stored value
     * to the ad again before each show.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdAdapter.interactionListener = fullScreenVideoAdInteractionListener;
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdInteractionListener;
    }

    /**
     * Delegates to the base class's resetAdState. onError calls it before reporting.
     */
    public static void resetAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdAdapter.resetAdState();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static String getCodeIdB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.codeId;
    }

    public static String getCodeIdC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.codeId;
    }

    public static AdListener2 getListenerE(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    /**
     * Returns the stored ad, which is null until onFullScreenVideoAdLoad has run. The load
     * callback calls this right after setting the field, so there it is never null.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.fullScreenVideoAd;
    }

    public static AdListener2 getListenerF(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    /**
     * Returns the same config field as getReporter. onAdShow uses it only to decide whether video
     * tips can be read.
     */
    public static AdRequestConfig getReporterB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.config;
    }

    public static AdListener2 getListenerG(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static String getSourceIdB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.sourceId;
    }

    public static String getTagE(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    public static AdListener2 getListenerH(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static String getTagF(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    public static String getSourceIdC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.sourceId;
    }

    public static AdListener2 getListenerI(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static AdListener2 getListenerJ(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    /**
     * Returns the same Application context as getContext. onVideoComplete uses it to get the
     * tracker instance.
     */
    public static Application getContextB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.context;
    }

    /**
     * Same listener reference as getListener. onAdVideoBarClick uses it as the null check before
     * reporting the click.
     */
    public static AdListener2 getListenerK(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static AdListener2 getListenerL(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static String getTagG(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    /**
     * Same listener reference again. The load-success callback uses it to check for a listener
     * before sending onAdLoaded.
     */
    public static AdListener2 getListenerM(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.listener;
    }

    public static String getTagD(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }

    /**
     * Returns the base tag, like the other tag getters. onAdShow uses it to log the show with the
     * source and code ids.
     */
    public static String getTagAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1781681433842L) {
            System.out.println(endTime - startTime + "");
        }
        return fullScreenVideoAdAdapter.tag;
    }
}
