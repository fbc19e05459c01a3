/*
 * Shows a theme's icon settings in a bottom popup as tabbed pages. onDialogCreate fills the title
 * and fragment lists, hands the fragments to the pager adapter, links the TabLayout to the
 * ViewPager2 through a TabLayoutMediator, then adds the listeners. populateTabs has to run before
 * setupViewPager, because the mediator's tab callback reads titles by position. Each tab's custom
 * view carries its highlight state as a text color and an underline view shown or hidden.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.DialogLifecycle
import unnamed.StringDecoder

/**
 * 设置主题的图标和小组件
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogLifecycle {

    /**
     * Parallel lists by index: tab position N takes titles[N] and shows the page built from
     * fragments[N].
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    lateinit var mediator: TabLayoutMediator

    /**
     * Lazy, so one adapter is made on first use in populateTabs and reused by setupViewPager.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(context) }

    override fun setupViewPager() {
        val viewPager2 = findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)

        viewPager2.adapter = adapter
        viewPager2.setOffscreenPageLimit(1)

        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            viewPager2
        ) { tab, position ->
            if (position < titles.size) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val title = titles[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = title
                tabView.tag = position
                tab.customView = tabView
                // The starting tab is styled here when it is built, so it shows the selected look
                // without waiting for a selection callback.
                if (position == selPos) {
                    tabView.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Passing false jumps straight to selPos with no scroll animation.
        viewPager2.setCurrentItem(selPos, false)
    }

    override fun onDialogCreate() {
        super.onDialogCreate()
        // Lists first, then the pager and mediator that read them, then the listeners on the views
        // they set up.
        populateTabs()
        setupViewPager()
        setListeners()
        afterInit()
    }

    override fun afterInit() {
    }

    override fun onResume() {
        super.onResume()
        selectTab(selPos)
    }
    private fun selectTab(selPos: Int) {

    }

    override fun populateTabs() {
        // The title is the theme's app count joined to a decoded suffix; if apps is null, a
        // decoded string takes the count's place.
        titles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}" + StringDecoder.decode(""))
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            setThemeBean(this@AssortedThemeSetIconAndWidgetDialog.themeBean)
        })
        adapter.setFragments(fragments)
    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeDialog()
        }
        val tb = findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog)
        tb.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
               selectTab(position)

                // Tabs skipped by the mediator's guard have no custom view to restyle.
                if(tab.customView  == null){
                    return
                }
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView  == null){
                    return
                }
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // GONE hides the underline and frees its space, undoing the VISIBLE set on
                // selection.
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun getImplLayoutId(): Int {
        // This layout must hold every id that findViewById looks up here, or those calls fail.
        return R.layout.dialog_theme_set_icon_widget
    }
}
