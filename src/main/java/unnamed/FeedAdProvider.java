/*
 * A banner express ad that passes all constructor arguments unchanged to BannerExpressAd and only
 * overrides the express height.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FeedAdProvider extends BannerExpressAd {
    public FeedAdProvider(Context context, AdRequestParams adSource, PositionConfigBean.PositionConfigItem adConfig, AdListener2 adListener, AdRequestConfig adRequestConfig, String sspCode) {
        super(context, adSource, adConfig, adListener, adRequestConfig, sspCode);
        // Assigned after super() so it replaces any height the parent constructor set.
        expressHeight=45;
    }
}
