/*
 * Shows nature wallpaper categories as tabs, one NatureLandingItemFragment page each, under a
 * header with a title and a VIP icon. loadData asks a lazily built HomePresenter for categories.
 * They return through onCategoriesLoaded and go to the base tab class, which then calls back here
 * for page fragments and tab views. View lookups go through a cache that onDestroyView empties.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import unnamed.CategoryListener
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.VipRouter

class NatureLandingWallpaperFragment : BaseTabFragment(), CategoryListener {
    /**
     * The presenter is built on first use, normally from loadData, and receives this fragment as
     * its CategoryListener.
     */
    private val presenterLazy = lazy { HomePresenter(this) }
    private val homePresenter: HomePresenter by presenterLazy

    override fun getLayoutId() = R.layout.fragment_landing_layout_nature

    override fun initViews() {
        super.initViews()
        (findCachedViewById(R.id.tabNatureTitle) as TextView).text = StringDecoder.decode("")
        (findCachedViewById(R.id.tabNatureVip) as ImageView).run {
            // The VIP entry is hidden once AppManager.isAutoPayReady() reports true, and shown
            // otherwise.
            visibility = if (AppManager.isAutoPayReady()) View.GONE else View.VISIBLE
            setOnClickListener {
                // Opens the VIP page through VipRouter's Context extension, tagging the request
                // with a source page, then records a tracking event.
                with(VipRouter) { requireContext().openVipPage(EventHelper().apply { fromPage = StringDecoder.decode("") }) }
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            }
        }
    }

    override fun loadData() {
        homePresenter.loadCategories(4)
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun createEmptyFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        submitCategories(categories)
        // Checks the list held after submitCategories rather than the argument. For example, three
        // categories hide only the more-options icon, while a single category also meets the next
        // check and hides the tab strip too.
        if (this.categories.size <= 4) {
            (findCachedViewById(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
        if (this.categories.size == 1) {
            (findCachedViewById(R.id.baseTabOptions) as MinAbleTabLayout).visibility = View.GONE
            (findCachedViewById(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun onTabSelectedAt(tab: TabLayout.Tab, position: Int) {
        // Builds a custom tab view only for indexes inside the loaded categories, and tags it with
        // its position.
        if (position < categories.size) {
            val tabItem = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null)
            val category: CategoryBean = categories[position]
            val name = category.name
            val nameTv = tabItem.findViewById<TextView>(R.id.tvTabItem)
            nameTv.text = name
            tabItem.tag = position
            tab.customView = tabItem
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        // Shows the indicator image and switches the label to the selected colour; a tab with no
        // custom view is left unchanged.
        tab.customView?.run {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.run {
            // INVISIBLE rather than GONE keeps the indicator's space, so tab widths do not shift
            // between selected and unselected.
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    override fun onPageSelected(position: Int) {
        showNoNetView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a later view from being served views of the destroyed one.
        clearViewCache()
    }

    /**
     * Maps view ids to views found under the current root; only findCachedViewById fills it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up under the fragment's root once and keeps it until the view is destroyed.
    private fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing root view returns null without caching anything, so the lookup is tried
            // again on the next call.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

}
