/*
 * Opens a VIP page. It first stores the event helper on BaseVipActivity, then picks the page from
 * the payment switch and, when payment is on, from the app type.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct as FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipRouter {

    fun openVipPage(context: Context, eventHelper: EventHelper) {
        // The helper is stored before the branch, so it is in place whichever page is opened.
        BaseVipActivity.setEventHelper(eventHelper)

        if (AppManager.isPaymentEnabled()) {
            // The when compares the app type to each decoded string with equals, from top to
            // bottom. The first match wins, so a type in both the first branch and the long list
            // goes to the first branch.
            when (AppConfig.appType()) {
                StringDecoder.decode("") -> {
                    FingerTipVipActivity.start(context)
                }

                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    // These types navigate by route path through the router. Unlike the other
                    // branches, navigation() is called without the context argument.
                    ARouter.getInstance()
                        .build(StringDecoder.decode(""))
                        .navigation()
                }

                else -> {
                    // Any app type not matched above falls back to this page.
                    NatureGrantVipAct.start(context)
                }

            }

        } else {
            // With payment disabled, the app type is ignored and this page is always opened.
            GrantVipAct.start(context)
        }


    }

}
