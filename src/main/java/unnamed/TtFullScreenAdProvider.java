/*
 * Loads, shows and reports a full-screen video ad through the TTAdSdk and TTAdNative API as a
 * bidding-capable subclass of CsjBiddingAd. loadAd requests the ad asynchronously. On success, the
 * SDK ad object is stored in fullScreenAd, its extras and a download listener are applied, and an
 * interaction listener is built, stored and attached before adListener hears onAdLoaded. showAd
 * does nothing until that has happened; after it, showAd reattaches the stored listener and shows
 * the ad in the given Activity. Show, click, complete, close and skip events go to the shared
 * adListener when it is non-null, and show and complete are also sent to AdTracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频广告
 */
@Deprecated
public class TtFullScreenAdProvider extends CsjBiddingAd {

    /**
     * Null until onFullScreenVideoAdLoad stores the SDK ad, and showAd and the load callback read
     * it back through getFullScreenAd.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Built once per successful load and replaced by the next one, then attached to fullScreenAd
     * both at load time and again right before each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to CsjBiddingAd, which owns the slotId, adSource,
     * adRequestId, adListener, positionConfig and application fields read below.
     */
    public TtFullScreenAdProvider(Context context, AdRequestParams adParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdRequestConfig positionConfig, String adSource) {
        super(context, adParams, positionConfigItem, adListener, positionConfig, adSource);
    }


    /**
     * Fetches a bidding token from the TTAdSdk ad manager for the slot that buildAdSlot describes
     * and returns it unchanged. It does not read fullScreenAd, so no loaded ad is needed.
     */
    @Override
    public String getBidPayload() {
        long timoo=System.currentTimeMillis();
        String payload = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long timoooo=System.currentTimeMillis()-timoo;
		if(timoooo>1781681433845l){
		System.out.println(timoooo+"");
		}
        return payload;
    }

    /**
     * Reports bidding support with a constant true, and no field or config is consulted.
     */
    @Override
    public boolean supportsBidding() {
        long timoo=System.currentTimeMillis();
        boolean ttttt=true;
        long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
        return ttttt;
    }

    /**
     * Delegates to buildExtraJson, so the result depends on fullScreenAd. Before
     * onFullScreenVideoAdLoad has run, that field is still null when it is handed to
     * parseResponse.
     */
    @Override
    public Object getExtra() throws Throwable {
        long timoo=System.currentTimeMillis();
        JSONObject tttt=buildExtraJson();
        long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
        return tttt;
    }

    /**
     * Passes the current fullScreenAd to the inherited parseResponse and returns its JSONObject.
     * Any Throwable from it propagates, which is why this method and getExtra both declare throws
     * Throwable.
     */
    public JSONObject buildExtraJson() throws Throwable {
        long timoo=System.currentTimeMillis();
        JSONObject tttt=parseResponse(fullScreenAd);
        long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
        return tttt;
    }

