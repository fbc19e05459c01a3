/*
 * Hosts the home screen's two-page pager: a tab strip tied to a ViewPager2 whose pages are two
 * HomeFragment instances built in initData with home types 0 and 1. The adapter must be set (by
 * initData or setPagerAdapter) before initViewPager runs. initViewPager gives that adapter to the
 * pager and attaches a TabLayoutMediator that builds each tab's custom view through configureTab.
 * Selecting a tab records its position in companion state shared by all instances, restyles the
 * tab text, and forwards resume and refresh to the page found by getCurrentFragment. Other
 * listeners open the make-wallpaper dialog, retry loading from the no-network view, and open
 * search after tracking an event.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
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
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.DialogHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

//首页容器
class MainFragment : BaseFragment() {

    /**
     * Companion members are static, so selectedTabIndex is one value for every MainFragment
     * instance; the helpers take the fragment as an explicit argument.
     */
    companion object {
        //首页当前选中的tab位置
        private var selectedTabIndex = 0

        /**
         * 获取父容器中 上一次选中的
         * */
        fun getSelectedTabIndex(): Int {
            // Returns the last position recorded by onTabSelected, or 0 if no tab has been
            // selected yet.
            return selectedTabIndex
        }

        fun setSelectedTabIndex(selectedTabIndex: Int) {
            this.selectedTabIndex = selectedTabIndex
        }

        //配置tab
        private fun configureTab(mainFragment: MainFragment, tab: TabLayout.Tab, position: Int) {
            // Positions past tabTitles get no custom view, so the selection listeners later return
            // early for them; with two titles and two pages, every tab gets one.
            if (position < mainFragment.tabTitles.size) {
                // A detached fragment has no context to inflate with, so the tab keeps its default
                // look.
                if (mainFragment.context == null) {
                    return
                }
                val tabView =
                    LayoutInflater.from(mainFragment.context).inflate(R.layout.tab_item_main, null)
                val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
                textView.text = mainFragment.tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // Only position 0 starts with the selected style (bold, button colour, 22sp),
                // whatever selectedTabIndex holds; the others get the unselected style used in
                // onTabUnselected.
                if (position == 0) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    textView.setTextColor(
                        ContextCompat.getColor(
                            mainFragment.requireContext(),
                            R.color.bg_common_button
                        )
                    )
                    textView.textSize = 22f
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    textView.textSize = 18f
                }
            }
        }

        private fun openMakeWallpaperDialog(fragment: MainFragment, view: View) {
            // The dialog is built on the host activity, so it needs the fragment to be attached.
            DialogHelper.DialogBuilder(fragment.requireContext())
                .setDialog(MakeWallpaperDialog(fragment.requireActivity()))
                .show()
        }

        private fun onNoNetClick(fragment: MainFragment, view: View) {
            // The no-network view only delegates to retryLoad.
            fragment.retryLoad()
        }

        private fun openSearch(fragment: MainFragment, view: View) {
            // The event is tracked before navigation, so it is recorded even if the activity fails
            // to start.
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            fragment.startActivity(Intent(fragment.requireContext(), SearchActivity::class.java))
            // Called right after startActivity so the custom animations apply to this transition.
            fragment.requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    //tab标题集合
    private val tabTitles = arrayListOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * Page order matches tab order: index n is the page for tab n, which getCurrentFragment and
     * resetHomeTab rely on.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * lateinit: reading it before initData or setPagerAdapter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setPagerAdapter(pagerAdapter: ViewPagerFragmentAdapter) {
        this.pagerAdapter = pagerAdapter
    }

    override fun initData() {
        super.initData()
        // Type 0 is placed first; resetHomeTab scrolls only a type 0 page at index 0.
        fragments.add(HomeFragment().withHomeType(0))
        fragments.add(HomeFragment().withHomeType(1))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    //刷新当前页
    override fun refreshCurrentFragment() {
        // Does nothing unless MainActivity.levelValue reports tab index 0.
        if (MainActivity.levelValue.getCurrentTabIndex() != 0) {
            return
        }
        // No-op when no current page can be resolved.
        getCurrentFragment()?.refreshCurrentFragment()
    }

    fun getTabLayoutMediator(): TabLayoutMediator {
        return tabLayoutMediator
    }

    fun getPagerAdapter(): ViewPagerFragmentAdapter {
        return pagerAdapter
    }

    fun resetHomeTab() {
        val firstFragmentPosition = 0
        //设置显示第一页
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(firstFragmentPosition, false)
        (fragments[firstFragmentPosition] as HomeFragment?)?.also {
            if (it.homeType == 0) {
                it.scrollToTop()
            }
        }
    }

    //转发给当前选中的fragment
    override fun onResumeCurrentFragment() {
        getCurrentFragment()?.onResumeCurrentFragment()
    }

    fun setTabLayoutMediator(tabLayoutMediator: TabLayoutMediator) {
        this.tabLayoutMediator = tabLayoutMediator
    }

    override fun initViewPager() {
        super.initViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = getPagerAdapter()
        // A limit of 2 covers both pages, so their views stay alive while the user switches tabs.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator calls configureTab once for each adapter position when it is attached.
        setTabLayoutMediator(
            TabLayoutMediator(
                requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
                requireView().findViewById<ViewPager2>(R.id.vpHome)
            ) { tab: TabLayout.Tab, position: Int ->
                configureTab(
                    this,
                    tab,
                    position
                )
            }
        )
        // attach creates the tabs from the adapter's item count, so the adapter must already be
        // set on the pager.
        getTabLayoutMediator().attach()
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            openMakeWallpaperDialog(this@MainFragment, it)
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view skip both the position record and the restyle.
                    if (tab.customView == null) {
                        return
                    }
                    //记录选中的tab位置
                    setSelectedTabIndex(tab.position)
                    //根据点击 设置选中效果
                    val tabView = tab.customView
                    tabView?.also {
                        it.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        it.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.bg_common_button
                            )
                        )
                        it.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                    }

                    //刷新对应tab
                    onResumeCurrentFragment()
                    refreshCurrentFragment()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    val tabView = tab.customView
                    tabView?.also {
                        it.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                        // Matches the unselected style that configureTab gives to tabs other than
                        // 0.
                        it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                        it.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                    }
                }

                // Tapping the tab that is already selected does nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onNoNetClick(this@MainFragment, it)
        }
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            openSearch(this@MainFragment, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    //当前fragment
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // selectedTabPosition is -1 when no tab is selected; fragments[-1] then throws, and
            // the catch turns that into null. requireView throwing after the view is destroyed
            // also yields null.
            val currentIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (currentIndex >= fragments.size) {
                null
            } else fragments[currentIndex] as? BaseFragment
        } catch (e: Exception) {
            null
        }

    }
}
