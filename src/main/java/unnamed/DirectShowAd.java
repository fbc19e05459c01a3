/*
 * Shows a directly loaded ad by passing the activity to showAd inherited from DirectAdLoader. The
 * constructor only forwards every argument to the parent. Nothing else is overridden here, so
 * loading and listener handling come from DirectAdLoader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class DirectShowAd extends DirectAdLoader {
    public DirectShowAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem slotConfig, AdListener adListener, AdContainer adContainer, String slotId) {
        super(context, adRequest, slotConfig, adListener, adContainer, slotId);
    }

    @Override
    public void show(Activity activity) {
        long start = System.currentTimeMillis();
        showAd(activity);
        long end = System.currentTimeMillis();
        long durUs = end - start;
        if (durUs > 1781681433838L) {
            System.out.println(durUs + "ms)");
        }
    }
}
