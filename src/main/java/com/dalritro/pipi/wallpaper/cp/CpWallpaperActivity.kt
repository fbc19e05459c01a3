/*
 * Shows wallpaper categories as swipeable pages, with one fragment per category in a ViewPager2
 * and a matching tab strip. Loading starts in loadData, which asks the presenter for the category
 * list; the result comes back through showCategories. showCategories fills the shared categories
 * and fragments lists, refreshes the adapter and rebuilds the tabs through the mediator. The
 * mediator reads categories to label each tab. Tab selection updates currentIndex, which the
 * "more" popup uses to mark its current row.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_cp_wallpaper.*
import unnamed.CategoryListView
import unnamed.EventTracker3
import unnamed.OnSelectListener
import unnamed.StringDecoder

class CpWallpaperActivity : BaseActivity(), CategoryListView{
    private var fragments = mutableListOf<Fragment>()
    /**
     * The adapter holds the same fragments list that showCategories appends to, so it only needs a
     * refresh after new categories arrive.
     */
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }
    /**
     * Binding this activity as the category view means presenter results arrive through
     * showCategories.
     */
    val homePresenter by lazy { HomePresenter().bindCategoryView(this) }
    private var categories = arrayListOf<CategoryBean>()
    /**
     * Runs for each pager page when the mediator is attached, so categories must be filled before
     * attach.
     */
    val tabMediator by lazy {
        TabLayoutMediator(tbHome,vpHome){tab,position->
            if (position < categories.size){
                val tabItemView = LayoutInflater.from(this).inflate(R.layout.layout_homt_tab_item,null)
                val titleTab = categories[position].name
                tabItemView.findViewById<TextView>(R.id.tvTabItem).text = titleTab
                // The tag records the page index for this tab view.
                tabItemView.tag = position
                tab.customView = tabItemView
            }
        }
    }
    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        // Keeps two pages on each side of the visible one alive, so nearby categories are not
        // rebuilt on every swipe.
        vpHome.offscreenPageLimit = 2
    }

    override fun getLayoutId(): Int = R.layout.activity_cp_wallpaper

    override fun onStart() {
        super.onStart()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                event_category = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                event_label = StringDecoder.decode("")
            )
        )
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // Example: defaultShow flags false, true, true give index 1; if no category is flagged,
        // the first page stays selected.
        var defaultShowIndex = 0
        // first category flagged as default-shown
        for (index in categories.indices) {
            if (categories[index].defaultShow){
                defaultShowIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        categoryPopLayout?.setTabs(this.categories)
        // Detaching before the adapter changes and attaching afterwards makes the mediator rebuild
        // every tab from the new categories.
        tabMediator.detach()
        categories.forEachIndexed { index, category ->
            this.fragments.add(WallpaperList4CpFragment().withCategory(category))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // The post delays page selection until the pager has processed the adapter change; false
        // jumps without a scroll animation.
        vpHome?.post {
            vpHome?.setCurrentItem(defaultShowIndex,false)
        }
    }

    /**
     * Set by onTabSelected and read when the popup opens.
     */
    var currentIndex = 0
    override fun loadData() {
        super.loadData()
        homePresenter.loadCategoryList(0)
    }

    override fun setListeners() {
        super.setListeners()
        imgHomeMore.setOnClickListener {
            // Opens the popup with the current tab's row preselected.
            categoryPopLayout.selectPosition(currentIndex).visibility = View.VISIBLE
        }
        categoryPopLayout?.withSelectListener(object : OnSelectListener {
            override fun onSelect(index: Int) {
                // A popup row index maps directly to the tab at the same position.
                tbHome.selectTab(tbHome.getTabAt(index))
            }
        })
        tbHome.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled, and currentIndex is not changed
                // for them.
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_sel_home_tab))
                    }
                }
                currentIndex = tab.position
            }

            // Reverses the selected styling by hiding the indicator image and applying the
            // unselected text colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_no_sel_home_tab))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        //无网络页面事件处理
        clNoNetRoot.setOnClickListener {
            //点击重新加载数据
            loadData()
        }
    }
    override fun onStateChanged(state: Int) {
    }
}
