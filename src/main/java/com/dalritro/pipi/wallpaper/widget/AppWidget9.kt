/*
 * Drives a static widget whose only behaviour is a tap that opens an activity. Unlike its
 * siblings, updateViews sets no text: it inflates the layout, attaches a PendingIntent built
 * directly here rather than through MyAppWidgetHelper.setClickIntent, and publishes the result to
 * all instances of this provider. onEnabled and onDisabled register and unregister number 9 with
 * MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (it in appWidgetIds) {
            WidgetUpdater.updateViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (it in appWidgetIds) {
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        fun updateViews(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)
            bindClickIntent(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget9::class.java), views
            )
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            val packageName = StringDecoder.decode("")
            val entryClass = StringDecoder.decode("")
            val fragmentTag = StringDecoder.decode("")
            val action = StringDecoder.decode("")
            // The action given to the constructor is overwritten by setAction, and the explicit
            // ComponentName decides which activity starts.
            val intent = Intent(action).apply {
                setAction(StringDecoder.decode(""))
                setComponent(ComponentName(packageName, entryClass))
                putExtra(fragmentTag, true)
                // NEW_TASK lets the activity start from a context that is not an activity;
                // CLEAR_TOP finishes activities above an existing instance of the target instead
                // of stacking them.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // With FLAG_UPDATE_CURRENT and request code 10009, each refresh reuses the matching
            // PendingIntent and replaces its extras with those of the newest intent.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, 10009, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // rootView resolves against the imported R, while the layout comes from this package's
            // R.
            views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }
    }
}
