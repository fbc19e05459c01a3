/*
 * Runs CpWallpaperActivity against the backend rule, waits for its category pages, then checks one
 * page fragment's data, grid spans and item click. The second test builds a HomeCategoryPop
 * directly, gives it two categories and checks the select callback and that a tap closes the pop.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.HomeCategoryPop
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor
import unnamed.OnSelectListener

/** The couple lists: a page per category from the backend, the default category's first wallpaper as a full-width promo cell. */
@RunWith(RobolectricTestRunner::class)
class CpWallpaperTest {
    /**
     * The rule serves the category and wallpaper requests that the activity and its pages make.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun cpListsShowACategoryPageWithItsPromoCellAndOpenTheDetail() {
        val activity = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        // Categories arrive asynchronously, so the adapter is polled until it is filled.
        waitFor { activity.pagerAdapter.itemCount > 0 }
        // The backend supplies five categories; the pager's pages and the tab strip must both
        // match that count.
        assertEquals(5, activity.pagerAdapter.itemCount)
        assertEquals(5, activity.findViewById<MinAbleTabLayout>(R.id.tbHome).tabCount)
        activity.findViewById<View>(R.id.imgHomeMore).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<CategoryPopLayout>(R.id.categoryPopLayout).visibility)

        // The pager keeps fragments for pages that are off screen too. Filtering by name and a
        // non-null view picks the "Nature" page only after its view exists, and it is looked up
        // again on each call because it may appear later.
        fun page() = activity.supportFragmentManager.fragments.filterIsInstance<WallpaperList4CpFragment>()
            .firstOrNull { it.category?.name == "Nature" && it.view != null }
        waitFor { (page()?.adapter?.data?.size ?: 0) > 0 }
        val list = page()!!
        // Type 7 marks the promo cell; it must be first and appear nowhere else.
        assertEquals(7, list.adapter.data[0].type)
        assertTrue(list.adapter.data.drop(1).none { it.type == 7 })
        val grid = list.requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
        // In the two-column grid the promo cell at position 0 spans 2, which is full width, and
        // ordinary cells span 1.
        assertEquals(2, grid.spanSizeLookup.getSpanSize(0))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))

        // The click listener is called directly with a fresh view, since the page's items are
        // never laid out. Position 0, the promo cell, must open DetailActivity.
        list.adapter.getOnItemClickListener()!!.onItemClick(list.adapter, View(activity), 0)
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeCategoryPopListsTheCategoriesAndHandsOnTheChosenOne() {
        val activity = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        var chosen = -1
        val pop = HomeCategoryPop(activity).withSelectListener(object : OnSelectListener {
            override fun onSelect(index: Int) { chosen = index }
        })
        pop.setTabs(arrayListOf(CategoryBean().apply { name = "A" }, CategoryBean().apply { name = "B" }))
        // Position 1 ("B") is preselected so that the tap on index 0 proves the callback reports
        // the tapped item.
        pop.selectPosition(1).show()
        val grid = pop.findViewById<RecyclerView>(R.id.listHomeCategoryPop)
        assertEquals(2, grid.adapter!!.itemCount)
        // Measuring and laying out the list makes it create the view holders that the lookup below
        // needs.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.norvomex.qtbz.R.id.tvHomeCategoryListItem).performClick()
        assertEquals(0, chosen)
        // Choosing an item closes the pop as well as reporting the index.
        assertFalse(pop.isShow)
    }
}
