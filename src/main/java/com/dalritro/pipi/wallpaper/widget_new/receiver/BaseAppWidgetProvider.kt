/*
 * Base for the home-screen widget providers. Subclasses supply a layout and a tap PendingIntent,
 * and each update becomes one RemoteViews per id pushed through AppWidgetManager. Lifecycle
 * callbacks are forwarded to NewAppWidgetManager: enabling starts its widget service, disabling
 * releases it, and updates and deletions pass their ids on. Every received intent also goes to the
 * manager after the framework's own routing.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger2
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int

    abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent

    /**
     * The tag ends with the runtime subclass, so log lines show which provider produced them.
     */
    private val logTag = StringDecoder.decode("") + this.javaClass


    override fun onEnabled(context: Context) {

        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(logTag, StringDecoder.decode(""))

        // The framework calls onEnabled when the first instance of this provider is placed, so the
        // service starts once and not once per widget.
        NewAppWidgetManager.startWidgetService(context)
    }

    override fun onDisabled(context: Context) {

        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(logTag, StringDecoder.decode(""))

        // onDisabled follows removal of the last instance, which is the point to release what
        // onEnabled started.
        NewAppWidgetManager.release(context)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {

        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(
            logTag,
            StringDecoder.decode("") + appWidgetIds?.joinToString(
                StringDecoder.decode("")
            )
        )

        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Views are pushed before NewAppWidgetManager sees the ids. A null context skips both the
        // view push inside updateWidgets and the manager call.
        updateWidgets(context, appWidgetManager, appWidgetIds)

        context ?: return
        NewAppWidgetManager.onWidgetsUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onRestored(
        context: Context?,
        oldWidgetIds: IntArray?,
        newWidgetIds: IntArray?
    ) {

        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(
            logTag,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(
                StringDecoder.decode("")
            ) + StringDecoder.decode("") + newWidgetIds?.joinToString(
                StringDecoder.decode("")
            )
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // super first routes the broadcast to onUpdate, onDeleted and the other callbacks. Then
        // every non-null intent, whatever its action, is also passed to the manager.
        super.onReceive(context, intent)

        context ?: return
        intent ?: return
        NewAppWidgetManager.dispatchWidgetIntent(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {

        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(
            logTag,
            StringDecoder.decode("") + appWidgetIds.joinToString(
                StringDecoder.decode("")
            )
        )

        NewAppWidgetManager.onWidgetsDeleted(context, appWidgetIds)
    }


    private fun updateWidgets(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {

        context ?: return

        // A null id array skips the loop. Each id gets a fresh RemoteViews with its own click
        // intent, so the tap on every widget carries that widget's id.
        appWidgetIds?.forEach { id ->

            val remoteViews = RemoteViews(context.packageName, getLayoutId())

            remoteViews.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, id))

            appWidgetManager?.updateAppWidget(id, remoteViews)
        }

        Logger2.log(
            logTag,
            StringDecoder.decode("") + appWidgetIds?.joinToString(
                StringDecoder.decode("")
            )
                    + StringDecoder.decode("") + appWidgetManager
        )
    }
}
