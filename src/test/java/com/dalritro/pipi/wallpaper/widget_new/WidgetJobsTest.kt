/*
 * Runs user paths through the widget screens and providers against a MemoryWidgetDatabase. A fresh
 * database is installed before each test, and the NewAppWidgetManager maps are cleared at the same
 * time. Fragments are shown in Host, an AppCompatActivity whose only view is the flContainer
 * frame. Work that finishes later is awaited with waitFor or by idling the main looper, and
 * started activities are read from the shadows. The audio tests register clip data with
 * ShadowMediaPlayer and collect every player it creates, so a second tap can be shown to have made
 * a new player.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import android.graphics.Color
import android.net.Uri
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import unnamed.PinSuccessEvent
import unnamed.StorageConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.WidgetIds
import unnamed.WidgetInfo
import unnamed.WidgetListCallback
import unnamed.WidgetPresenter2
import unnamed.WidgetRendererFactory
import android.os.Looper
import java.time.Duration
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioSettingView

/** The widget part's jobs from where a user starts them: the catalog tab, the editor's preview, My widgets, pinning and filling a placed widget, the providers drawing their rows and the status refresh. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    @get:Rule
    val backend = BackendRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in rows before each test; the tests read its maps to check what the program saved.
     */
    private lateinit var db: MemoryWidgetDatabase

    /**
     * Fragments need an AppCompatActivity's supportFragmentManager, and the frame's id gives them
     * a container to be added to.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.flContainer })
        }
    }

    @Before
    fun rows() {
        // A new database for each test, so ids restart at 1 and no rows carry over.
        db = MemoryWidgetDatabase.install()
        // no widget is placed yet: the ids of an earlier test's widgets come again
        for (name in listOf("widgetHandlers", "widgetObservers")) {
            (NewAppWidgetManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    private fun host(fragment: Fragment): Host =
        Robolectric.buildActivity(Host::class.java).setup().get().also {
            // commitNow adds the fragment at once, so its view exists by the time host returns.
            it.supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commitNow()
        }

    /** A saved memorial-day widget; its text colour tells one row from another. */
    private fun memorial(color: Int, category: String = "22") = WidgetInfo(code = WidgetType.Memorial_Love_22.code, name = "Love", categoryName = category).apply {
        setConfigObject(MemorialDayConfig(textColor = ColorBean.fromColor(color)))
    }

    private fun RecyclerView.holder(position: Int): BaseViewHolder {
        // Waits until the RecyclerView has bound a holder at that position.
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position) as BaseViewHolder
    }

    @Test
    fun catalogTabShowsTheCategoriesWithHotVipAndAdLabels() {
        val tab = WidgetFragment()
        val activity = host(tab)
        var page: WidgetCategoryFragment? = null
        // Waits for a category page whose view has been created.
        waitFor {
            page = tab.childFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>().firstOrNull { it.view != null }
            page != null
        }
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tbCategory)
        assertEquals(listOf("Hot", "Clocks"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        })
        val list = page!!.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        val adapter = list.adapter as WidgetCategoryListAdapter
        assertEquals(listOf("Memorial_Love_22", "Memorial_Birthday_42", "XPanel_Apple_Color_42", "Airpods_Pro", "ad"), adapter.data.map { it.widgetCode })
        // True when the view with that id is visible in the holder bound at that position.
        fun shown(position: Int, id: Int) = list.holder(position).getView<View>(id).visibility == View.VISIBLE
        // free and hot; VIP; unlocked by an ad
        assertEquals(listOf(true, false, false), listOf(R.id.ivLeftTag, R.id.ivRightVipTag, R.id.ivRightAdvertiseTag).map { shown(0, it) })
        assertEquals(listOf(false, true, false), listOf(R.id.ivLeftTag, R.id.ivRightVipTag, R.id.ivRightAdvertiseTag).map { shown(1, it) })
        assertEquals(listOf(false, false, true), listOf(R.id.ivLeftTag, R.id.ivRightVipTag, R.id.ivRightAdvertiseTag).map { shown(2, it) })
        // the native ad cell
        assertNotNull(adapter.onCreateViewHolder(list, adapter.getItemViewType(4)).getViewOrNull<FrameLayout>(com.norvomex.qtbz.R.id.flAd))

        // a tap on a widget opens its detail screen
        list.holder(0).itemView.performClick()
        // The tap starts the detail screen from the host activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetDetailAct::class.java.name, started.component!!.className)
    }

    /** The editor's choices reach the preview and the config it saves. */
    @Test
    fun thePreviewFollowsTheEditorsChoices() {
        val bean = com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean(widgetCode = WidgetType.Memorial_Love_22.code, widgetCategory = "22")
        // The renderer is made from the bean's converted row; createView and then onAttach are
        // called before any setter.
        val preview = WidgetRendererFactory.create(bean.toMyAppWidgetPo())!!
        preview.createView(app, FrameLayout(app))
        preview.onAttach(app)

        preview.setColor(ColorBean.fromColor(Color.GREEN))
        assertEquals(Color.GREEN, preview.getView().findViewById<TextView>(R.id.tvDayNumber).currentTextColor)
        // setRowCount(40) is read back as the saved config's alpha of 40.
        preview.setRowCount(40)
        // getData returns the config row that the editor would save.
        val saved = preview.getData().fromConfig(MemorialDayConfig::class.java)!!
        assertEquals(Color.GREEN, saved.textColor.color)
        assertEquals(40, saved.alpha)
    }

    /** Saving passes the unlock gate: a free widget is saved as a row at once; a VIP one opens the VIP page for a user without VIP. */
    @Test
    fun savingPassesTheUnlockGate() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val told = ArrayList<Int>()
        val saved = ArrayList<WidgetInfo>()
        val presenter = WidgetPresenter2().apply {
            registerWidgetListCallback(object : WidgetListCallback {
                override fun onNotify(targetType: Int) { told += targetType }
                override fun onWidgetChanged(info: WidgetInfo, position: Int) { saved += info }
                override fun onWidgetsLoaded(list: List<com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean>) = Unit
                override fun onWidgetLoaded(data: WidgetInfo) = Unit
                override fun onError(code: Int) = Unit
            })
        }
        // A free widget is passed straight on: onNotify(0) is called at once.
        presenter.onWidgetSelected(activity, memorial(Color.RED), targetType = 0)
        assertEquals(listOf(0), told)
        presenter.insertWidgetAsync(memorial(Color.RED), 0)
        waitFor { saved.isNotEmpty() }
        // The memory database holds exactly the row that was handed to onWidgetChanged.
        assertEquals(listOf(saved.single().id), db.infos.keys.toList())

        // With vipStatus 1 and no VIP, onNotify is not called again, and a screen whose class name
        // contains Vip is started.
        presenter.onWidgetSelected(activity, memorial(Color.RED).apply { vipStatus = 1 }, targetType = 0)
        assertEquals(listOf(0), told)
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.contains("Vip"))
    }

    /** A widget unlocked by an ad (vip status 0): the support-author dialog's ad shows, and the page is told on the reward, not on show. */
    @Test
    fun aWidgetUnlockedByAnAdIsToldOnTheRewardNotOnShow() {
        mainApplicationOverTestApp()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val told = ArrayList<Int>()
        val presenter = WidgetPresenter2().apply {
            registerWidgetListCallback(object : WidgetListCallback {
                override fun onNotify(targetType: Int) { told += targetType }
                override fun onWidgetChanged(info: WidgetInfo, position: Int) = Unit
                override fun onWidgetsLoaded(list: List<com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean>) = Unit
                override fun onWidgetLoaded(data: WidgetInfo) = Unit
                override fun onError(code: Int) = Unit
            })
        }
        // vipStatus 0 shows the support-author dialog, whose llPlayAd view starts the ad.
        presenter.onWidgetSelected(activity, memorial(Color.RED).apply { vipStatus = 0 }, targetType = 0)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.llPlayAd)?.performClick()
        // Waits until the latest dialog's content contains a Button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.content)?.let { findButton(it) } != null }
        // Showing the ad has not told the page anything yet.
        assertEquals(emptyList<Int>(), told)
        findButton(ShadowDialog.getLatestDialog().findViewById(android.R.id.content))!!.performClick()
        // Idling the main looper runs whatever the button posted before the last check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(0), told)
    }

    /**
     * Finds the first Button in a depth-first walk that visits children in order; returns null
     * when the tree has none.
     */
    private fun findButton(view: View): android.widget.Button? = when (view) {
        is android.widget.Button -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it)) }
        else -> null
    }

    /** My widgets: a size tab lists the widgets saved in that size; one is deleted after its confirmation. */
    @Test
    fun aSavedWidgetIsListedInMyWidgetsAndDeletedThere() {
        // Inserted with id 0, these rows get ids 1, 2 and 3; only row 2 is in category 42.
        db.configDao().insert(memorial(Color.RED))
        db.configDao().insert(memorial(Color.BLUE, category = "42"))
        db.configDao().insert(memorial(Color.GREEN))
        val mine = MyWidgetFragment().apply { setPageKey("22") }
        host(mine)
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        val adapter = list.adapter as com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
        waitFor { adapter.data.isNotEmpty() }
        // Entries with an empty code are left out, which leaves rows 1 and 3 of category 22.
        assertEquals(listOf(1, 3), adapter.data.filter { it.code.isNotEmpty() }.map { it.id })

        list.holder(0).getView<View>(R.id.ivDelete).performClick()
        // tvFirst confirms the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvFirst).performClick()
        waitFor { adapter.data.none { it.id == 1 } }
        assertEquals(listOf(3), adapter.data.filter { it.code.isNotEmpty() }.map { it.id })
        // Row 1 is gone from the database too, while row 2, of the other size, was never listed.
        assertEquals(setOf(2, 3), db.infos.keys)
    }

    /** Pinning asks the launcher (through the running app); its answer reaches PinAppWidgetReceiver, which stores the link. */
    @Test
    fun aPinnedWidgetIsLinkedWhenTheLauncherAnswers() {
        // the pin request goes through the running app, as MainApplication.onCreate leaves it (its start is not this test's)
        mainApplicationOverTestApp()
        // Reads the row back by the id that insert returned, so info carries its assigned id.
        val info = db.configDao().findById(db.configDao().insert(memorial(Color.RED)).toInt())!!
        val manager = AppWidgetManager.getInstance(app)
        // Without this, the shadow manager reports that pinning is unsupported.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        val events = ArrayList<PinSuccessEvent>()
        // EventBus finds the @Subscribe method on this object when the object is registered.
        val listener = object {
            @Subscribe
            fun on(event: PinSuccessEvent) { events += event }
        }
        EventBus.getDefault().register(listener)
        try {
            assertTrue(NewAppWidgetManager.requestPinWidget(app, info))
            // Runs the work queued on the main looper, so the answer is handled before the try
            // block ends.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        } finally {
            EventBus.getDefault().unregister(listener)
            // Clears the static MainApplication.instance even when a call above throws, so later
            // tests do not see this test's app.
            MainApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        assertEquals(1, events.size)
        // Exactly one link is stored, and it points at the pinned row.
        assertEquals(info.id, db.widgetDao().queryAll().single().infoId)
    }

    @Test
    fun aPlacedWidgetIsFilledFromMyWidgetsAndDrawsItsRow() {
        val manager = AppWidgetManager.getInstance(app)
        // A placed 2x2 widget with no linked row shows the default layout.
        val appWidgetId = shadowOf(manager).createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        // the empty placeholder opens the chooser
        shadowOf(manager).getViewFor(appWidgetId).findViewById<View>(com.norvomex.qtbz.R.id.rootView).performClick()
        assertEquals(AppWidgetSelectAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        db.configDao().insert(memorial(Color.RED))
        // the chooser's list of saved 2x2 widgets, in its edit mode for this widget
        val chooser = MyWidgetFragment().apply { setPageKey("22"); setWidgetId(appWidgetId); enterEditMode() }
        // The chooser is page 22 in edit mode for this appWidgetId, so a tap on a row links that
        // row to the widget.
        host(chooser)
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        list.holder(0).itemView.performClick()
        // The only row has id 1, so the link points at it.
        assertEquals(1, db.widgetDao().queryByAppWidgetId(appWidgetId)!!.infoId)

        // the provider draws the saved widget's picture, and a tap on it opens its editor
        waitFor { (shadowOf(manager).getViewFor(appWidgetId).findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.drawable as? BitmapDrawable) != null }
        val drawn = shadowOf(manager).getViewFor(appWidgetId)
        assertNotNull((drawn.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg).drawable as BitmapDrawable).bitmap)
        // A tap on the filled widget opens the editor, unlike a tap on the placeholder.
        drawn.findViewById<View>(com.norvomex.qtbz.R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

    }

    /** The fat shark panel lights its brightness icon while the screen has brightness. Its provider colours the texts with
     *  hidden colours (Color.parseColor("")) next, so the panel is filled here as the provider fills it. */
    @Test
    fun theFatSharkPanelLightsItsBrightnessIconWhileTheScreenIsLit() {
        // The panel is inflated on its own, with no provider or widget id.
        val panel = android.view.LayoutInflater.from(app).inflate(com.norvomex.qtbz.R.layout.view_widget_xpanel_fat_shark_42_1, null)
        val info = WidgetInfo(code = WidgetType.XPanel_Fat_Shark_42.code)
        // Updates the panel for a brightness level and returns the resource id that its brightness
        // drawable was created from.
        val icon = { level: Int ->
            XPanelFatSharkLogic().updateBrightness(panel, info, StorageConfig(level = level))
            shadowOf(panel.findViewById<ImageView>(R.id.ivBrightness).drawable).createdFromResId
        }
        // Brightness level 60 gives the lit icon, and level 0 gives the unlit one.
        assertEquals(R.mipmap.img_widget_xpanel_fat_shark_light_open, icon(60))
        assertEquals(R.mipmap.img_widget_xpanel_fat_shark_light, icon(0))
    }

    /** Places a desktop audio widget whose clip is [clip] and hands back a tap on it; each player made joins [players]. */
    private fun placeAudioWidget(clip: String, media: ShadowMediaPlayer.MediaInfo, players: MutableList<ShadowMediaPlayer>): () -> Unit {
        // ShadowMediaPlayer plays only data sources registered with media info; this entry sets
        // the clip's duration and behaviour.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip)), media)
        // Each new MediaPlayer's shadow is collected, in the order of creation.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val manager = AppWidgetManager.getInstance(app)
        val appWidgetId = shadowOf(manager).createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        // Uses the default audio config for the code, with its voice file pointed at the clip.
        val info = WidgetInfo(code = WidgetType.Creativity_DesktopAudio_22.code, categoryName = "22").apply {
            setConfigObject(DesktopAudioConfig.fromCode(code).also { it.desktopAudio.voice.localVoicePath = clip })
        }
        // Links the placed widget to the saved row, then waits for the provider to draw it.
        db.widgetDao().insert(WidgetIds(appWidgetId, db.configDao().insert(info).toInt(), 0))
        waitFor { shadowOf(manager).getViewFor(appWidgetId).findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)?.drawable != null }
        // The views are fetched again at each tap, because the provider may replace them after
        // drawing.
        return { shadowOf(manager).getViewFor(appWidgetId).findViewById<View>(com.norvomex.qtbz.R.id.rootView).performClick() }
    }

    /** The desktop audio widget: a tap on the placed widget plays its clip. */
    @Test
    fun aTapOnThePlacedAudioWidgetPlaysItsClip() {
        val players = ArrayList<ShadowMediaPlayer>()
        // MediaInfo(2000, 0) describes a 2-second clip with no preparation delay.
        val tap = placeAudioWidget("/sdcard/hello.mp3", ShadowMediaPlayer.MediaInfo(2000, 0), players)
        tap()
        waitFor { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        // One tap makes exactly one player, and that player is playing.
        assertEquals(listOf(ShadowMediaPlayer.State.STARTED), players.map { it.state })
    }

    @Test
    fun aClipThatBreaksOffPlaysAgainOnTheNextTap() {
        val players = ArrayList<ShadowMediaPlayer>()
        // The clip errs 500 ms in, with what 1 and extra 0.
        val tap = placeAudioWidget("/sdcard/broken.mp3", ShadowMediaPlayer.MediaInfo(2000, 0).apply { scheduleErrorAtOffset(500, 1, 0) }, players)
        tap()
        waitFor { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the player errs and goes idle
        tap()
        // The second tap makes a new player rather than reusing the one that erred.
        waitFor { players.size == 2 && players[1].state == ShadowMediaPlayer.State.STARTED }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test
    fun theAudioWidgetsNoTextColourChoiceGivesTheTextBackItsOwnColour() {
        val info = WidgetInfo(code = WidgetType.Creativity_DesktopAudio_22.code, categoryName = "22")
        // The colour is red but marked disable, so the text keeps its own white.
        info.setConfigObject(DesktopAudioConfig.fromCode(info.code).also { it.textColor = ColorBean(Color.RED, disable = true) })
        val preview = WidgetRendererFactory.create(info)!!
        preview.createView(app, FrameLayout(app))
        preview.onAttach(app)
        assertEquals(Color.WHITE, preview.getView().findViewById<TextView>(R.id.tvComponentText).currentTextColor)
    }

    /** The memorial countdown: a monthly day already past counts to next month's, a yearly one that is today counts 0. */
    @Test
    fun memorialCountdownCountsToTheNextOccurrence() {
        // Renders a Memorial_Love_22 preview with the given cycle and date, and returns the day
        // count it shows.
        fun daysShown(cycle: Int, time: Long): String {
            val info = WidgetInfo(code = WidgetType.Memorial_Love_22.code, categoryName = "22")
            info.setConfigObject(MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycleTime = cycle, time = time)))
            val preview = WidgetRendererFactory.create(info)!!
            preview.createView(app, FrameLayout(app))
            preview.onAttach(app)
            return preview.getView().findViewById<TextView>(R.id.tvDayNumber).text.toString()
        }
        fun midnight(c: Calendar) = c.apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val next = midnight((yesterday.clone() as Calendar).apply { add(Calendar.MONTH, 1) })
        // Counts whole days from today's midnight to the next month's day. If today is 10 March,
        // yesterday is 9 March, the next date is 9 April at midnight, and the count is 30.
        val expected = (next.timeInMillis - midnight(Calendar.getInstance()).timeInMillis) / (24 * 3600 * 1000)
        // Cycle 2 repeats monthly, and yesterday's day has already passed this month.
        assertEquals(expected.toString(), daysShown(2, yesterday.timeInMillis))
        // Cycle 1 repeats yearly; a date one year ago falls on today, so 0 days remain.
        assertEquals("0", daysShown(1, Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis))
    }

    @Test
    fun theEditorsVoicePlaysAgainAfterItHasPlayedToItsEnd() {
        val clip = "/sdcard/voice.mp3"
        // A half-second voice clip, registered so that the player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip)), ShadowMediaPlayer.MediaInfo(500, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val view = DesktopAudioSettingView(Robolectric.buildActivity(Host::class.java).setup().get())
        // Binds the editor to a local voice file at the clip's path.
        view.update(EditConfig.DesktopAudioSetting(DesktopAudioBean(voiceId = "1", localVoicePath = clip), DesktopAudioAvatarBean(itemType = 1), "", ""))
        val play = view.findViewById<View>(R.id.ivAudioPlay)
        play.performClick()
        waitFor { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the voice plays to its end
        play.performClick()
        // The replay makes a second player, and that player starts.
        waitFor { players.size == 2 && players[1].state == ShadowMediaPlayer.State.STARTED }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }
}
