/*
 * Loads one feed ad through the Baidu native SDK for a single placement and plugs it into the
 * shared BaseAdLoader flow. loadAd builds request parameters, sets the app sid from global config
 * and starts an asynchronous request. The anonymous listener keeps the first returned response,
 * reports its price, wraps it in a BaiduNativeAd stored as feedAd and tells the ad listener. On an
 * empty list, no-ad or failure it reports an event and signals failure instead. show only displays
 * something after a successful load, because feedAd and nativeResponse are set only in
 * onNativeLoad. The static helpers let the anonymous listener read and write the instance's
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd extends BaseAdLoader {

    /**
     * Built once in the constructor for placementId and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * First response of the last successful load. It stays null until onNativeLoad gets a
     * non-empty list, and getAdInstance and createAdInstance read it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem slotInfo, AdListener adListener, AdContainer adContainer, String slotId) {
        super(context, adRequest, slotInfo, adListener, adContainer, slotId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is set again on every load, before the request goes out.
        nativeManager.setAppSid(AppContext.getConfig().getAppSid());
        // The request is asynchronous: loadAd returns at once and the outcome comes later through
        // the callbacks of this listener.
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long start = System.currentTimeMillis();
                Logger2.info(getSlotName(BaiduFeedAd.this), StringDecoder.decode(""));

                // A null or empty list counts as a failure and is reported, not treated as a
                // success with no ad. Only index 0 is kept, so with three responses the other two
                // are ignored.
                if (list != null && list.size() != 0) {
                    setNativeResponse(BaiduFeedAd.this, list.get(0));
                    // The price comes from the kept response's pECPM and ECPM level and is
                    // reported before the wrapper is built.
                    reportBidPrice(getNativeResponse(BaiduFeedAd.this).getPECPM(), getNativeResponse(BaiduFeedAd.this).getECPMLevel());

                    // The wrapper gets the current adListener, read through getListenerForLoad, as
                    // its own listener.
                    setFeedAd(BaiduFeedAd.this, new BaiduNativeAd(getContext(BaiduFeedAd.this), getNativeResponse(BaiduFeedAd.this), getListenerForLoad(BaiduFeedAd.this)));
                    // getAdListenerOrNull and getAdListener read the same adListener field, so
                    // this check keeps onAdLoaded from being called on null.
                    if (getAdListenerOrNull(BaiduFeedAd.this) != null) {
                        getAdListener(BaiduFeedAd.this).onAdLoaded();
                    }
                } else {
                    // This path ends in reportLoadEvent and notifyListenerFailed, the same two
                    // calls as the no-ad and native-fail callbacks.
                    reportLoadStep(BaiduFeedAd.this, StringDecoder.decode(""));
                    notifyLoadEmpty(BaiduFeedAd.this);
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }

            // Closing the landing page triggers no report or listener call.
            @Override
            public void onLpClosed() {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                long start = System.currentTimeMillis();
                // The message starts with the numeric code i and ends with the SDK text s, with a
                // decoded piece between them.
                String errorMsg = "" + i + StringDecoder.decode("") + s;
                Logger2.error(getSlotId(BaiduFeedAd.this), StringDecoder.decode("") + errorMsg);
                // No-ad is handled like a failure: the event is reported with the message, then
                // the listener is told the load failed.
                reportNoAd(BaiduFeedAd.this, errorMsg);
                notifyNoAd(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                long start = System.currentTimeMillis();
                // Same message format as onNoAd. This failure also goes through reportLoadEvent
                // and notifyListenerFailed, so listeners cannot tell it apart from no-ad.
                String errorMsg = "" + i + StringDecoder.decode("") + s;
                Logger2.error(getSlotTag(BaiduFeedAd.this), StringDecoder.decode("") + errorMsg);
                reportLoadError(BaiduFeedAd.this, errorMsg);
                notifyLoadFailed(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // A video download result is only logged and does not change the load outcome.
                long start = System.currentTimeMillis();
                Logger2.info(getSlotKey(BaiduFeedAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                Logger2.error(getSlotLabel(BaiduFeedAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681435183L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }


    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        // The result is always FEED, whatever was loaded.
        AdSourceType type = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public Object createAdInstance() throws Throwable {
        long start = System.currentTimeMillis();
        Object instance = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    @Override
    public Object getAdInstance() {
        long start = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    @Override
    public boolean isSupported() {
        long start = System.currentTimeMillis();
        boolean supported = super.isSupported();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    @Override
    public void show(Activity activity) {
        long start = System.currentTimeMillis();
        // With no loaded ad nothing is displayed, but notifyAdShown below still runs.
        if (feedAd != null) {
            // Only a BaiduNativeAd gets showAd. Any other NativeAdData would only have its
            // listener replaced.
            if (feedAd instanceof BaiduNativeAd) {
                ((BaiduNativeAd) feedAd).showAd(activity);

            }
            // Runs after showAd and replaces the wrapper's listener with an AdListener2 around the
            // current adListener, with null as the second argument. Its onVideoStart override only
            // delegates to super.
            feedAd.setAdListener(new AdListener2(adListener, null) {
                @Override
                public void onVideoStart() {
                    long start = System.currentTimeMillis();
                    super.onVideoStart();
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1781681435183L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        // Called whether or not feedAd was null or displayed.
        notifyAdShown();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Returns the same adListener field as getAdListener and getAdListenerOrNull. It is used to
     * hand that listener to the wrapper during load.
     */
    public static AdListener getListenerForLoad(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        AdListener listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static Context getContext(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        Context context = obj.context;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return context;
    }

    /**
     * getSlotId, getSlotTag, getSlotName, getSlotLabel and getSlotKey all return the same slotId
     * field. They are used as log tags.
     */
    public static String getSlotId(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        String slotId = obj.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Assigns feedAd and returns the same object, so the result can be used inline.
     */
    public static NativeAdData setFeedAd(BaiduFeedAd obj, NativeAdData data) {
        long start = System.currentTimeMillis();
        obj.feedAd = data;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * reportLoadError, reportLoadStep and reportNoAd all just forward msg to reportLoadEvent.
     */
    public static void reportLoadError(BaiduFeedAd obj, String msg) {
        long start = System.currentTimeMillis();
        obj.reportLoadEvent(msg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sets the response that show, getAdInstance and createAdInstance depend on, and returns it
     * unchanged.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd obj, NativeResponse response) {
        long start = System.currentTimeMillis();
        obj.nativeResponse = response;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    public static void reportLoadStep(BaiduFeedAd obj, String msg) {
        long start = System.currentTimeMillis();
        obj.reportLoadEvent(msg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotTag(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        String slotId = obj.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * notifyLoadEmpty, notifyLoadFailed and notifyNoAd all end in notifyListenerFailed, so every
     * failure path looks the same to the listener.
     */
    public static void notifyLoadEmpty(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        obj.notifyListenerFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        NativeResponse response = obj.nativeResponse;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    public static void notifyLoadFailed(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        obj.notifyListenerFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener getAdListener(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        AdListener listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getAdListenerOrNull(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        AdListener listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static void reportNoAd(BaiduFeedAd obj, String msg) {
        long start = System.currentTimeMillis();
        obj.reportLoadEvent(msg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotName(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        String slotId = obj.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public static String getSlotLabel(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        String slotId = obj.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public static void notifyNoAd(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        obj.notifyListenerFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotKey(BaiduFeedAd obj) {
        long start = System.currentTimeMillis();
        String slotId = obj.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681435183L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }
}
