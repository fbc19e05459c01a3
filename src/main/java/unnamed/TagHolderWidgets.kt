package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

/*
 * TagHolder's widget part: the classic home-screen widgets (BaseAppWidget). Each placed widget is drawn by the
 * remote views of its style (WidgetViewFactory); a style chosen for it in MyWidgetAct, or asked for with a pin
 * request, is kept by widget id and wins over the provider's own. WidgetService's tick refreshes the texts of the
 * widgets that change with time.
 */

private val widgetViews: MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap())

private const val STYLES_KEY = "classic_widget_styles"
private const val PENDING_STYLE_KEY = "classic_widget_pending_style"
private const val PENDING_KNOWN_IDS_KEY = "classic_widget_pending_known_ids"

private fun loadStyles(): HashMap<String, WidgetBean> {
    val json = SPUtils.getInstance().getString(STYLES_KEY)
    if (json.isNullOrEmpty()) return HashMap()
    return HashMap(GsonUtils.fromJson<Map<String, WidgetBean>>(json, GsonUtils.getMapType(String::class.java, WidgetBean::class.java)))
}

private fun saveStyle(appWidgetId: Int, bean: WidgetBean?) {
    val styles = loadStyles()
    if (bean == null) styles.remove(appWidgetId.toString()) else styles[appWidgetId.toString()] = bean
    SPUtils.getInstance().put(STYLES_KEY, GsonUtils.toJson(styles))
}

/** Draws the widget [bean] names, in the style kept for it (or the one a pin request left for the next new widget). */
fun TagHolder.updateWidget(context: Context, bean: WidgetBean) {
    val id = bean.appWidgetId
    var style = loadStyles()[id.toString()]
    if (style == null) {
        val pending = SPUtils.getInstance().getString(PENDING_STYLE_KEY)
        val known = SPUtils.getInstance().getString(PENDING_KNOWN_IDS_KEY).orEmpty().split(',')
        if (!pending.isNullOrEmpty() && id.toString() !in known) {
            SPUtils.getInstance().remove(PENDING_STYLE_KEY)
            SPUtils.getInstance().remove(PENDING_KNOWN_IDS_KEY)
            style = GsonUtils.fromJson(pending, WidgetBean::class.java).also { saveStyle(id, it) }
        }
    }
    val drawn = (style ?: bean).apply { appWidgetId = id }
    val views = WidgetViewFactory.createView(context, drawn)
    widgetViews[id] = views
    views.refreshEverything()
}

fun TagHolder.updateWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
    bean.appWidgetId = appWidgetId
    updateWidget(context, bean)
}

fun TagHolder.removeWidget(context: Context, appWidgetId: Int) {
    widgetViews.remove(appWidgetId)
    saveStyle(appWidgetId, null)
}

fun TagHolder.startService(context: Context) {
    context.startService(Intent(context, WidgetService::class.java))
}

/** One second of WidgetService: the widgets whose refresh interval (in seconds) has come round redraw their texts. */
fun TagHolder.updateTick(tick: Int) {
    val due = synchronized(widgetViews) {
        widgetViews.values.filter { it.allowsUpdate() && it.getRefreshInterval() > 0 && tick % it.getRefreshInterval() == 0 }
    }
    due.forEach { it.refreshTexts() }
}

/** Gives the placed widget [appWidgetId] the style [bean] and draws it. */
fun TagHolder.addWidgetToHome(context: Context, appWidgetId: Int, bean: WidgetBean) {
    bean.appWidgetId = appWidgetId
    saveStyle(appWidgetId, bean)
    updateWidget(context, bean)
}

/**
 * Asks the launcher to place a widget of the style [bean] (a one-cell style in the icon widget, larger ones in the
 * week widget); the new widget takes the style when it is first drawn. [callback] hears 200 once the request is made.
 */
fun TagHolder.requestPinWidget(context: Context, bean: WidgetBean, callback: Callback3<Int>?) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val manager = context.getSystemService(AppWidgetManager::class.java) ?: return
    if (!manager.isRequestPinAppWidgetSupported) return
    val known = listOf(AppIconWidget::class.java, AppWeekWidget::class.java)
        .flatMap { manager.getAppWidgetIds(ComponentName(context, it)).toList() }
    SPUtils.getInstance().put(PENDING_KNOWN_IDS_KEY, known.joinToString(","))
    SPUtils.getInstance().put(PENDING_STYLE_KEY, GsonUtils.toJson(bean))
    val host = if (bean.colNum == 1 && bean.rowNum == 1) AppIconWidget::class.java else AppWeekWidget::class.java
    manager.requestPinAppWidget(ComponentName(context, host), null, null)
    callback?.call(200)
}
