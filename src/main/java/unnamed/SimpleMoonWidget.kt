/*
 * Draws a home-screen widget by inflating an ordinary layout and binding cached weather into it.
 * That view is captured as a bitmap and set as the background image of a RemoteViews layout. Click
 * intents are wired on the icons, and the result is pushed through AppWidgetManager. onUpdate must
 * run first, because it stores the Context; before that, updateViews does nothing. After the first
 * render, weather results for the matching widget id cause a re-render, as do EventBus
 * device-status events carrying every required status.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleMoonWidget(appWidgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidget(appWidgetId, widgetInfo) {
    /**
     * Stays null until onUpdate, so callbacks that arrive earlier are ignored.
     */
    private var appContext: Context? = null
    private val viewHolder: WeatherViewBinder = WeatherViewBinder()
    private val weatherListener: WeatherQueryManager.ResultCallback = object : WeatherQueryManager.ResultCallback {
        override fun onWeather(i: Int, weather: WeatherFetcher.LocationWeather) {
            // Only react to weather results for this widget instance
            if (this@SimpleMoonWidget.appWidgetId != i) {
                return
            }
            updateViews()
        }
    }

    private fun updateViews() {
        val context: Context? = appContext
        if (context != null) {
            val contentView: View =
                LayoutInflater.from(context).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null as ViewGroup?)
            viewHolder.bind(contentView)
            // The first render may have no cached weather. The view is then captured with only the
            // base binding.
            val weather: WeatherFetcher.LocationWeather? =
                WeatherQueryManager.INSTANCE.getWeather(appWidgetId)
            if (weather != null) {
                viewHolder.bindWeather(contentView, weather)
            }
            val createRemoteViews: RemoteViews =
                createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
            val helper: ShortcutWidgetHelper = ShortcutWidgetHelper
            // The remote layout shows the inflated view only as this captured bitmap, so every
            // visual change needs a full re-render and a fresh updateAppWidget.
            createRemoteViews.setImageViewBitmap(
                R.id.ivBg, helper.captureWidgetBitmap(
                    contentView, config
                )
            )
            helper.setClickIntent(
                createRemoteViews,
                context,
                R.id.ivTel,
                appWidgetId,
                helper.getBrowserIntent()
            )
            helper.setClickIntent(
                createRemoteViews,
                context,
                R.id.ivSms,
                appWidgetId,
                helper.getLaunchableIntent()
            )
            helper.setClickIntent(
                createRemoteViews,
                context,
                R.id.ivWechat,
                appWidgetId,
                helper.createComponentIntent()
            )
            helper.setClickIntent(
                createRemoteViews,
                context,
                R.id.ivAlipay,
                appWidgetId,
                helper.createUriIntent()
            )
            helper.setClickIntent(
                createRemoteViews, context, R.id.ivWangyiyun,
                appWidgetId, helper.createShortcutIntent(
                    AppEnum.WANG_YI_YUN_YIN_YUE
                        .appPackage
                )
            )
            helper.setClickIntent(
                createRemoteViews, context, R.id.ivKuaishou,
                appWidgetId, helper.createShortcutIntent(AppEnum.KUAI_SHOU.appPackage)
            )
            helper.setClickIntent(
                createRemoteViews, context, R.id.ivDouyin,
                appWidgetId, helper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            // The root click uses appWidgetId + 1000 (1005 for widget 5) as its id argument,
            // unlike the icon buttons, which all pass appWidgetId.
            helper.setClickIntent(
                createRemoteViews,
                context,
                R.id.rootView,
                appWidgetId + 1000,
                helper.createWidgetPickerIntent()
            )
            // Replaces the widget's whole RemoteViews on every call.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, createRemoteViews)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusEvent: DeviceStatusEvent) {
        // Re-renders only when the changed statuses contain all three decoded keys together. Any
        // one key alone is not enough.
        if (deviceStatusEvent.getChangedStatuses().containsAll(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        ) {
            updateViews()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        appContext = context
        updateViews()
        // The listener is registered only after the first render. The widget therefore shows
        // cached data first and updates when scheduled weather arrives.
        WeatherQueryManager.INSTANCE.scheduleUpdate(appWidgetId, null, 4, weatherListener)
    }
}
