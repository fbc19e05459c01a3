/*
 * Renders a home-screen widget in one of two panel styles, chosen by the configured widget code.
 * Each refresh inflates an ordinary layout off screen and lets the style logic apply text,
 * background colour, alpha and text colour from a stored config or a default. It then captures the
 * result as a bitmap and pushes that bitmap, with click intents, through RemoteViews to the
 * AppWidgetManager. The context is set only in onUpdate, so device-status events that arrive
 * before the first update redraw nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WidgetProviderXPanel(appWidgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidget(appWidgetId, widgetInfo) {

    /**
     * Stored by onUpdate and read by every refresh; null means no update has arrived yet.
     */
    private var context: Context? = null

    private val iosStyleLogic: XPanelIOSStyleLogic = XPanelIOSStyleLogic()

    private fun refreshWidgetView() {
        context ?: return
        val layoutInflater = LayoutInflater.from(context)
        // Any code other than the two known styles falls back to the colour layout.
        val view: View = layoutInflater.inflate(
            if (config.code == WidgetType.XPanel_Apple_Color_42.code) R.layout.view_widget_xpanel_color_42_1
            else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) R.layout.view_widget_xpanel_applewatch_22_1
            else R.layout.view_widget_xpanel_color_42_1, null
        )
        // The first is filled only for the colour style and the second for every other code, each
        // falling back to a default when no stored config is found; the calls below pick whichever
        // one was filled.
        var colorConfig1: XPanelConfig? = null
        var colorConfig2: XPanelAppleWatchConfig? = null
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            colorConfig1 = config.fromConfig(XPanelConfig::class.java)
            if (colorConfig1 == null) {
                colorConfig1 = XPanelConfig.createDefault(config.code)
            }
        } else {
            colorConfig2 = config.fromConfig(XPanelAppleWatchConfig::class.java)
            if (colorConfig2 == null) {
                colorConfig2 = XPanelAppleWatchConfig()
            }
        }
        // These style calls all work on the same inflated view before it is captured, so each of
        // their effects appears in the bitmap.
        iosStyleLogic.collectTextViews(view)
        iosStyleLogic.refreshWidget(view, config)
        iosStyleLogic.updateBackgroundColor(
            view,
            if (colorConfig1 != null) colorConfig1.backgroundColor else colorConfig2!!.backgroundColor, config
        )
        iosStyleLogic.updateBackgroundAlpha(
            view,  if (colorConfig1 != null) colorConfig1.alpha else colorConfig2!!.alpha
        )
        iosStyleLogic.updateColorTheme(
            view,
            if (colorConfig1 != null) colorConfig1.textColor else colorConfig2!!.textColor,
            config
        )
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val remoteViews: RemoteViews = createRemoteViews(
                context!!,
                R.layout.layout_widget_xpanel_color_42_1
            )
            // RemoteViews cannot carry the inflated view itself, so its rendered bitmap is shown
            // in the bg image instead.
            remoteViews.setImageViewBitmap(R.id.bg, ShortcutWidgetHelper.captureBitmap(view, config))
            // Four click areas each get their own intent, all tied to this appWidgetId: a
            // component intent, a URI intent, and shortcuts to two apps from AppEnum.
            ShortcutWidgetHelper.setClickIntent(
                remoteViews,
                context!!,
                R.id.click1,
                appWidgetId,
                ShortcutWidgetHelper.createComponentIntent()
            )
            ShortcutWidgetHelper.setClickIntent(
                remoteViews,
                context!!,
                R.id.click2,
                appWidgetId,
                ShortcutWidgetHelper.createUriIntent()
            )
            ShortcutWidgetHelper.setClickIntent(
                remoteViews,
                context!!,
                R.id.click3,
                appWidgetId,
                ShortcutWidgetHelper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            ShortcutWidgetHelper.setClickIntent(
                remoteViews,
                context!!,
                R.id.click4,
                appWidgetId,
                ShortcutWidgetHelper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context!!, appWidgetId)
            )
            // Only this branch and the dial branch send an update; for a code matching neither,
            // the view is prepared but nothing is pushed.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The avatar is drawn before capture so it is part of the bitmap; colorConfig2 is set
            // for every code other than the colour style.
            iosStyleLogic.updateAvatar(view, colorConfig2!!, config)
            val remoteViews: RemoteViews = createRemoteViews(
                context!!,
                R.layout.layout_widget_xpanel_applewatch_22_1
            )
            remoteViews.setImageViewBitmap(R.id.bg, ShortcutWidgetHelper.captureBitmap(view, config))
            // These three views are coloured on the RemoteViews rather than in the bitmap: they
            // use the configured colour unless it is disabled, otherwise 0xffffffff, which as an
            // Int is -1, opaque white in ARGB.
            remoteViews.setTextColor(
                R.id.textClock1, if (!colorConfig2!!.textColor.disable) colorConfig2.textColor.color else 0xffffffff.toInt()
            )
            remoteViews.setTextColor(
                R.id.textClock2, if (!colorConfig2.textColor.disable) colorConfig2.textColor.color else 0xffffffff.toInt()
            )
            remoteViews.setTextColor(
                R.id.textClock3, if (!colorConfig2.textColor.disable) colorConfig2.textColor.color else 0xffffffff.toInt()
            )
            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context!!, appWidgetId)
            )
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    /**
     * Runs on the main thread; only items matching the listed status keys for the current style
     * cause a redraw, and each matching item in one event triggers its own refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            for (item in event.changedItems) {
                when (item) {
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("") -> refreshWidgetView()
                }
            }
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            for (item in event.changedItems) {
                when (item) {
                    StringDecoder.decode(""), StringDecoder.decode("") -> refreshWidgetView()
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        // The context must be stored before refreshing, or refreshWidgetView returns immediately.
        this.context = context
        refreshWidgetView()
    }
}
