/*
 * Reuses BaiduInterstitialAdapter, passing all six constructor arguments straight through, and
 * changes only the ad source type it reports.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdLoader2 extends BaiduInterstitialAdapter {
    public SplashAdLoader2(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdRequestConfig adRequestConfig, String str) {
        super(context, adRequestParams, positionConfigItem, adListener2, adRequestConfig, str);
    }

    /**
     * Returns AdSourceType.SPLASH in place of the inherited type, so callers that ask for the
     * source type treat this loader as a splash ad.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1781681435182L) {
            System.out.println(jCurrentTimeMillis2 + "ms)");
        }
        return adSourceType;
    }
}
