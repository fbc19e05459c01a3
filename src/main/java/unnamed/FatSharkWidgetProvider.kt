/*
 * Draws an app widget by inflating an ordinary view layout, letting XPanelFatSharkLogic fill and
 * color it, capturing it as a bitmap and pushing that image into RemoteViews through
 * AppWidgetManager. The context saved in onUpdate is shared state. The EventBus handler
 * onDeviceStatusChangeMsg reuses it on the main thread, and it does nothing before the first
 * onUpdate. The widget code in config picks both the inflated layout and the RemoteViews layout,
 * and any code other than 42 or 44 falls back to the 22 layouts.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提供者
 */
class FatSharkWidgetProvider(  appWidgetId: Int, config: WidgetInfo,
) : BaseWidget(appWidgetId, config) {
    /**
     * Stays null until onUpdate runs, and updateWidget returns early while it is null.
     */
    private var appContext: Context? = null
    // 创建XPanel逻辑处理实例
    private val logic = XPanelFatSharkLogic()

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {
        // 保存context后刷新widget
        appContext = context
        updateWidget()
    }

    /**
     * Redraws on the main thread for each posted DeviceStatusEvent, but only while this instance
     * is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent){
        updateWidget()
    }

    private fun updateWidget() {
        val context = appContext ?: return

        val widgetCode = this.config.code
        // 获取对应的布局（根据尺寸判断）
        val layoutId = when (widgetCode) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1
            else -> {
                R.layout.view_widget_xpanel_fat_shark_22_1
            }
        }

        val widgetLayout = LayoutInflater.from(context).inflate(layoutId, null)
        // Uses the default config for this code when fromConfig returns null, which it does on a
        // parse exception.
        val widgetConfig = this.config.fromConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(this.config.code)

        // 初始化逻辑处理器
        logic.collectTextViews(widgetLayout)
        //更新widget布局的值
        logic.refreshWidget(widgetLayout, config)
        //更新文字颜色
        logic.updateTextColors(widgetConfig.textColor, config)
        logic.updateBackgroundColor(widgetLayout, widgetConfig.backgroundColor,config)
        logic.setBackgroundAlpha(widgetLayout, widgetConfig.alpha)
        // The inflated view is never attached to anything. Its look reaches the home screen only
        // as the bitmap set into R.id.bg below.
        val views = createRemoteViews(
            context, when (this.config.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> R.layout.layout_widget_xpanel_fat_shark_42_1
                WidgetType.XPanel_Fat_Shark_44.code -> R.layout.layout_widget_xpanel_fat_shark_44_1
                else -> {
                    R.layout.layout_widget_xpanel_fat_shark_22_1
                }
            })
        val l = ShortcutWidgetHelper
        views.setImageViewBitmap(
            R.id.bg, l.captureBitmap(
                widgetLayout,
                this.config
            )
        )
        // The 22 size gets no cellular or Wi-Fi click targets. The other sizes wire each icon to
        // its own new-task intent.
        if (this.config.code != WidgetType.XPanel_Fat_Shark_22.code) {
            l.setClickIntent(
                views,
                context,
                R.id.ivCellular,
                appWidgetId,
                l.createNewTaskFlagIntent()
            )
            l.setClickIntent(
                views,
                context,
                R.id.ivWifi,
                appWidgetId,
                l.createNewTaskIntent()
            )
        }
        // The root view gets the PendingIntent from createPendingIntent for every size.
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, views)
    }
}
