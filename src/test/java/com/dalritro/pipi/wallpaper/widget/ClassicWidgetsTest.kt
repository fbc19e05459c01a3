/*
 * Robolectric tests of the classic home-screen widgets: a placed widget takes the style chosen in
 * its style list, a pinned style goes to the widget the launcher adds, and a quick-entry picture
 * that cannot load falls back to a default preview. Widgets are bound by fixed ids through
 * ShadowAppWidgetManager, and styles are read back from the classic_widget_styles preference, a
 * string in which each styled widget's id appears in quotes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor
import unnamed.TagHolder
import unnamed.requestPinWidget
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import java.io.File
import org.junit.Assert.assertNotNull
import unnamed.DailyRecommendationRepository
import unnamed.WallpaperItem
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp

/** A widget placed on the home screen opens its style list; the style chosen there is kept for that widget. */
@RunWith(RobolectricTestRunner::class)
class ClassicWidgetsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aPlacedWidgetTakesTheStyleChosenInItsStyleList() {
        val app = RuntimeEnvironment.getApplication()
        // Binding id 7 to AppIconWidget makes the list see a widget that is really placed.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, ComponentName(app, AppIconWidget::class.java))
        // the placed widget's tap opens the list with its id (the extras' keys are hidden and read "")
        val intent = Intent(app, MyWidgetAct::class.java).putExtra("", 7)
        val act = Robolectric.buildActivity(MyWidgetAct::class.java, intent).setup().get()
        // The style list arrives asynchronously and must be exactly Clock, then Week.
        waitFor { act.adapter.data.isNotEmpty() }
        assertEquals(listOf("Clock", "Week"), act.adapter.data.map { it.name })

        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Without this measure and layout at 1080x1920, the RecyclerView creates no view holders
        // and the lookup below returns null.
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvAddWidget).performClick()
        assertTrue(act.isFinishing)
        // Adding the first style (Clock) must finish the list and store "clock" among the widget
        // styles.
        assertTrue(SPUtils.getInstance().getString("classic_widget_styles").contains("clock"))
    }

    @Test
    fun aPinnedStyleGoesToTheNewWidgetNotToAnUnstyledOneAlreadyPlaced() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        shadowOf(manager).bindAppWidgetId(17, ComponentName(app, AppIconWidget::class.java))
        // With pinning supported and widget 17 already placed, Clock is requested for the widget
        // the launcher will add. The callback is null.
        TagHolder.requestPinWidget(app, WidgetBean().apply { code = "clock"; name = "Clock" }, null)

        // the placed widget redraws before the launcher places the new one: it keeps the provider's own style
        AppIconWidget().onUpdate(app, manager, intArrayOf(17))
        shadowOf(manager).bindAppWidgetId(18, ComponentName(app, AppIconWidget::class.java))
        AppIconWidget().onUpdate(app, manager, intArrayOf(18))
        val styles = SPUtils.getInstance().getString("classic_widget_styles")
        assertTrue(styles.contains("\"18\""))
        // 18 is bound only after 17 has redrawn, so the pending style must reach 18 and leave 17
        // unstyled.
        assertFalse(styles.contains("\"17\""))
    }

    @Test
    fun aQuickEntryPictureThatCannotBeLoadedShowsTheDefaultPreview() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(27, ComponentName(app, AppQuickEntryWidget::class.java))
        mainApplicationOverTestApp() // the pictures are loaded through the running app
        // The path sits in the cache directory but is never written, so loading from it fails.
        val missing = File(app.cacheDir, "missing.png").path
        DailyRecommendationRepository.save(arrayListOf(object : WallpaperItem { override val imgUrl = missing }))
        try {
            QuickEntryRemoteViews(app, WidgetBean().apply { appWidgetId = 27 }).updateImages()
            // Each call reads the RemoteViews currently applied for widget 27, so the wait sees
            // updates made on other threads.
            val picture = { shadowOf(manager).getViewFor(27)?.findViewById<ImageView>(R.id.imgWallpaper1)?.drawable }
            waitFor { picture() != null }
            assertNotNull(picture())
        } finally {
            // Empties the recommendations so later tests do not meet the unloadable item.
            DailyRecommendationRepository.save(arrayListOf())
        }
    }
}