    /**
     * Silently does nothing when no ad has loaded yet (fullScreenAd null) or activity is null, and
     * no error reaches adListener in that case.
     */
    @Override
    public void showAd(Activity activity) {
        long timoo=System.currentTimeMillis();
        if (fullScreenAd != null && activity != null) {
            // The listener stored during loading is reattached right before showing, so events
            // from this show reach the callbacks built in onFullScreenVideoAdLoad.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
        long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
    }

    /**
     * Issues the load request and returns at once, and the result arrives later through the
     * listener passed here.
     */
    @Override
    public void loadAd() {
        long timoo=System.currentTimeMillis();
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                long timooo=System.currentTimeMillis();
                // The unqualified toString() here resolves to the anonymous listener object, not
                // to the provider.
                LogHelper.error(getSlotIdValue(TtFullScreenAdProvider.this),toString()+StringDecoder.decode("")+getAdNameTwo(TtFullScreenAdProvider.this)+StringDecoder.decode("")+getAdRequestId(TtFullScreenAdProvider.this)+StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                destroyAd(TtFullScreenAdProvider.this);
                // Reporting runs after releaseResources has completed, and handleError receives
                // the code and message joined into one string.
                reportError(TtFullScreenAdProvider.this,code + StringDecoder.decode("") + message);
                long timoooo=System.currentTimeMillis()-timooo;
						if(timoooo>1781681433845l){
						System.out.println(timoooo+"");
		}
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long timooo=System.currentTimeMillis();
                LogHelper.info(getSlotIdFour(TtFullScreenAdProvider.this), toString() + StringDecoder.decode("") + getAdSource(TtFullScreenAdProvider.this) + StringDecoder.decode("") + getSourceName(TtFullScreenAdProvider.this));
                setFullScreenAd(TtFullScreenAdProvider.this, ad);
                TtFullScreenAdProvider provider = TtFullScreenAdProvider.this;
                // The SDK's media extra info goes into the inherited applyExtras before the caller
                // is told the ad is loaded.
                provider.applyExtras(getFullScreenAd(provider).getMediaExtraInfo());
                // Download events of this ad go to an AdDownloadListener bound to this provider.
                getFullScreenAd(TtFullScreenAdProvider.this).setDownloadListener(new AdDownloadListener(TtFullScreenAdProvider.this));
                // The listener is created per loaded ad and stored in interactionListener, so a
                // second successful load replaces the earlier listener.
                setInteractionListener(TtFullScreenAdProvider.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long timoo=System.currentTimeMillis();
                        LogHelper.info(getSlotKey(TtFullScreenAdProvider.this), StringDecoder.decode("") + getAdSourceForShow(TtFullScreenAdProvider.this) + StringDecoder.decode("") + getAdTypeName(TtFullScreenAdProvider.this));
                        if (getCallbackForClose(TtFullScreenAdProvider.this) != null) {
                            getCallbackForPlay(TtFullScreenAdProvider.this).onPlay();
                        }
                        // Passes positionConfig's video tips to AdTracker when positionConfig is
                        // set and an empty string otherwise. getConfigForVideo and
                        // getPositionConfig read the same field, so the check protects the
                        // dereference.
                        AdTracker.getInstance(getApplication(TtFullScreenAdProvider.this)).trackShow(getConfigForVideo(TtFullScreenAdProvider.this) != null ? getPositionConfig(TtFullScreenAdProvider.this).getVideoTips() : "");
                        long timooo=System.currentTimeMillis()-timoo;
						if(timooo>1781681433844l){
						System.out.println(timooo+"");
		}
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long timoo=System.currentTimeMillis();
                        LogHelper.info(getSlotId(TtFullScreenAdProvider.this), StringDecoder.decode(""));
                        if (getCallbackForAdShow(TtFullScreenAdProvider.this) != null) {
                            getEventCallback(TtFullScreenAdProvider.this).onAdClicked();
                        }
                        long timooo=System.currentTimeMillis()-timoo;
						if(timooo>1781681433844l){
						System.out.println(timooo+"");
		}
                    }

                    @Override
                    public void onVideoComplete() {
                        long timoo=System.currentTimeMillis();
                        LogHelper.info(getSlotIdString(TtFullScreenAdProvider.this), StringDecoder.decode(""));
                        if (getCallbackForComplete(TtFullScreenAdProvider.this) != null) {
                            getCallbackForComplete2(TtFullScreenAdProvider.this).onComplete();
                        }
                        AdTracker.getInstance(getApplicationTwo(TtFullScreenAdProvider.this)).trackComplete();
                        long timooo=System.currentTimeMillis()-timoo;
						if(timooo>1781681433844l){
						System.out.println(timooo+"");
		}
                    }

                    @Override
                    public void onAdClose() {
                        long timoo=System.currentTimeMillis();
                        LogHelper.info(getSlotIdForClose(TtFullScreenAdProvider.this), StringDecoder.decode(""));
                        if (getCallbackForCloseCheck(TtFullScreenAdProvider.this) != null) {
                            getCallbackForShow(TtFullScreenAdProvider.this).onClose();
                            getCallbackForLoad(TtFullScreenAdProvider.this).onAdClosed();
                        }
                        long timooo=System.currentTimeMillis()-timoo;
						if(timooo>1781681433844l){
						System.out.println(timooo+"");
		}
                    }

                    @Override
                    public void onSkippedVideo() {
                        long timoo=System.currentTimeMillis();
                        LogHelper.info(getSlotIdThree(TtFullScreenAdProvider.this), StringDecoder.decode(""));
                        if (getCallbackForSkip(TtFullScreenAdProvider.this) != null) {
                            getCallbackForSkipTwo(TtFullScreenAdProvider.this).onSkippedVideo();
                        }
                        long timooo=System.currentTimeMillis()-timoo;
						if(timooo>1781681433844l){
						System.out.println(timooo+"");
		}
                    }
                });

                // getInteractionListener reads the field written by setInteractionListener just
                // above, so this line must follow that call.
                getFullScreenAd(TtFullScreenAdProvider.this).setFullScreenVideoAdInteractionListener(getInteractionListener(TtFullScreenAdProvider.this));
                // onAdLoaded comes last, so a showAd triggered from it finds fullScreenAd and
                // interactionListener already set.
                if (getCallbackForLoadedCheck(TtFullScreenAdProvider.this) != null) {
                    getCallbackForClick(TtFullScreenAdProvider.this).onAdLoaded();
                }
                long timoooo=System.currentTimeMillis()-timooo;
						if(timoooo>1781681433845l){
						System.out.println(timoooo+"");
		}
            }

