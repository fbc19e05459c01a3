/*
 * Renders a classic white X-panel home-screen widget in one of three sizes by inflating an
 * ordinary view, having XPanelClassicWhiteLogic fill and style it, and drawing it into a bitmap
 * shown through RemoteViews. onUpdate picks the layout from the widget code, binds the view,
 * applies the saved config and then calls refreshWidget. refreshWidget does nothing while
 * logic.rootView is null. Device-status events delivered on the main thread update only the named
 * sections before refreshing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic
import unnamed.StringDecoder.decode

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelClassicWhiteWidget(
    appWidgetId: Int,
    widgetInfo: WidgetInfo
) : BaseWidget(appWidgetId, widgetInfo) {

    /**
     * Holds the bound view and the section updaters shared by onUpdate and the event handler.
     */
    private val logic = XPanelClassicWhiteLogic(widgetInfo)

    /**
     * Starting config; onUpdate replaces it with the saved config or the logic's default.
     */
    private var panelConfig = XPanelConfig.fromCode(widgetInfo.code)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        // Any code other than the 44 and 42 types falls through to the 22 layout.
        val rv: View = if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
            View.inflate(context, R.layout.view_xpanel_classic_white_44_1, null)
        } else if (widgetInfo.code == WidgetType.XPanel_Classic_42.code) {
            View.inflate(context, R.layout.view_xpanel_classic_white_42_1, null)
        } else {
            View.inflate(context, R.layout.view_xpanel_classic_white_22_1, null)
        }
        logic.bindView(rv, widgetInfo)

        // Falls back to logic.config when the widget has no saved XPanelConfig.
        panelConfig = widgetInfo.fromConfig(XPanelConfig::class.java) ?: logic.config
        // Text color, background color and alpha all come from panelConfig, whether saved or
        // default.
        logic.updateAll()
        logic.updateTextColor(panelConfig.textColor)
        logic.updateBackgroundColor(panelConfig.backgroundColor)
        logic.setBackgroundAlpha(panelConfig.alpha)

        refreshWidget()
    }


    private fun refreshWidget() {
        // Returns without updating the host when no view has been bound.
        val rv: View = logic.rootView ?: return
        val context = rv.context

        // The same code test as onUpdate, so the bitmap size matches the inflated layout.
        val remoteViews = if (config.code == WidgetType.XPanel_Classic_44.code) {
            createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_44_1).also {
                val width = context.resources.getDimensionPixelSize(R.dimen.iaiu)
                val height = context.resources.getDimensionPixelSize(R.dimen.ia4n)
                it.setImageViewBitmap(R.id.bg, ShortcutWidgetHelper.drawViewToBitmap(rv, width, height))
            }
        } else if (config.code == WidgetType.XPanel_Classic_42.code) {
            createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_42_1).also {
                val height = context.resources.getDimensionPixelSize(R.dimen.qdp0)
                val width = context.resources.getDimensionPixelSize(R.dimen.iaiu)
                it.setImageViewBitmap(R.id.bg, ShortcutWidgetHelper.drawViewToBitmap(rv, width, height))
            }
        } else {
            // The 22 size draws a square bitmap, using one dimension for both width and height.
            createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_22_1).also {
                val width = context.resources.getDimensionPixelSize(R.dimen.qdjt)
                it.setImageViewBitmap(R.id.bg, ShortcutWidgetHelper.drawViewToBitmap(rv, width, width))
            }
        }

        // Reloaded here so event-driven refreshes also pick up the saved text color.
        val config = this.config.fromConfig(XPanelConfig::class.java) ?: logic.config

        // The text clocks live in the RemoteViews layout rather than in the bitmap, so they are
        // colored separately.
        val textColor = logic.resolveColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)


        // Both shortcut intents are wrapped as immutable activity PendingIntents.
        val intentNetwork = ShortcutWidgetHelper.createNewTaskFlagIntent()
        val pendingNetwork = PendingIntent.getActivity(
            context,
            100,
            intentNetwork,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.clickCellular, pendingNetwork)

        val intentWifi = ShortcutWidgetHelper.createNewTaskIntent()
        val pendingWifi = PendingIntent.getActivity(
            context,
            100,
            intentWifi,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.clickWifi, pendingWifi)

        // A tap anywhere else on the widget uses the base class's pending intent for this widget
        // id.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))

        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        Tag.log(decode("") + event.changedItems.joinToString(decode("")), decode(""))
        // Status is read once and shared by every section updated below.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        event.changedItems.forEach {
            // Item names that match no branch are ignored.
            when (it) {
                decode("") -> logic.updateWifi(deviceStatus)
                decode("") -> logic.updateCellular(deviceStatus)
                decode("") -> logic.updateBluetooth(deviceStatus)
                decode("") -> logic.updateBatteryStorage(deviceStatus)
                decode("") -> logic.updateBrightness(deviceStatus)
            }
        }
        // One bitmap redraw and host update after all changed sections are applied.
        refreshWidget()
    }

}
