/*
 * Shows a row of category tabs over a horizontally paged set of wallpaper list pages, with a
 * pop-up category picker, for one home type. initData builds the presenter and pager adapter that
 * initView needs, and initView builds the tab mediator that onCategoriesLoaded later reattaches.
 * loadData asks the presenter for categories by homeType. The answer arrives through
 * onCategoriesLoaded, which rebuilds the categories and fragments lists so that tab, page and
 * category share one index, or through onCategoriesFailed, which shows the retry root. Tab
 * selection, the picker and the retry root all lead back into these lists and into tracking calls.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryListener
import unnamed.EventTracker3 as EventTracker
import unnamed.HomeEvent
import unnamed.OnSelectListener
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), CategoryListener {
    /**
     * Kept in the same order as fragments and the tabs, so index i in each refers to the same
     * category.
     */
    private val categories = ArrayList<CategoryBean>()

    lateinit var fragmentAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var presenter: HomePresenter

    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * 0 is the default type. Set it through withHomeType before loadData, because it decides which
     * categories load, which tab type the pages get and which tracking branch runs.
     */
    var homeType = 0
    /**
     * Position of the last selected tab, used to mark the matching entry when the picker opens.
     */
    var selectedPosition = 0
    var currentCategory: CategoryBean? = null

    private fun showCategoryPop() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageType = StringDecoder.decode(if (isDefaultType()) "" else "")
            )
        )
        requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
            .selectPosition(selectedPosition).setVisibility(View.VISIBLE)
    }

    private fun isDefaultType(): Boolean {
        return homeType == 0
    }

    private fun setupTab(tab: TabLayout.Tab, position: Int) {
        // The mediator may ask for positions the category list does not cover. Those tabs get no
        // custom view, and the selection listener then skips them.
        if (position >= categories.size) return
        if (context == null) return
        tab.customView = LayoutInflater.from(context).inflate(
            R.layout.tab_item_common, null
        )?.apply {
            findViewById<TextView>(R.id.tvTabItem)?.text = categories[position].name
            // The position is stored as the tag so onTabSelected can map the tab back to a
            // category.
            tag = position
            // Only the first tab starts styled as selected, which matches the pager's initial page
            // 0.
            if (position == 0) {
                findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
                findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }
        }
    }

    private fun selectPage(position: Int) {
        // Jumps without animation, and does nothing while the view is gone.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(position, false)
    }

    // 选中的Tab
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // selectedTabPosition is -1 when no tab is selected, so fragments[-1] throws and is
            // caught. A missing view from requireView also ends in null, as does a page that is
            // not a BaseFragment.
            val p = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (p >= fragments.size) null
            else fragments[p] as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }


    override fun layoutId(): Int {
        return R.layout.layout_fragment_home
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        fragmentAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun trackPageView() {
        super.trackPageView()
        // Tracks only when the main tab index matches this fragment's homeType (0 with 0, 1 with
        // 1), so a home page of the other type sends nothing.
        if (MainFragment.getSelectedTabIndex() == 0 && homeType == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    StringDecoder.decode(""),
                    referrerPage = currentCategory?.name ?: "",
                    pageType = StringDecoder.decode("")
                )
            )
        }
        else if (MainFragment.getSelectedTabIndex() == 1 && homeType == 1) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    StringDecoder.decode(""),
                    referrerPage = currentCategory?.name ?: "",
                    pageType = StringDecoder.decode("")
                )
            )
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            ?.setVisibility(View.GONE)

        // 默认展示的分类下标
        var defaultIndex = 0
        // The first category flagged defaultShow wins. For example, flags false, true, true give
        // 1, and no flag at all leaves 0.
        for ((i, categoryBean) in list.withIndex()) {
            if (categoryBean.defaultShow) {
                defaultIndex = i
                break
            }
        }

        categories.clear()
        categories.addAll(list)
        fragments.clear()

        if (list.isNotEmpty()) {
            currentCategory = list[0]
        }

        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)

        // One page per category, in list order, keeps the page index equal to the category index.
        for (index in list.indices) {
            fragments.add(
                element = WallpaperListFragment().withCategory(list[index]).withTabType(homeType),
            )
        }
        fragmentAdapter.setFragments(fragments).notifyDataSetChanged()
        // Reattaching makes the mediator rebuild every tab from the new adapter count, calling
        // setupTab for each.
        tabLayoutMediator.detach()
        tabLayoutMediator.attach()

        // Posted so the jump runs after the pager has taken in the new adapter data.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post { selectPage(defaultIndex) }
    }

    override fun onCategoriesFailed(error: Int) {
        // Any homeType other than 0 or 1 sends an empty page type.
        val pageType = if (homeType == 0 || homeType == 1) {
            StringDecoder.decode("")
        } else ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageType = pageType
            )
        )
        // The root stays visible until a later load succeeds, and clicking it calls loadData
        // again.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.setVisibility(View.VISIBLE)
    }

    override fun loadData() {
        super.loadData()
        // Results come back through this fragment's CategoryListener methods, because the
        // presenter was given this fragment in initData.
        presenter.loadCategories(homeType)
    }

    override fun refreshCurrentPage() {
        getCurrentFragment()?.refresh()
    }

    fun withHomeType(homeType: Int): HomeFragment {
        this.homeType = homeType
        return this
    }

    fun scrollToTop() {
        getCurrentFragment()?.view?.findViewById<RecyclerView>(R.id.listHomeTab)?.scrollToPosition(0)
    }

    fun selectPresetCategory() {
        // Opens the first category, in list order, whose name equals the decoded string. With no
        // match the current page stays.
        for ((i, categoryBean) in categories.withIndex()) {
            if (StringDecoder.decode("") == categoryBean.name) {
                selectPage(i)
                break
            }
        }
    }

    override fun initView() {
        super.initView()
        // VP化
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            this.adapter = fragmentAdapter
            // Keeps two pages on each side of the current one alive, so nearby lists are not
            // recreated on every swipe.
            offscreenPageLimit = 2
        }
        // attach requires the pager to already hold an adapter, which the block above sets from
        // initData's fragmentAdapter.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position -> setupTab(tab, position) }
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<ImageView>(R.id.imgHomeMore)
            .setOnClickListener { showCategoryPop() }
    }

    override fun initListener() {
        super.initListener()
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
            ?.withSelectListener(object : OnSelectListener {
                override fun onSelect(p: Int) {
                    // A picker index maps straight to a tab because both are built from the same
                    // category list.
                    requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
                        .selectTab(requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).getTabAt(p))
                }
            })

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    try {
                        // A failed cast leaves currentCategory unchanged and an out-of-range tag
                        // sets it to null. Tracking still runs with whichever value remains.
                        val cateIndex = tab.customView?.tag as Int
                        currentCategory = if (cateIndex < categories.size) {
                            categories[cateIndex]
                        } else null
                    } catch (e: Exception) {
                    }
                    trackPageView()
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    // Saved so that showCategoryPop marks this tab the next time the picker opens.
                    selectedPosition = tab.position
                    // Every tab change refreshes the newly selected page found through
                    // getCurrentFragment.
                    refreshCurrentPage()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        // 根布局
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener { loadData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ji: HomeEvent) {
    }
}
