/*
 * Loads one Baidu native feed ad for a bidding slot and hands it to the shared loader framework. A
 * BaiduNativeManager is built once in the constructor, and loadAd starts a request whose
 * FeedAdListener callbacks drive the rest. Failures and empty results store an error text and call
 * onLoadFailed. A successful load keeps the first NativeResponse, reports its bid price, wraps it
 * as a video or image ad in the inherited noteText field and notifies the listener. renderAd uses
 * noteText only if a load has set it, then marks the loader shown. Every method except the
 * constructor times its own body against SLOW_CALL_THRESHOLD_MS.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度 信息流
 */
public class BaiduFeedAdLoader extends BaseBiddingLoader {

    /**
     * Created once per loader in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * First response from the latest successful onNativeLoad; stays null until a load delivers a
     * non-empty list, so getAdInstance returns null before that.
     */
    private NativeResponse nativeResponse;
    // Elapsed-time threshold above which a call's duration is printed
    private static final long SLOW_CALL_THRESHOLD_MS = 1781681435181L;

    /**
     * adPositionId is an inherited field, read here only after the superclass constructor has run.
     */
    public BaiduFeedAdLoader(Context context, AdRequestParams adRequestParams,
                             PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2,
                             AdRequestConfig adRequestConfig, String slotId) {
        super(context, adRequestParams, positionConfigItem, adListener2, adRequestConfig, slotId);
        baiduNativeManager = new BaiduNativeManager(context, adPositionId);
    }

