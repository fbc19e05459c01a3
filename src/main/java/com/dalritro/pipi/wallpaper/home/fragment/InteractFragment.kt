/*
 * Hosts a tabbed pager of wallpaper categories, with a tab for each category whose wallpaperType
 * has a page class. loadData asks HomePresenter for categories, with this fragment passed in as
 * its listener. onCategoriesLoaded then keeps the supported categories and builds one page per
 * kept category. It hands the pages to the pager adapter and attaches the TabLayoutMediator, which
 * draws a custom tab view for each position. Tab selection restyles the tabs, refreshes the
 * visible page through refreshCurrentFragment and reports the selection. The add button opens a
 * make-wallpaper dialog, and the search bar opens SearchActivity.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment

import unnamed.CategoryListener
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), CategoryListener {
    /**
     * Holds only the categories that got a page. Tab positions index into this list, so the
     * mediator and reportTabSelected both read it.
     */
    private val categories = ArrayList<CategoryBean>()
    private val presenter = HomePresenter(this)
    /**
     * Pages for the pager. Each accepted category appends its page here in the same step that
     * appends it to categories.
     */
    private val fragments = ArrayList<Fragment>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun initView() {
        super.initView()
        // Created here because initViews assigns it to the ViewPager2. As a lateinit field,
        // reading it before this runs throws.
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            // Records a tracking event before showing the dialog.
            EventTracker.track(
                StringDecoder.decode(""),
                propertiesJson = EventTracker.buildProperties(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogHelper.DialogBuilder(requireContext())
                .setDialog(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are skipped entirely, so selecting one does not
                    // update selectedPosition, refresh the page or report.
                    if (tab.customView == null) return
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@InteractFragment.requireContext(),
                                R.color.black
                            )
                        )
                        findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.VISIBLE
                    }
                    // Set before refreshCurrentFragment and reportTabSelected run, though both
                    // read the live selectedTabPosition from the TabLayout.
                    selectedPosition = tab.position
                    refreshCurrentFragment()
                    reportTabSelected()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                        // INVISIBLE rather than GONE keeps the indicator's space, so the tab does
                        // not change size when selection moves.
                        findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener {
                // Tapping the no-network view retries the category request.
                loadData()
            }
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                propertiesJson = EventTracker.buildProperties(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // Swaps in custom enter and exit animations for the activity just started, so it must
            // follow startActivity.
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            )
        }
    }

    override fun loadData() {
        // Starts the request. The listener callbacks below handle success or failure.
        presenter.loadCategories(10)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = viewPagerAdapter
            // Keeps two pages on each side of the current one alive, so nearby category pages are
            // not recreated when swiping.
            offscreenPageLimit = 2
        }
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            val view =
                LayoutInflater.from(requireContext()).inflate(R.layout.tab_item_common, null)
            val name = categories[position].name ?: ""
            view.findViewById<TextView>(R.id.tvTabItem).text = name
            // The tag records the tab's position on its custom view.
            view.tag = position
            tab.customView = view
            // The first tab gets the selected style when it is built, the same black text and
            // visible indicator that onTabSelected applies.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                view.findViewById<ImageView>(R.id.imgTabItem).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun refreshCurrentFragment() {
        try {
            // Uses the TabLayout's selected position as an index into fragments.
            val position =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (position >= fragments.size) return
            val fragment = fragments[position]
            (fragment as? BaseFragment)?.apply {
                refreshAdapter()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Updated on tab selections whose tab has a custom view.
     */
    var selectedPosition = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // A successful load hides the no-network view.
        view?.findViewById<ViewGroup>(R.id.clNoNetRoot)?.visibility = View.GONE
        this.categories.clear()
        // Only categories with a supported wallpaper type get a tab page
        categories.forEach {
            // Worked example: wallpaperTypes [2, 5, 10] keep two categories.
            // GravityWallpaperFragment becomes page 0 and InteractSelectionFragment page 1, while
            // the type-5 category gets neither a tab nor a page.
            when (it.wallpaperType) {
                10 -> {
                    this.categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }

                2 -> {
                    this.categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }

                4 -> {
                    this.categories.add(it)
                    fragments.add(LandingItemFragment())
                }

                3 -> {
                    this.categories.add(it)
                    fragments.add(MagicItemFragment())
                }

                6 -> {
                    this.categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
            }
        }
        // The pager is filled before the mediator is attached, so the mediator can build a tab for
        // each page.
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
    }


    override fun onCategoriesFailed(message: Int) {
        // A failure only records a tracking event. The no-network view's visibility is not changed
        // here.
        EventTracker.track(
            StringDecoder.decode(""),
            propertiesJson = EventTracker.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    fun reportTabSelected() {
        // Reports only while MainActivity says page index 1 is current.
        if (MainActivity.currentPageIndex() != 1) return
        val currentPosition =
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
        // Guards the lookup, so an index past the kept categories reports nothing.
        if (currentPosition >= categories.size || categories.size == 0) return
        val categoryBean = categories[currentPosition]
        // The category's name is passed as the last property. A null name becomes the text "null"
        // through toString.
        EventTracker.track(
            StringDecoder.decode(""),
            propertiesJson = EventTracker.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                categoryBean.name.toString()
            )
        )
    }
}
