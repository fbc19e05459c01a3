/*
 * Loads a splash ad through the TTAdSdk ad manager, later puts its view into a container, and
 * relays SDK events to adListener. requestSplashAd builds an AdSlot and starts loadSplashAd. The
 * ad object is kept in splashAd only when rendering succeeds, and that same callback records eCPM
 * and fires onAdLoaded. showSplash must come after that callback, because it reads splashAd and
 * otherwise takes an error path. destroy2 frees the mediation manager of the kept ad after the
 * base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class CsjSplashAd extends BaseAdProvider {
    /**
     * Passed as the last argument of loadSplashAd, its timeout in milliseconds, so the request
     * gets 5000 ms.
     */
    public static final int TIMEOUT_MS = 5000;
    /**
     * Null until onSplashRenderSuccess assigns it. showSplash and destroy2 both read it, and
     * nothing here clears it again.
     */
    private CSJSplashAd splashAd;

    public CsjSplashAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdRequestConfig adRequestConfig, String str) {
        super(context, adRequestParams, positionConfigItem, adListener2, adRequestConfig, str);
    }

    /**
     * Places the rendered ad view into the banner container from offsetValue. Each of the three
     * failure cases (no container, no ad yet, no view) reports an error and calls onSplashError
     * with -500 and the message part it reported.
     */
    @Override
    public void showSplash(Activity activity) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Checked first, so a missing container is reported even when an ad is ready. Only this
        // branch also logs to regionName.
        if (offsetValue == null || offsetValue.getBannerContainer() == null) {
            String strDecode = TextDecoder.decode("");
            reportError(TextDecoder.decode("") + strDecode);
            onSplashError(-500, strDecode);
            LogHelper.error(regionName, TextDecoder.decode(""));
        } else {
            // splashAd is still null if showSplash runs before onSplashRenderSuccess, or when
            // loading or rendering failed.
            if (this.splashAd != null) {
                View splashView = this.splashAd.getSplashView();
                if (splashView != null) {
                    // Clearing the container first removes any earlier child. If a previous call
                    // already added this view to the same container, it is detached, so the next
                    // addView does not fail on a view that already has a parent.
                    offsetValue.getBannerContainer().removeAllViews();
                    offsetValue.getBannerContainer().addView(splashView);
                } else {
                    String strDecode3 = TextDecoder.decode("");
                    reportError(TextDecoder.decode("") + strDecode3);
                    onSplashError(-500, strDecode3);
                }
            } else {
                String strDecode2 = TextDecoder.decode("");
                reportError(TextDecoder.decode("") + strDecode2);
                onSplashError(-500, strDecode2);
            }
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1781681428295L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Starts an asynchronous load and returns before any ad exists. The outcome arrives only
     * through the listener callbacks below.
     */
    @Override
    public void requestSplashAd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // retryCount is passed to createAdNative and to the ScreenUtils size calls, so a null
        // value ends the request here. The message is logged, handleRenderFailure runs, then the
        // message is set as the error message. A short toast (duration 0, Toast.LENGTH_SHORT)
        // appears only while LogConfig reports logging enabled.
        if (retryCount == null) {
            String str = TextDecoder.decode("") + messageText + TextDecoder.decode("");
            LogHelper.error(regionName, str);
            handleRenderFailure();
            setErrorMessage(str);
            if (LogConfig.isLogEnabled()) {
                Toast.makeText(detailUrl, TextDecoder.decode("") + messageText + " " + str, 0).show();
            }
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1781681428295L) {
                System.out.println(jCurrentTimeMillis2 + "");
                return;
            }
            return;
        }
        TTAdNative tTAdNativeCreateAdNative = TTAdSdk.getAdManager().createAdNative(retryCount);
        // The slot asks for muted playback only when muteMode equals 1 and turns on bid
        // notification. It requests an image size of the screen width by the full screen height,
        // both taken from ScreenUtils.
        AdSlot adSlotBuild = new AdSlot.Builder().setUserID(getUserId()).setMediationAdSlot(new MediationAdSlot.Builder().setMuted(muteMode == 1).setBidNotify(true).build()).setCodeId(codeId).setImageAcceptedSize(ScreenUtils.getScreenWidth(retryCount), ScreenUtils.getFullScreenHeight(retryCount)).build();
        tTAdNativeCreateAdNative.loadSplashAd(adSlotBuild, new TTAdNative.CSJSplashAdListener() {
            // A load failure stores the SDK code and message as the error message and calls
            // handleRenderFailure, the same path as a render failure, but without a log line.
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener
            public void onSplashLoadFail(CSJAdError cSJAdError) {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                setErrorMessage(cSJAdError.getCode() + TextDecoder.decode("") + cSJAdError.getMsg());
                CsjSplashAd.this.handleRenderFailure();
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (jCurrentTimeMillis4 > 1781681428295L) {
                    System.out.println(jCurrentTimeMillis4 + "");
                }
            }

            // Does nothing with the loaded ad. It is kept, and onAdLoaded fired, only in
            // onSplashRenderSuccess.
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener
            public void onSplashLoadSuccess(CSJSplashAd cSJSplashAd) {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (jCurrentTimeMillis4 > 1781681428295L) {
                    System.out.println(jCurrentTimeMillis4 + "");
                }
            }

            // Logs the SDK code and message, stores them as the error message, then calls
            // handleRenderFailure. The failed ad is not kept, so splashAd is left as it was.
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener
            public void onSplashRenderFail(CSJSplashAd cSJSplashAd, CSJAdError cSJAdError) {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                String str2 = cSJAdError.getCode() + TextDecoder.decode("") + cSJAdError.getMsg();
                LogHelper.error(regionName, TextDecoder.decode("") + str2);
                setErrorMessage(str2);
                CsjSplashAd.this.handleRenderFailure();
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (jCurrentTimeMillis4 > 1781681428295L) {
                    System.out.println(jCurrentTimeMillis4 + "");
                }
            }

            // The only callback that stores the ad, which is what lets showSplash succeed. It also
            // records the best eCPM and attaches the show, click and close listener, and it
            // signals onAdLoaded last.
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener
            public void onSplashRenderSuccess(final CSJSplashAd cSJSplashAd) {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                LogHelper.info(regionName, TextDecoder.decode(""));
                splashAd = cSJSplashAd;
                // getBestEcpm may return null, and then no EcpmInfo is built. Otherwise sdkName,
                // slotId and the parsed price are copied in.
                MediationAdEcpmInfo bestEcpm = splashAd.getMediationManager().getBestEcpm();
                EcpmInfo ecpmInfo = null;
                if (bestEcpm != null) {
                    ecpmInfo = new EcpmInfo();
                    ecpmInfo.sdkName = bestEcpm.getSdkName();
                    ecpmInfo.slotId = bestEcpm.getSlotId();
                    ecpmInfo.price = parseEcpm(bestEcpm.getEcpm());
                    LogHelper.debug(regionName, TextDecoder.decode("") + ecpmInfo);
                }
                // Worked case: with no best eCPM, d is 0.0, so if reporting is enabled setEcpm
                // receives convertEcpm(0.0) and no source is reported. With one, d is parseEcpm of
                // its raw value.
                double d = ecpmInfo != null ? ecpmInfo.price : 0.0d;
                if (isEcpmReportEnabled()) {
                    CsjSplashAd.this.setEcpm(convertEcpm(d));
                }
                // The source is reported only with a non-empty SDK name. TextUtils.isEmpty treats
                // null and zero-length names alike.
                if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.sdkName)) {
                    reportEcpmSource(ecpmInfo.sdkName, ecpmInfo.slotId);
                }
                // The listener is attached before onAdLoaded fires. Show, click and close events
                // that follow a showSplash call made from the onAdLoaded handler therefore reach
                // it.
                cSJSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override // com.bytedance.sdk.openadsdk.CSJSplashAd.SplashAdListener
                    public void onSplashAdClick(CSJSplashAd cSJSplashAd2) {
                        long jCurrentTimeMillis5 = System.currentTimeMillis();
                        LogHelper.info(regionName, TextDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis5;
                        if (jCurrentTimeMillis6 > 1781681428295L) {
                            System.out.println(jCurrentTimeMillis6 + "");
                        }
                    }

                    // The int argument is not used. Closing only logs and calls onAdClosed when
                    // adListener is set, and clicks are handled the same way with onAdClicked.
                    @Override // com.bytedance.sdk.openadsdk.CSJSplashAd.SplashAdListener
                    public void onSplashAdClose(CSJSplashAd cSJSplashAd2, int i) {
                        long jCurrentTimeMillis5 = System.currentTimeMillis();
                        LogHelper.info(regionName, TextDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                        long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis5;
                        if (jCurrentTimeMillis6 > 1781681428295L) {
                            System.out.println(jCurrentTimeMillis6 + "");
                        }
                    }

                    // Reads eCPM for the ad being shown through getShowEcpm, rather than the best
                    // eCPM read at render time.
                    @Override // com.bytedance.sdk.openadsdk.CSJSplashAd.SplashAdListener
                    public void onSplashAdShow(CSJSplashAd cSJSplashAd2) {
                        long jCurrentTimeMillis5 = System.currentTimeMillis();
                        LogHelper.info(regionName, TextDecoder.decode(""));
                        MediationAdEcpmInfo showEcpm = cSJSplashAd2.getMediationManager().getShowEcpm();
                        if (showEcpm != null) {
                            LogHelper.debug(regionName, TextDecoder.decode("") + showEcpm.getEcpm());
                            // Unlike at render time, the show price goes through parseShowEcpm and
                            // into setEcpm without convertEcpm. The source is reported without an
                            // empty-name check, and handleShowEcpm then receives the SDK object
                            // itself.
                            double ecpmShow = CsjSplashAd.this.parseShowEcpm(showEcpm.getEcpm());
                            if (CsjSplashAd.this.isEcpmReportEnabled()) {
                                CsjSplashAd.this.setEcpm(ecpmShow);
                            }
                            CsjSplashAd.this.reportEcpmSource(showEcpm.getSdkName(), showEcpm.getSlotId());
                            CsjSplashAd.this.handleShowEcpm(showEcpm);
                        } else {
                            // With no show eCPM data, the tracker's price is set to -1.0, and
                            // adListener still gets onAdShow below.
                            CsjSplashAd.this.getEcpmTracker().setPrice(-1.0d);
                        }
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis5;
                        if (jCurrentTimeMillis6 > 1781681428295L) {
                            System.out.println(jCurrentTimeMillis6 + "");
                        }
                    }
                });
                // Fired after the ad is stored and its listener set, so a caller reacting to it
                // can call showSplash right away.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (jCurrentTimeMillis4 > 1781681428295L) {
                    System.out.println(jCurrentTimeMillis4 + "");
                }
            }
        }, TIMEOUT_MS);
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1781681428295L) {
            System.out.println(jCurrentTimeMillis3 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1781681428295L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adSourceType;
    }

    /**
     * Runs the base cleanup first, then destroys the mediation manager of the kept ad if both
     * exist. splashAd itself is not cleared.
     */
    @Override
    public void destroy2() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        super.destroy2();
        if (this.splashAd != null && this.splashAd.getMediationManager() != null) {
            this.splashAd.getMediationManager().destroy();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1781681428295L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }
}
