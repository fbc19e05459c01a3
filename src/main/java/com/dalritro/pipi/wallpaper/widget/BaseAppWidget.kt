/*
 * Base widget provider that, on every update, asks the subclass for each id's WidgetBean and hands
 * it to TagHolder.updateWidget. Deleted ids go to TagHolder.removeWidget one by one.
 * TagHolder.startService runs when the first instance is enabled. A subclass supplies only
 * getWidgetBean, and that is how each widget gets its own data.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.removeWidget
import unnamed.startService
import unnamed.updateWidget

/**
 * 桌面组件的基类，按组件 ID 获取数据并刷新
 */

abstract class BaseAppWidget: AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 可在首次添加或定时更新时触发
        for (appWidgetId in appWidgetIds) {
            // Called once per id on every update, so the subclass must be able to build a bean for
            // any id the system reports.
            val widgetBean = getWidgetBean(appWidgetId)
            TagHolder.updateWidget(context, widgetBean)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 可在桌面删除 AppWidget 时触发
        for (appWidgetId in appWidgetIds) {
            // Each deleted id is removed separately, with no batching.
            TagHolder.removeWidget(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // 可在第一个 AppWidget 被添加时触发
        TagHolder.startService(context)
    }

    /**
     * Nothing happens here, so whatever onEnabled started is not stopped when the last widget goes
     * away.
     */
    override fun onDisabled(context: Context) {
        // 可在最后一个 AppWidget 被删除时触发
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Keeps the platform dispatch that routes broadcasts to the callbacks above.
        super.onReceive(context, intent)
    }

    /** 获取每个桌面组件的单独的数据 **/
    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean
}
