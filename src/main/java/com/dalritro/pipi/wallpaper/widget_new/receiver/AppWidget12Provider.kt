/*
 * Gives the shared widget provider the new_widget_default_1_2 layout and a tap action that opens
 * the selection screen for the tapped widget's id.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget12Provider : BaseAppWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.new_widget_default_1_2

    override fun getRootViewId(): Int = com.norvomex.qtbz.R.id.rootView

    override fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent {

        // The request code is id plus 1000 (id 7 gives 1007), so each widget keeps its own pending
        // intent and FLAG_UPDATE_CURRENT refreshes only its extras.
        val createdIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            AppWidgetSelectAct.newIntent(context, appWidgetId, StringDecoder.decode("")),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return createdIntent
    }
}
