package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseTabActivityTest {

    class Page : BaseFragment()

    // The tab screens of the app need other parts to compile; this one shows the base with its own layout
    class TabScreen : BaseTabActivity() {
        val defaults = mutableListOf<String?>()
        override fun getLayoutId() = R.layout.activity_base_tab
        override fun createDefaultFragment(category: CategoryBean): BaseFragment = Page().also { defaults += category.name }
        override fun createFragment(category: CategoryBean): BaseFragment = Page()
    }

    private fun categories(vararg names: String) = arrayListOf(*names.map { n ->
        CategoryBean().apply { name = n; defaultShow = n == "b" }
    }.toTypedArray())

    @Test
    fun categoriesBecomeTabsAndPagesAndALaterLoadReplacesThem() {
        val screen = Robolectric.buildActivity(TabScreen::class.java).setup().get()
        screen.showNoNetwork()
        screen.updateCategories(categories("a", "b", "c"))
        ShadowLooper.idleMainLooper()
        val tabs = screen.findViewById<TabLayout>(R.id.baseTabOptions)!!
        assertEquals(3, tabs.tabCount)
        assertEquals("b", tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
        assertEquals(listOf<String?>("b"), screen.defaults)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.baseTabNoNetRoot)!!.visibility)

        screen.updateCategories(categories("a", "b"))
        ShadowLooper.idleMainLooper()
        assertEquals(2, tabs.tabCount)
        assertEquals(2, screen.pagerAdapter.itemCount)
    }
}
