package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendRule
import server.waitFor

/** The magic screen's categories from the backend stand-in become its tabs and pages; a reload replaces them. */
@RunWith(RobolectricTestRunner::class)
class BaseTabActivityTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun categoriesBecomeTabsAndPagesAndAReloadReplacesThem() {
        mainApplicationOverTestApp() // the pages' adapters find their cache folder through the running app
        // never laid out: the pages' cells take hidden colours that Color.parseColor refuses
        val screen = Robolectric.buildActivity(MagicActivity::class.java).create().start().resume().get()
        val tabs = screen.findViewById<TabLayout>(R.id.baseTabOptions)!!
        waitFor { tabs.tabCount > 0 }
        val names = listOf("Nature", "City", "Animals", "Picks", "Marbles")
        assertEquals(names, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })

        val noNetwork = screen.findViewById<View>(R.id.baseTabNoNetRoot)!!
        screen.showNoNetwork()
        noNetwork.performClick()
        waitFor { noNetwork.visibility == View.GONE }
        assertEquals(names.size, tabs.tabCount)
        assertEquals(names.size, screen.pagerAdapter.itemCount)
    }
}
