/*
 * Loads one banner express ad through the ad SDK's native loader and places its rendered view into
 * the container returned by offsetValue.getBannerContainer(). loadAd sends the request, and on
 * success the callback stores the ad in expressAd, records the bid eCPM, tells the listener,
 * attaches interaction and dislike callbacks, and then starts rendering. showAd reads the view
 * from expressAd, so it only shows something after a successful load; before that it reports a
 * render failure with code -500. destroy runs the base cleanup and then releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BannerExpressAdSource extends BaseAdProvider {
    /**
     * Set only inside the load callback, so it stays null until an ad arrives; showAd and destroy
     * both check for that.
     */
    private TTNativeExpressAd expressAd;

    public BannerExpressAdSource(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem config, AdListener2 adListener, AdRequestConfig offsetValue, String codeId) {
        super(context, params, config, adListener, offsetValue, codeId);
    }

    @Override
    public void showAd(Activity activity) {
        // Reached when showAd is called before the load callback has fired, which reports a -500
        // render failure instead of showing.
        if (expressAd == null) {
            showError(StringDecoder.decode(""));
            this.notifyRenderFailure(-500, StringDecoder.decode(""));
            return;
        }
        View adView = expressAd.getExpressAdView();
        // The container is emptied first, so a repeat call replaces the earlier banner instead of
        // stacking views; a missing view or container reports the same -500 failure.
        if (adView != null && offsetValue.getBannerContainer() != null) {
            offsetValue.getBannerContainer().removeAllViews();
            offsetValue.getBannerContainer().addView(adView);
        } else {
            StringDecoder.decode("");
            showError(StringDecoder.decode(""));
            this.notifyRenderFailure(-500, StringDecoder.decode(""));
        }
    }

    @Override
    public void loadAd() {
        // Without an Activity the SDK loader cannot be created, so the request fails at once: it
        // is logged, the failure is notified and reported, and a toast appears only when SDK
        // logging is enabled.
        if (activity == null) {
            String log = StringDecoder.decode("") + regionName + StringDecoder.decode("");
            LogHelper.error(logTag, log);
            this.notifyLoadFailure();
            reportLoadError(log);
            if(AppSdk.isLogEnabled()){
                Toast.makeText(context, StringDecoder.decode("") + regionName + " " + log, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // The slot asks for one ad with a 300x150 dp image size, converted to pixels for this
        // screen; bid notification and the close button are on, and muteMode equal to 1 mutes the
        // ad while any other value leaves sound on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils2.dpToPx(context, 300.0F), ScreenUtils2.dpToPx(context, 150.0F))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .setAllowShowCloseBtn(true)
                        .setMuted(muteMode == 1)
                        .build())
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String message) {
                // The code and the message are joined into one string that serves both the log and
                // the load-error report.
                String msg = errCode + StringDecoder.decode("") + message;
                LogHelper.error(logTag, StringDecoder.decode("") + msg);
                reportLoadError(msg);
                notifyLoadFailure();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogHelper.info(logTag, StringDecoder.decode(""));
                // Only the first element is taken because the slot requests a count of 1.
                expressAd = ads.get(0);
                // When getBestEcpm returns null, ecpmInfo stays null and a bid value of 0.0 is
                // used below.
                MediationAdEcpmInfo mediationAdEcpmInfo = expressAd.getMediationManager().getBestEcpm();
                EcpmInfo ecpmInfo = null;
                if (mediationAdEcpmInfo != null) {
                    ecpmInfo = new EcpmInfo();
                    ecpmInfo.sdkName = mediationAdEcpmInfo.getSdkName();
                    ecpmInfo.slotId = mediationAdEcpmInfo.getSlotId();
                    ecpmInfo.ecpm = parseLoadEcpm(mediationAdEcpmInfo.getEcpm());
                    LogHelper.debug(logTag, StringDecoder.decode("") + ecpmInfo);
                }
                double bidEcpm = ecpmInfo != null ? ecpmInfo.ecpm : 0.0;
                // The bid eCPM is applied and the source name is recorded before onAdLoaded fires;
                // the name is stored only when it is non-empty.
                if (shouldApplyEcpm()) {
                    applyEcpm(wrapEcpm(bidEcpm));
                }
                if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                    setEcpmInfo(ecpmInfo.sdkName, ecpmInfo.slotId);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Callbacks are attached after the listener hears of the load and before render is
                // called, so render results reach them.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                        // At show time the shown eCPM takes the place of the load-time bid: it is
                        // applied if shouldApplyEcpm allows it, then its source is recorded and
                        // reported, while a null result reports -1.0 instead.
                        MediationAdEcpmInfo showEcpm = expressAd.getMediationManager().getShowEcpm();
                        if (showEcpm != null) {
                            LogHelper.debug(logTag, StringDecoder.decode("") + showEcpm.getEcpm());
                            double showEcpmValue = parseShowEcpm(showEcpm.getEcpm());
                            if (shouldApplyEcpm()) {
                                applyEcpm(showEcpmValue);
                            }
                            setEcpmInfo(showEcpm.getSdkName(), showEcpm.getSlotId());
                            reportShowEcpm(showEcpm);
                        } else {
                            getEcpmReporter().reportEcpm(-1.0);
                        }
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        // The render code and message are joined the same way as load errors, and
                        // the SDK's code is passed on unchanged.
                        String msg = code + StringDecoder.decode("") + message;
                        LogHelper.error(logTag, StringDecoder.decode("") + msg);
                        if (adListener != null) {
                            notifyRenderFailure(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A successful render is only logged, because the view is attached later
                        // in showAd.
                        LogHelper.info(logTag, StringDecoder.decode(""));
                    }
                });
                //dislike设置
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        LogHelper.info(logTag, StringDecoder.decode("") + position + StringDecoder.decode("") + value + StringDecoder.decode("") + enforce);

                        // Choosing a dislike reason clears the container and reports the ad as
                        // closed, whereas cancel and show only log.
                        if (offsetValue.getBannerContainer() != null) {
                            offsetValue.getBannerContainer().removeAllViews();
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onShow() {
                        LogHelper.info(logTag, StringDecoder.decode(""));
                    }
                });
                // Rendering runs asynchronously and its outcome arrives through onRenderSuccess or
                // onRenderFail.
                expressAd.render();
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, and the SDK ad is destroyed only if a load has stored one.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
