/*
 * Loads one Baidu template feed ad, reports its bid price, renders it and, on request, attaches
 * its view to the container held by AdManager3. loadAd must run first: its callback stores the
 * first returned ExpressResponse in regionCode, which getAdInstance, createAdInstance and showAd
 * all read. The listener hears of success only after rendering succeeds. An empty result, a
 * request failure, no fill or a render failure each set an error message and call notifyLoadFail.
 * The sourceName flag is shared by the dislike and close callbacks so that onAdClosed is passed on
 * at most once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * @desc: 百度模板Feed广告
 */
public class BaiduExpressAdLoader extends BaseBiddingLoader {

    //该样式类型的广告按屏宽的3/4展示
    private static final int activeFlag = 41;
    /**
     * Set once onAdClosed has been forwarded; both the dislike-item and close callbacks check it,
     * so whichever fires first is forwarded and the later one is ignored.
     */
    private boolean sourceName= false;

    /**
     * Created once per loader with the inherited positionId, so every loadAd call reuses the same
     * manager and slot.
     */
    private final BaiduNativeManager cityName;
    /**
     * Null until onNativeLoad receives a non-empty list; showAd and both instance getters depend
     * on it being set.
     */
    private ExpressResponse regionCode;

    public BaiduExpressAdLoader(
            Context context,
            AdRequestParams requestParams,
            PositionConfigBean.PositionConfigItem item,
            AdListener2 listener,
            AdRequestConfig container,
            String sid) {
        super(context, requestParams, item, listener, container, sid);
        cityName = new BaiduNativeManager(context, positionId);
    }

    @Override
    public Object getAdInstance() {
        return regionCode;
    }

    @Override
    public Object createAdInstance() throws Throwable {
        // Reads a field of the stored response by reflection, with the field name produced by
        // StringDecoder; any reflection failure propagates through the throws clause.
        return ReflectUtils.reflect(regionCode)
                .field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        RequestParameters parameters = buildRequestParameters().build();
        // The app SID is read from the global config on every load, so a config change takes
        // effect on the next request.
        cityName.setAppSid(AppSdk.getConfig().getAppSid());
        cityName.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogHelper.info(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a load failure, the same outcome as onNoAd.
                if (list == null || list.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    notifyLoadFail();
                    return;
                }
                // Only the first response is kept; any further ads in the list are dropped.
                regionCode = list.get(0);
                // Price and eCPM level are reported before rendering, so bidding sees the price
                // even if rendering later fails.
                reportBidPrice(regionCode.getPECPM(), regionCode.getECPMLevel());
                // Interaction callbacks are registered before render() is called, so the render
                // outcome reaches them.
                regionCode.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdExposed() {
                        LogHelper.error(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdExposed();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        String errorMessage = i + StringDecoder.decode("") + s;
                        LogHelper.error(logTag, StringDecoder.decode("") + errorMessage);
                        setErrorMessage(errorMessage);
                        notifyLoadFail();
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        LogHelper.error(logTag, StringDecoder.decode("") + v + StringDecoder.decode("") + v1);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogHelper.error(logTag, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogHelper.error(logTag, StringDecoder.decode(""));
                    }
                });

                regionCode.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeWindowShow() {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onDislikeItemClick(String s) {
                        LogHelper.info(logTag, StringDecoder.decode("") + s);
                        // Guard shared with onAdClose: if the user picks a dislike item and the
                        // SDK then also reports a close, the listener still gets only one
                        // onAdClosed.
                        if (listener != null&& !sourceName) {
                            listener.onAdClosed();
                            sourceName=true;
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                    }
                });

                regionCode.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                        if (listener != null&& !sourceName) {
                            listener.onAdClosed();
                            sourceName=true;
                        }
                    }
                });
                // The render outcome arrives at onAdRenderSuccess or onAdRenderFail above, which
                // choose between onAdLoaded and notifyLoadFail.
                regionCode.render();
            }

            @Override
            public void onNativeFail(int i, String s, ExpressResponse response) {
                // Request failure and no fill are handled alike: the SDK code and message are
                // joined, logged, stored as the error message and reported through notifyLoadFail.
                String errorMessage = i + StringDecoder.decode("") + s;
                LogHelper.error(logTag, StringDecoder.decode("") + errorMessage);
                setErrorMessage(errorMessage);
                notifyLoadFail();
            }

            @Override
            public void onNoAd(int i, String s, ExpressResponse response) {
                String errorMessage = i + StringDecoder.decode("") + s;
                LogHelper.error(logTag, StringDecoder.decode("") + errorMessage);
                setErrorMessage(errorMessage);
                notifyLoadFail();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.info(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogHelper.info(logTag, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Showing fails with code -100 if nothing was loaded or the SDK reports the ad as no
        // longer available.
        if (regionCode == null || !regionCode.isAdAvailable()) {
            notifyFailure(-100, StringDecoder.decode(""));
            return;
        }
        View view = regionCode.getExpressAdView();
        // The view goes into the container held by AdManager3, so that container must be set
        // before showAd; a missing container or view also fails with -100.
        if (AdManager3.getContainer() == null || view == null) {
            notifyFailure(-100, StringDecoder.decode(""));
            return;
        }
        // The width for this style is computed in integer pixels with the multiplication first: a
        // 1080-px-wide screen gives 1080 * 3 / 4 = 810. Other styles fill the parent's width, and
        // the height always wraps content.
        ViewGroup.LayoutParams layoutParams = regionCode.getStyleType() == activeFlag
                ? new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        regionCode.bindInteractionActivity(activity);
        AdManager3.getContainer().addView(view, layoutParams);
    }

    @Override
    public AdSourceType getSourceType() {
        // The type is always FEED, whatever style type the loaded response has.
        return AdSourceType.FEED;
    }

}