    /**
     * Fires the request and returns; the elapsed-time check at the end covers only this method's
     * own statements, and each callback below times itself separately.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        RequestParameters requestParameters = createRequestParametersBuilder().build();
        // The app SID is read from the AppSdk singleton on every call, so a value changed there is
        // picked up by the next request.
        baiduNativeManager.setAppSid(AppSdk.getInstance().getBaiduAppSid());
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getSourceId(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                // The error text is the numeric code, then a decoded separator, then the SDK
                // message; code 40001 with message "x" gives "40001", the separator, then "x".
                String errMsg = i + StringDecoder.decode("") + s;
                LogHelper.error(getSlotId(BaiduFeedAdLoader.this), StringDecoder.decode("") + errMsg);
                // The message is stored before onLoadFailed runs in fallbackOnFail, so it is
                // already set when the failure is handled.
                recordFailure(BaiduFeedAdLoader.this, errMsg);
                fallbackOnFail(BaiduFeedAdLoader.this);
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getPosId(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                // A null or empty list is treated as a failure, on the same path as onNativeFail:
                // store a message, then call onLoadFailed.
                if (list == null || list.size() == 0) {
                    recordError(BaiduFeedAdLoader.this, StringDecoder.decode(""));
                    fallbackOnEmpty(BaiduFeedAdLoader.this);
                    long result2 = System.currentTimeMillis() - startTime;
                    if (result2 > SLOW_CALL_THRESHOLD_MS) {
                        System.out.println("" + result2);
                    }
                    return;
                }
                // Only the first response is kept; any further entries in the list are dropped.
                nativeResponse = list.get(0);

                // The bid price and ECPM level are reported before the ad wrapper is built.
                reportBidPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());

                // A style type of 37 takes the video branch. The cast below requires the response
                // to be an XAdNativeResponse, and its video material is preloaded right after
                // wrapping.
                if (nativeResponse.getStyleType() == 37) {
                    LogHelper.info(getTitleText(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                    noteText = new NativeVideoAd(getContext(BaiduFeedAdLoader.this),
                            nativeResponse, getAdListenerD(BaiduFeedAdLoader.this));
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    // Every style type other than 37 is wrapped as an image ad.
                    LogHelper.info(getCacheKey(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                    noteText = new NativeImageAd(nativeResponse,
                            getAdListenerB(BaiduFeedAdLoader.this));
                }

                // getAdListenerC and getAdListener both read the same adListener field, so
                // onAdLoaded is called only when that field is non-null.
                if (getAdListenerC(BaiduFeedAdLoader.this) != null) {
                    getAdListener(BaiduFeedAdLoader.this).onAdLoaded();
                }
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                // Same message layout as in onNativeFail: code, decoded separator, message.
                String errMsg = i + StringDecoder.decode("") + s;
                LogHelper.error(getLogTag(BaiduFeedAdLoader.this), StringDecoder.decode("") + errMsg);
                // Stores the message and then calls onLoadFailed, in the same order as the other
                // failure paths.
                recordNoAd(BaiduFeedAdLoader.this, errMsg);
                fallbackOnNoAd(BaiduFeedAdLoader.this);
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getVideoTag(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                LogHelper.info(getAdCode(BaiduFeedAdLoader.this), StringDecoder.decode(""));
                long result2 = System.currentTimeMillis() - startTime;
                if (result2 > SLOW_CALL_THRESHOLD_MS) {
                    System.out.println("" + result2);
                }
            }
        });
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    /**
     * Always reports FEED, whatever the loaded response holds.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        final AdSourceType result = AdSourceType.FEED;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * Reads a field of the loaded response through ReflectUtils, using a name taken from
     * StringDecoder. Any reflection failure propagates out through the throws Throwable clause.
     */
    @Override
    public Object createAdInstance() throws Throwable {
        long startTime = System.currentTimeMillis();
        final Object result = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * Returns the raw SDK response rather than the noteText wrapper.
     */
    @Override
    public Object getAdInstance() {
        long startTime = System.currentTimeMillis();
        final Object result = nativeResponse;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * Adds nothing to the superclass check apart from timing.
     */
    @Override
    public boolean isSupported() {
        long startTime = System.currentTimeMillis();
        final boolean result = super.isSupported();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * noteText is set only by onNativeLoad, so before a successful load the wrapper steps are
     * skipped. state is still set to 2 and onAdShown still called either way.
     */
    @Override
    public void renderAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (noteText != null) {
            // Only the video wrapper receives the activity; image ads are rendered without it.
            if (noteText instanceof NativeVideoAd) {
                ((NativeVideoAd) noteText).setActivity(activity);
            }
            // The wrapper's listener is swapped for an AdListenerBroadcaster around adListener.
            // Its onVideoStart override only times a call to the superclass method.
            noteText.setAdListener(new AdListenerBroadcaster(adListener, null) {
                @Override
                public void onVideoStart() {
                    long startTime = System.currentTimeMillis();
                    super.onVideoStart();
                    long result2 = System.currentTimeMillis() - startTime;
                    if (result2 > SLOW_CALL_THRESHOLD_MS) {
                        System.out.println("" + result2);
                    }
                }
            });
        }
        // state is set before onAdShown runs.
        state = 2;
        onAdShown();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    /**
     * getAdListenerB, getAdListenerD, getAdListenerC and getAdListener all return the same
     * adListener field. The separate names only mark which caller uses each one.
     */
    public static AdListener2 getAdListenerB(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final AdListener2 result = baiduFeedAdLoader.adListener;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static AdListener2 getAdListenerD(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final AdListener2 result = baiduFeedAdLoader.adListener;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static AdListener2 getAdListenerC(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final AdListener2 result = baiduFeedAdLoader.adListener;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static AdListener2 getAdListener(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final AdListener2 result = baiduFeedAdLoader.adListener;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * recordFailure, recordNoAd and recordError all pass their text to setLoadFailMessage
     * unchanged.
     */
    public static void recordFailure(BaiduFeedAdLoader baiduFeedAdLoader, String errMsg) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.setLoadFailMessage(errMsg);
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    /**
     * Assigns the field and returns the value passed in, so a call can be used inside an
     * expression.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAdLoader baiduFeedAdLoader,
                                                   NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.nativeResponse = nativeResponse;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return nativeResponse;
    }

    /**
     * Returns the response kept by onNativeLoad, or null before one has arrived.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final NativeResponse result = baiduFeedAdLoader.nativeResponse;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * setAdObjectB and setAdObject both assign noteText and return the ad passed in.
     */
    public static AbstractNativeAd setAdObjectB(BaiduFeedAdLoader baiduFeedAdLoader,
                                                AbstractNativeAd noteTextAd) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.noteText = noteTextAd;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return noteTextAd;
    }

    public static void recordNoAd(BaiduFeedAdLoader baiduFeedAdLoader, String result) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.setLoadFailMessage(result);
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    public static AbstractNativeAd setAdObject(BaiduFeedAdLoader baiduFeedAdLoader,
                                               AbstractNativeAd noteTextAd) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.noteText = noteTextAd;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return noteTextAd;
    }

    /**
     * getLogTag, getTitleText, getVideoTag, getPosId, getSourceId, getSlotId, getAdCode and
     * getCacheKey all return the inherited errorMessage field. The callbacks pass that value as
     * the first argument to LogHelper.
     */
    public static String getLogTag(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static String getTitleText(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * Returns the Context stored by the superclass; onNativeLoad passes it to the video wrapper.
     */
    public static Context getContext(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final Context result = baiduFeedAdLoader.context;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * fallbackOnEmpty, fallbackOnFail and fallbackOnNoAd all call onLoadFailed. Each caller stores
     * its message first, so the failure is raised with the text already in place.
     */
    public static void fallbackOnEmpty(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    public static void recordError(BaiduFeedAdLoader baiduFeedAdLoader, String result) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.setLoadFailMessage(result);
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    public static void fallbackOnFail(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    public static String getVideoTag(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static String getPosId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static String getSourceId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static String getSlotId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    public static void fallbackOnNoAd(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed();
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
    }

    public static String getAdCode(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }

    /**
     * Used only on the image branch of onNativeLoad, as the first LogHelper argument.
     */
    public static String getCacheKey(BaiduFeedAdLoader baiduFeedAdLoader) {
        long startTime = System.currentTimeMillis();
        final String result = baiduFeedAdLoader.errorMessage;
        long result2 = System.currentTimeMillis() - startTime;
        if (result2 > SLOW_CALL_THRESHOLD_MS) {
            System.out.println("" + result2);
        }
        return result;
    }
}
