/* Stand-in for the GDT (Tencent Youlianghui) ads SDK (com.qq.e), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price is the one the request configures
 * (the bid token the request carries, "price=<cents>"); without a position id there is no fill. No real ad is fetched. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
