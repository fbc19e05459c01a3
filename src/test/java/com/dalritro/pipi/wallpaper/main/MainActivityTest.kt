/*
 * Checks the tab list NatureTabsProvider builds from the main-tab config held in AppManager, and
 * how the provider picks the selected tab. The config is set before buildTabs and reset to null
 * after each test, so no later test sees it.
 */
package com.dalritro.pipi.wallpaper.main

import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.NatureTabsProvider

/**
 * The main screen's tabs (MainActivity builds them with NatureTabsProvider.buildTabs()) as the launcher's main-tab
 * config decides. Opening MainActivity itself stops on hidden strings here (README, "Where the start stops").
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun clear() = AppManager.setMainTab(null)

    @Test
    fun normalModeBuildsTheFiveTabsInOrder() {
        // naturalStatus false is the normal mode, which yields all five tabs.
        AppManager.setMainTab(MainTabBean().apply { naturalStatus = false })
        val tabs = NatureTabsProvider.buildTabs()
        assertEquals(
            listOf(MainFragment::class, InteractFragment::class, WidgetFragment::class, ThemeFragment::class, MineFragment::class),
            tabs.map { it.fragment!!::class }
        )
        assertEquals(0, NatureTabsProvider.findSelectedTabIndex(tabs))
        // A stored fragment name moves the index to that fragment's tab, 3 for ThemeFragment; the
        // next lookup gives 0 again, so one findSelectedTabIndex call uses the stored name up.
        NatureTabsProvider.setSelectedFragmentName(ThemeFragment::class.java.name)
        assertEquals(3, NatureTabsProvider.findSelectedTabIndex(tabs))
        assertEquals(0, NatureTabsProvider.findSelectedTabIndex(tabs))
    }
}
