package com.norvomex.qtbz.nature

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.norvomex.qtbz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRule
import server.waitFor
import unnamed.NatureServiceHolder

/** The helper tabs behind the ARouter route /app/NatureTabHelper (registered as the app starts ARouter), as nature mode's tab host asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class QTTabsTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun clear() = SPUtils.getInstance().clear()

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
}