            @Override
            public void onFullScreenVideoCached() {
                long timooo=System.currentTimeMillis();
                LogHelper.info(getSlotIdTwo(TtFullScreenAdProvider.this), toString() + StringDecoder.decode(""));
                long timoooo=System.currentTimeMillis()-timooo;
						if(timoooo>1781681433845l){
						System.out.println(timoooo+"");
						}
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long timooo=System.currentTimeMillis();
                long timoooo=System.currentTimeMillis()-timooo;
						if(timoooo>1781681433845l){
						System.out.println(timoooo+"");
						}
            }
        });
        long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
    }

	/**
	 * Static read of slotId for the anonymous callbacks. getSlotKey, getSlotIdString, getSlotId,
	 * getSlotIdThree, getSlotIdTwo, getSlotIdFour and getSlotIdForClose return the same field.
	 */
	public static String getSlotIdValue(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Returns adSource, as getAdSource and getAdSourceForShow do. onError logs it.
	 */
	public static String getAdNameTwo(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String adSource = ttFullScreenAdProvider.adSource;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adSource;
	}

	/**
	 * Returns adRequestId. getSourceName and getAdTypeName return this same field despite their
	 * names.
	 */
	public static String getAdRequestId(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String str = ttFullScreenAdProvider.adRequestId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return str;
	}

	/**
	 * Sole writer of fullScreenAd in this class, and it returns the value it stored.
	 */
	public static TTFullScreenVideoAd setFullScreenAd(TtFullScreenAdProvider ttFullScreenAdProvider, TTFullScreenVideoAd tTFullScreenVideoAd) {
		long timoo=System.currentTimeMillis();
		ttFullScreenAdProvider.fullScreenAd = tTFullScreenVideoAd;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return tTFullScreenVideoAd;
	}

	/**
	 * Reads interactionListener, which stays null until setInteractionListener runs during a
	 * successful load.
	 */
	public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = ttFullScreenAdProvider.interactionListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return fullScreenVideoAdInteractionListener;
	}

	/**
	 * Supplies slotId as the tag of the onAdShow log.
	 */
	public static String getSlotKey(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Used in the load-success log and reads the same field as getAdNameTwo.
	 */
	public static String getAdSource(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String adSource = ttFullScreenAdProvider.adSource;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adSource;
	}

	/**
	 * Returns adRequestId, not a source name, so the load-success log prints the request id in
	 * this position.
	 */
	public static String getSourceName(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String str = ttFullScreenAdProvider.adRequestId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return str;
	}

	/**
	 * Supplies the Application to AdTracker.getInstance in onAdShow, and getApplicationTwo returns
	 * the same field for onVideoComplete.
	 */
	public static Application getApplication(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		Application application = ttFullScreenAdProvider.application;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return application;
	}

	/**
	 * Returns null before any successful load. Its callers in the load callback run only after
	 * setFullScreenAd.
	 */
	public static TTFullScreenVideoAd getFullScreenAd(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		TTFullScreenVideoAd tTFullScreenVideoAd = ttFullScreenAdProvider.fullScreenAd;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return tTFullScreenVideoAd;
	}

	public static String getSlotIdString(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Returns adRequestId, and onAdShow logs it after adSource.
	 */
	public static String getAdTypeName(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String str = ttFullScreenAdProvider.adRequestId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return str;
	}

	/**
	 * One of many static readers of adListener. Each getCallbackFor method, getEventCallback
	 * included, returns this same field, so which one a callback uses makes no difference.
	 */
	public static AdListener getCallbackForPlay(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	/**
	 * Returns positionConfig and is used only as the null check before getPositionConfig reads the
	 * same field for video tips.
	 */
	public static AdRequestConfig getConfigForVideo(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdRequestConfig adRequestConfig = ttFullScreenAdProvider.positionConfig;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adRequestConfig;
	}

	public static AdListener getCallbackForClose(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static String getSlotId(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Called in onAdClose to deliver onClose, despite the name.
	 */
	public static AdListener getCallbackForShow(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForComplete(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForSkip(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	/**
	 * Supplies the Application for the completion event sent to AdTracker.
	 */
	public static Application getApplicationTwo(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		Application application = ttFullScreenAdProvider.application;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return application;
	}

	/**
	 * Called in onAdClose to deliver onAdClosed after onClose.
	 */
	public static AdListener getCallbackForLoad(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForSkipTwo(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static String getSlotIdThree(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	public static AdListener getCallbackForComplete2(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForAdShow(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	/**
	 * Its result is dereferenced for getVideoTips only after getConfigForVideo has confirmed the
	 * field is non-null.
	 */
	public static AdRequestConfig getPositionConfig(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdRequestConfig adRequestConfig = ttFullScreenAdProvider.positionConfig;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adRequestConfig;
	}

	public static AdListener getEventCallback(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	/**
	 * Used to deliver onAdLoaded at the end of a successful load.
	 */
	public static AdListener getCallbackForClick(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForLoadedCheck(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static AdListener getCallbackForCloseCheck(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		AdListener adListener = ttFullScreenAdProvider.adListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adListener;
	}

	public static String getSlotIdTwo(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	public static String getSlotIdFour(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Static bridge to the inherited releaseResources, which onError calls before the error is
	 * reported.
	 */
	public static void destroyAd(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		ttFullScreenAdProvider.releaseResources();
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
	}

	/**
	 * Static bridge to the inherited handleError, which receives the combined code and message
	 * text.
	 */
	public static void reportError(TtFullScreenAdProvider ttFullScreenAdProvider, String str) {
		long timoo=System.currentTimeMillis();
		ttFullScreenAdProvider.handleError(str);
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
	}

	/**
	 * Sole writer of interactionListener, and it returns the listener it stored.
	 */
	public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenAdProvider ttFullScreenAdProvider, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
		long timoo=System.currentTimeMillis();
		ttFullScreenAdProvider.interactionListener = fullScreenVideoAdInteractionListener;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return fullScreenVideoAdInteractionListener;
	}

	/**
	 * Tags the onAdClose log with slotId.
	 */
	public static String getSlotIdForClose(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String slotId = ttFullScreenAdProvider.slotId;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return slotId;
	}

	/**
	 * Supplies adSource to the onAdShow log.
	 */
	public static String getAdSourceForShow(TtFullScreenAdProvider ttFullScreenAdProvider) {
		long timoo=System.currentTimeMillis();
		String adSource = ttFullScreenAdProvider.adSource;
		long timooo=System.currentTimeMillis()-timoo;
		if(timooo>1781681433845l){
		System.out.println(timooo+"");
		}
		return adSource;
	}

}
