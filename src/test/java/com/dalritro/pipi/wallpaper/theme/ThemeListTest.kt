/*
 * Tests ThemeItemFragment and ThemeListAdapter. The first test hosts the fragment with a tab and
 * waits for the adapter to fill from BackendRule. It then lays the list out by hand so view
 * holders exist, and checks each row's VIP badge and the intent a click starts. The second test
 * stops the backend and clears the ad state and a preferences store. It then binds two ad rows in
 * a standalone adapter and waits on AdPositions.ensure before checking which themes remain.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor
import unnamed.ViewLifecycleTracker
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import org.robolectric.RuntimeEnvironment
import unnamed.AdPositions

/** The themes tab's page: its grid from the backend stand-in, the VIP badge, the one-time guide, opening a theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeListTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aTabListsItsThemesShowsTheGuideOnceAndOpensATheme() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ThemeItemFragment().apply { currentTab = ThemeTabBean("1", "Popular") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
        val adapter = list.adapter as ThemeListAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("Calm blue", "Night city"), adapter.data.map { it.themeTitle })
        // After the first load the hint flag is already off, so a later load would not show the
        // guide again.
        assertFalse(ViewLifecycleTracker.shouldShowListHint())

        // A RecyclerView creates view holders only during layout; without this measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val badge = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.vipLogo).visibility }
        // Row 0, "Calm blue", has no VIP badge, while row 1, "Night city", shows it.
        assertEquals(View.GONE, badge(0))
        assertEquals(View.VISIBLE, badge(1))

        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, next.component!!.className)
        // The clicked theme's id is carried as the string "2", read back with getStringExtra.
        assertEquals("2", next.getStringExtra(ThemeDetailAct.getThemeIdKey()))
    }

    @Test
    fun twoAdRowsThatFailLeaveTheListAndTakeNoThemeWithThem() {
        // AdPositions and the "_store" preferences outlive a single test, so they are reset first
        // to keep earlier state from deciding which ads load.
        AdPositions.reset()
        SPUtils.getInstance(RuntimeEnvironment.getApplication().packageName + "_store").clear()
        backend.server.stop() // no ad configuration can be fetched: both ads fail
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ThemeListAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // Themes A and B sit at positions 0 and 2, and ad rows of itemType 1 and 2 at positions 1
        // and 3; only A and B should remain.
        adapter.setList(listOf(ThemeBean(themeTitle = "A"), ThemeBean().apply { itemType = 1 }, ThemeBean(themeTitle = "B"), ThemeBean().apply { itemType = 2 }))
        // Only the ad rows at 1 and 3 are bound, which is what starts their ad requests.
        listOf(1, 3).forEach { adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(it)), it) }
        var answered = false
        AdPositions.ensure { answered = true } // runs after the rows' ad requests have had their answers
        waitFor { answered }
        // Idling lets any main-thread work from the ad answers finish before the data is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("A", "B"), adapter.data.map { it.themeTitle })
    }
}
