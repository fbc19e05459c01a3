/*
 * Shows a row of category tabs over a pager holding one NatureHomeItemFragment per category. Setup
 * creates the presenter and adapter, binds the pager and builds a TabLayoutMediator; loadData then
 * asks the presenter for categories. onCategoriesLoaded rebuilds the shared categories and
 * fragments lists, re-attaches the mediator so bindTabView regenerates every tab, and moves the
 * pager to the default category.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import kotlinx.android.synthetic.main.layout_homt_tab_item_nature.view.*
import unnamed.CachedViewHost
import unnamed.CategoryListener

class NatureHomeFragment : BaseFragment(), CategoryListener, CachedViewHost {

    /**
     * Read by bindTabView to label tabs; replaced as a whole on each load, so positions here match
     * positions in fragments.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList()

    lateinit var presenter: HomePresenter
    lateinit var tabMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter
    var categoryIndex = 0
    var selectedTabPosition = 0

    override fun getLayoutId() = R.layout.layout_fragment_home_nature

    /**
     * Fluent setter that must run before loadData, since the value goes to the presenter and to
     * each page as its media mode.
     */
    fun withCategoryIndex(index: Int): NatureHomeFragment {
        categoryIndex = index
        return this
    }

    override fun initViews() {
        super.initViews()
        vpHome.adapter = adapter
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        vpHome.offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(tbHome, vpHome, ::bindTabView)
    }

    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        val categorySize = categories.size
        // Leaves the tab without a custom view if the fragment is detached or the position is
        // beyond the loaded categories.
        val context = context ?: return
        if (position >= categorySize) return
        val root = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
        root.tvTab.text = categories[position].name
        root.tag = position
        tab.customView = root
        // Only the first tab is drawn as selected here; the selection listener restyles tabs as
        // selection moves.
        tab.customView?.let { updateTabStyle(tab, position == 0) }
    }

    override fun initAdapter() {
        super.initAdapter()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(categoryIndex)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // Start on the first category marked to be shown by default
        var targetIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                targetIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        // Detach before changing the data and attach after, so the mediator rebuilds every tab
        // from the new categories instead of keeping stale ones.
        tabMediator.detach()
        fragments.clear()
        categories.forEach {
            fragments.add(
                NatureHomeItemFragment()
                    .withCategory(it)
                    .withMediaMode(categoryIndex)
            )
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posted so the jump happens after the pager has taken in the new fragments; the null
        // checks skip it if the view is gone by then.
        vpHome?.post {
            vpHome?.setCurrentItem(targetIndex, false)
        }
    }

    override fun initEvents() {
        super.initEvents()
    }

    override fun initListeners() {
        super.initListeners()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have not been bound yet and are left alone.
                if (tab.customView == null) return
                updateTabStyle(tab, true)
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                updateTabStyle(tab, false)
            }
        })
    }

    override fun onPageSelected(position: Int) {

    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // Selected means indicator shown and text 16sp bold; unselected means indicator hidden and
        // text 14sp normal.
        val view = tab.customView ?: return
        val vSelected: BLView = view.findViewById(R.id.vSelected)
        vSelected.visibility = if (selected) View.VISIBLE else View.GONE
        val textView: TextView = view.findViewById(R.id.tvTab)
        textView.textSize = if (selected) 16F else 14F
        textView.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun isDefaultIndex(): Boolean {
        return categoryIndex == 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
