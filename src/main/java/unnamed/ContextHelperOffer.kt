package unnamed

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog

/** Shows the points-transfer dialog over [activity] through the app's popup builder. */
fun ContextHelper.show(activity: Activity) {
    DialogHelper.DialogBuilder(activity).asCustom(MoveIntegralDialog(activity)).show()
}

/** The dialog's exchange: opens the VIP page, where the app grants what the points are exchanged for. */
fun ContextHelper.launch(context: Context) {
    VipRouter.openVipPage(context, EventHelper())
}
