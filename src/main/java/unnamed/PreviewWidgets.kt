/*
 * Renders selected widget codes as a still picture of their in-app preview. onUpdate asks
 * previewOf for a view, reads the widget's size, draws the view into a bitmap of that size and
 * sends it with a tap intent in one RemoteViews. When neither the code's editor renderer nor a
 * super widget view exists, the plain updater's handling is used instead. The subclasses add
 * nothing and differ only in which codes they are named for.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * Draws a widget as its in-app preview: the code's editor view (or super widget view) laid out at the widget's
 * size, pushed into the widget as a picture whose tap opens the widget's editor. A code with no preview shows the
 * provider's placeholder.
 */
open class PreviewWidget(appWidgetId: Int, info: WidgetInfo) : SimpleWidgetUpdater(appWidgetId, info) {

    override fun onUpdate(context: Context, manager: AppWidgetManager, req: WidgetIds, data: WidgetInfo) {
        // No view for this code: SimpleWidgetUpdater's own update runs and nothing below happens.
        val view = previewOf(context, data) ?: return super.onUpdate(context, manager, req, data)
        // Read as width at index 0 and height at index 1.
        val size = ShortcutWidgetHelper.getWidgetSizeFor(context, data)
        val views = createRemoteViews(context, R.layout.layout_widget_preview_picture)
        views.setImageViewBitmap(com.norvomex.qtbz.R.id.ivBg, ShortcutWidgetHelper.drawViewToBitmap(view, size[0], size[1]))
        // The whole root is the tap target, so a tap anywhere on the picture sends the intent made
        // for this appWidgetId.
        views.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView, createPendingIntent(context, appWidgetId))
        manager.updateAppWidget(appWidgetId, views)
    }

    private fun previewOf(context: Context, data: WidgetInfo): View? {
        // An editor renderer wins over a super widget; its view is built against a new FrameLayout
        // parent, and onAttach is called before the view is returned for drawing.
        WidgetRendererFactory.create(data)?.let { editor ->
            val view = editor.createView(context, FrameLayout(context))
            editor.onAttach(context)
            return view
        }
        // The bean carries only the widget code; a null result sends onUpdate back to the plain
        // update.
        return WidgetRendererFactory.createSuperWidget(context, WidgetInfoBean().also { it.widgetCode = data.code })
    }
}

// The renderers BaseWidget.WidgetFactory names for the codes drawn from their preview.
class CoolXPanelWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class ExpressionWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class DinosaurWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SimpleWeatherWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class QuickStartAppWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SpellWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class AirConditioner22Widget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class ChristmasPictureWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class WallPictureWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class ScrollPictureWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class MemorialWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperRobotWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperWeiniwuWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperColorfulWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperCartoonBearWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperIosWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperQuasiObjectWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperKulomiWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperComicStyleWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperMarqueeWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class SuperGossipWidget(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
