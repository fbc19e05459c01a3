/*
 * Home-screen widget provider for the dynamic wallpaper. On update it binds each reported widget
 * id through Widget4DynamicWallpaperManager. On deletion it reads each id's name, removes that
 * id's mapping, and then records a single tracking event. The enable, disable and receive
 * callbacks only log before the platform handles them.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 动态壁纸的 桌面组件
 *
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 可在首次添加或定时更新时触发
        Tag.log(StringDecoder.decode(""))
        for (appWidgetId in appWidgetIds) {
            Tag.log(StringDecoder.decode("") + appWidgetId)
            // 绑定 ID 到 Data-mapping
            Widget4DynamicWallpaperManager.bindWidget(context, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 可在桌面删除 AppWidget 时触发
        Tag.log(StringDecoder.decode(""))
        // Starts as an empty string, so an empty id array still produces a tracking event, with an
        // empty action content.
        var widgetName: String? = ""
        for (appWidgetId in appWidgetIds) {
            // The name is overwritten on every pass, so the one event sent afterwards carries only
            // the last id's name. A null name becomes the text "null" through toString().
            widgetName = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            // 删除 ID 对应的 Data-mapping
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }
        // Tracking runs once per onDeleted call, after all ids are removed, not once per id.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                actionContent = widgetName.toString()
            )
        )
    }

    override fun onEnabled(context: Context) {
        // 可在第一个 AppWidget 被添加时触发
        Tag.log(StringDecoder.decode(""))
    }

    override fun onDisabled(context: Context) {
        // 可在最后一个 AppWidget 被删除时触发
        Tag.log(StringDecoder.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
        // The base onReceive turns the widget broadcasts into the onUpdate, onDeleted, onEnabled
        // and onDisabled calls, so without this line none of those callbacks would run.
        super.onReceive(context, intent)
    }
}
