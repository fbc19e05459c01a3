/*
 * Draws a home-screen widget by inflating a body view, binding it with StepStatsBinder, capturing
 * it as a bitmap for the background, attaching click intents and pushing the RemoteViews through
 * AppWidgetManager. onUpdate stores the context that refreshWidget needs, so the EventBus status
 * handler only redraws after onUpdate has run at least once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosQuasiObjectWidget(widgetId: Int, config: WidgetInfo) : BaseWidget(
    widgetId,
    config
) {

    /**
     * Set only by onUpdate; while null, refreshWidget returns without drawing.
     */
    private var appContext: Context? = null

    private val bitmapRenderer = StepStatsBinder()

    private fun refreshWidget() {
        val ctx = appContext ?: return
        val inflater = LayoutInflater.from(ctx)
        // Inflated with no parent because it is only turned into a bitmap, never shown directly.
        val bodyView = inflater.inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
        bitmapRenderer.bind(bodyView)

        // 加载布局并设置背景位图
        val rv = createRemoteViews(ctx, R.layout.layout_super_widget_ios_quaiobject_46_1)
        val helper = ShortcutWidgetHelper
        // Captured after bind so the bitmap shows the freshly bound data.
        val bgBitmap = helper.captureWidgetBitmap(bodyView, config)
        rv.setImageViewBitmap(R.id.ivBg, bgBitmap)

        helper.setClickIntent(
            rv, ctx, R.id.ivAlbum,
            appWidgetId,
            helper.getGalleryIntent()
        )
        helper.setClickIntent(
            rv,
            ctx,
            R.id.ivCamera,
            appWidgetId,
            helper.getDefaultLaunchIntent()
        )
        helper.setClickIntent(
            rv,
            ctx,
            R.id.ivSetting,
            appWidgetId,
            helper.getDefaultHomeIntent()
        )
        helper.setClickIntent(
            rv,
            ctx,
            R.id.ivWechat,
            appWidgetId,
            helper.createComponentIntent()
        )
        helper.setClickIntent(
            rv,
            ctx,
            R.id.ivTel,
            appWidgetId,
            helper.getBrowserIntent()
        )
        helper.setClickIntent(
            rv,
            ctx,
            R.id.ivDouyin,
            appWidgetId,
            helper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )

        // 整体点击使用偏移后的请求码，避免与图标点击冲突
        helper.setClickIntent(
            rv, ctx, R.id.rootView,
            appWidgetId + 1000, helper.createWidgetPickerIntent()
        )
        // Sends the full RemoteViews for this widget id, so every click intent set above must be
        // attached again on each refresh.
        AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, rv)
    }


    /**
     * Runs on the main thread because refreshWidget inflates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (code in event.getStatusList()) {
            // Every matching entry triggers its own refresh, so a list holding both codes redraws
            // twice.
            if (code == StringDecoder.decode("") || code == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        config: WidgetInfo
    ) {
        this.appContext = context
        refreshWidget()
    }

}
