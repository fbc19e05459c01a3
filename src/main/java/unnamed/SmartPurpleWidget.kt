/*
 * Draws a home-screen widget by inflating a preview layout, filling in weather data when there is
 * any, capturing the result as a bitmap and placing it on RemoteViews with a click intent for each
 * icon. onUpdate stores the context, draws once and asks WeatherQueryManager to schedule a weather
 * update. Later redraws come from the weather callback and from an EventBus device-status
 * subscriber. updateWidgetViews depends on the context that onUpdate stores, so any redraw before
 * the first onUpdate does nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartPurpleWidget(appWidgetId: Int, appWidgetInfo: WidgetInfo) :
    BaseWidget(appWidgetId, appWidgetInfo) {

    /**
     * Stays null until onUpdate runs. Until then, updateWidgetViews returns early.
     */
    private var widgetContext: Context? = null
    /**
     * One renderer is reused for every redraw of this widget.
     */
    private val previewRenderer = WidgetPreviewRenderer()

    // Redraws the widget once weather data for this widget id arrives
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onWeather(id: Int, data: WeatherFetcher.LocationWeather) {
            // Results for other widget ids are ignored, so only this widget's weather causes a
            // redraw.
            if (this@SmartPurpleWidget.appWidgetId != id) return
            updateWidgetViews()
        }
    }

    private fun updateWidgetViews() {
        val context = widgetContext ?: return
        // Inflated with no parent because the view is only drawn offscreen into a bitmap and is
        // never attached.
        val previewLayout =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)

        previewRenderer.bind(previewLayout)

        // Before the first weather result arrives this is null, and the preview is captured
        // without weather.
        val weather = WeatherQueryManager.INSTANCE.getWeather(appWidgetId)
        weather?.let {
            previewRenderer.bindWeather(previewLayout, it)
        }

        // The visible background is a bitmap snapshot of the preview layout, so changes to the
        // preview only appear after a redraw.
        val widgetView = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
        widgetView.setImageViewBitmap(
            R.id.ivBg,
            ShortcutWidgetHelper.captureWidgetBitmap(
                previewLayout,
                config
            )
        )

        // Each icon is bound either to a shortcut for an AppEnum package or to a helper-built
        // intent. Reordering these calls does not change which view gets which intent.
        with(ShortcutWidgetHelper) {
            setClickIntent(
                widgetView,
                context,
                R.id.ivTaobao,
                appWidgetId,
                createShortcutIntent(AppEnum.TAO_BAO.appPackage)
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivWangyiyun,
                appWidgetId,
                createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            setClickIntent(widgetView, context, R.id.ivTel, appWidgetId, getBrowserIntent())
            setClickIntent(
                widgetView,
                context,
                R.id.ivWeibo,
                appWidgetId,
                createShortcutIntent(AppEnum.WEI_BO.appPackage)
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivXiaohongshu,
                appWidgetId,
                createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivSms,
                appWidgetId,
                getLaunchableIntent()
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivWechat,
                appWidgetId,
                createComponentIntent()
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivAlipay,
                appWidgetId,
                createUriIntent()
            )
            setClickIntent(
                widgetView,
                context,
                R.id.ivAlbum,
                appWidgetId,
                getGalleryIntent()
            )
            setClickIntent(
                widgetView, context, R.id.ivDouyin, appWidgetId,
                createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            // The root view uses an offset id so its click stays separate from the icons
            setClickIntent(
                widgetView, context, R.id.rootView, appWidgetId + 1000,
                createWidgetPickerIntent()
            )
        }

        // Replaces the widget's whole view with the newly built RemoteViews for this id.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, widgetView)
    }

    /**
     * Runs on the main thread. It redraws only when the event's keys include every key in the
     * list; extra keys in the event do not block the redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.statusKeys.containsAll(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        ) {
            updateWidgetViews()
        }
    }

    /**
     * The context must be stored before drawing, because updateWidgetViews returns at once without
     * it. The scheduled weather result later arrives through weatherListener and triggers a second
     * redraw.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        appWidgetInfo: WidgetInfo
    ) {
        widgetContext = context
        updateWidgetViews()
        WeatherQueryManager.INSTANCE
            .scheduleUpdate(appWidgetId, null, 3, weatherListener)
    }
}
