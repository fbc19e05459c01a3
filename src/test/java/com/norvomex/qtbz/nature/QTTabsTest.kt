package com.norvomex.qtbz.nature

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.norvomex.qtbz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRule
import server.waitFor
import unnamed.NatureServiceHolder
import unnamed.VideoDetailController

/** The helper tabs behind the ARouter route /app/NatureTabHelper (registered as the app starts ARouter), as nature mode's tab host asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class QTTabsTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun end() = ChargeManager.destroy() // its battery receiver outlives each test's MainApplication

    @Test
    fun theRouteGivesTheFourTabsAndTheirPagesWork() {
        val tabs = NatureServiceHolder.getTabHelper()!!.getTabs()
        assertEquals(
            listOf(QTHomeFragment::class, QTHomeFragment::class, QTWidgetFragment::class, QTMineFragment::class),
            tabs.map { it.fragment!!::class }
        )
        assertEquals(listOf(0, 1), tabs.take(2).map { (it.fragment as QTHomeFragment).selectedTab })
        assertEquals(listOf(R.mipmap.qo8y5v, R.mipmap.qo8yoc, R.mipmap.qo8yke, R.mipmap.qo8y_w), tabs.map { it.selectedIcon })

        // the home tab lists the backend's first category
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs[0].fragment!!).commitNow()
        val pager = host.findViewById<ViewPager2>(R.id.vpHome)
        waitFor { host.findViewById<RecyclerView>(R.id.listHomeTab)?.adapter?.itemCount ?: 0 > 0 }
        assertTrue(pager.adapter!!.itemCount > 1)
        assertTrue(host.findViewById<RecyclerView>(R.id.listHomeTab).adapter!!.itemCount > 0)

        // the widget tab opens My widgets, the mine tab the settings
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, tabs[2].fragment!!).commitNow()
        host.findViewById<TextView>(R.id.tvMyWidget).performClick()
        assertEquals(MyAppWidgetAct::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, tabs[3].fragment!!).commitNow()
        host.findViewById<android.view.View>(R.id.imgSet).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** The nature detail's video page, from the adapter the route /app/NatureDetailAdapterHelper hands on. */
    @Test
    fun theDetailRouteGivesTheNatureVideoPageWhichRecordsACollect() {
        val helper = ARouter.getInstance().build("/app/NatureDetailAdapterHelper").navigation() as INatureDetailAdapterHelper
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val controller = VideoDetailController()
        val adapter = helper.getDynamicAdapter(host, "nature", controller)
        assertTrue(adapter is QTDetail4DynamicAdapter)
        val bean = WallPaperBean().apply {
            id = 3; wallpaperName = "Lake at dawn"; collectNum = 3
            wallpaperImg = "asset://wallpaper/3.png"; videoUrl = "asset://wallpaper/3.mp4"
        }
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        host.setContentView(list)
        adapter.setList(listOf(bean))
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val page = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Lake at dawn", page.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals(bean, controller.holderMap[0]!!.bean)

        // a tap on the page hides its panel; the collect is recorded by the backend
        page.performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.clFloat).visibility)
        page.findViewById<View>(R.id.ivCollect).performClick()
        waitFor { bean.collectStatus }
        assertEquals(4, bean.collectNum)
    }

    /** The flavour paywall behind the route /nature/VipActivity (VipRouter's ARouter branch): its order stays unpaid. */
    @Test
    fun theVipRouteOpensTheFlavourPaywallWhoseOrderStaysUnpaid() {
        // the product list binds with hidden colours (Color.parseColor("")): the page opens without products, and the
        // product goes to the order its pay button makes (purchase)
        backend.server.stop()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // green channel: ARouter's own interceptor service comes from its dex scan, which this JVM host cannot run
        ARouter.getInstance().build("/nature/VipActivity").greenChannel().navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(QTGrantVipAct::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(QTGrantVipAct::class.java, intent).setup().get()
        backend.before()
        page.findViewById<View>(R.id.imgPayWx).performClick()
        val product = VipProductBean().apply { showGoodsId = "vip-month"; showGoodsName = "VIP month"; commodityProperty = "1" }
        QTGrantVipAct::class.java.getDeclaredMethod("purchase", VipProductBean::class.java)
            .apply { isAccessible = true }.invoke(page, product)
        val retry = { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.tvRetry) }
        waitFor { retry() != null }
        assertNotNull(retry())
        assertFalse(AppManager.hasAnyPaidAccess())
        assertFalse(page.isFinishing)
    }

    /** A category page whose first page comes back empty keeps one empty-state header over refreshes, and none once wallpapers arrive. */
    @Test
    fun anEmptyFirstPageRefreshedKeepsOneEmptyHeaderAndDropsItForWallpapers() {
        val page = QTHomeItemFragment().withCategory(CategoryBean().apply { id = 1; name = "Nature" })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.getAdapter().data.isNotEmpty() }
        // a pull to refresh asks for the first page again; the presenter answers here
        val refresh = { list: ArrayList<WallPaperBean> -> page.pageIndex = 1; page.performHomeTabListData(list); page.getAdapter().headerLayout?.childCount ?: 0 }
        refresh(arrayListOf())
        assertEquals(1, refresh(arrayListOf()))
        assertEquals(0, refresh(arrayListOf(WallPaperBean().apply { id = 3; wallpaperName = "Lake at dawn" })))
    }

    // the two nature cases are not laid out: the nature list cells bind with hidden colours (Color.parseColor(""))
    /** Nature mode's home tab: categories loaded again give one page each, not the old pages plus new ones. */
    @Test
    fun natureHomeReloadedCategoriesGiveOnePageEach() {
        val home = NatureHomeFragment()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        waitFor { home.adapter.itemCount > 0 }
        home.onCategoriesLoaded(arrayListOf(CategoryBean().apply { id = 2; name = "City" }))
        assertEquals(1, home.adapter.itemCount)
    }

    /** A nature home page left and shown again keeps its list: the tab's return appends no page again. */
    @Test
    fun natureHomePageShownAgainKeepsItsList() {
        val page = NatureHomeItemFragment().withCategory(CategoryBean().apply { id = 1; name = "Nature" }).apply { pageSize = 5 }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.adapter.data.isNotEmpty() }
        val shown = page.adapter.data.size
        host.pause().resume()
        waitFor { page.adapter.data.size > shown }
        assertEquals(shown, page.adapter.data.size)
    }
}
