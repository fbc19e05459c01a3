/*
 * Shows a theme's downloadable items in two ViewPager2 pages, icons then widgets, with a TabLayout
 * whose tabs use custom views. initData reads the ThemeBean from the intent and builds the tab
 * titles from its apps and widgets counts. initView installs the pager adapter and creates the
 * TabLayoutMediator that turns those titles into tab views. setupFragments gives both fragments
 * the theme, fills the adapter and attaches the mediator, so it must run after initView has set
 * mediator. bindListeners recolours a tab and shows or hides its underline as selection changes.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker3
import unnamed.StringDecoder

class ThemeDownloadAct : BaseActivity() {

    /**
     * Stays null when the intent carries no ThemeBean, because initData swallows the exception.
     */
    private var theme: ThemeBean? = null
    lateinit var mediator: TabLayoutMediator
    private var fragments : MutableList<Fragment> = arrayListOf()
    /**
     * Two initial titles, so the mediator still has a title for both tabs if initData fails before
     * replacing them.
     */
    private var tabTitles : MutableList<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    val adapter : ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun getLayoutId() = R.layout.activity_theme_set

    fun isSwipeBackEnabled() = false

    override fun initData() {
        super.initData()
        try {
            // A missing extra casts to null, and the elvis throws so that the title rebuild below
            // is skipped.
            theme = intent.getSerializableExtra(ThemeDetailAct.getBeanExtraKey()) as ThemeBean?
                ?: throw NullPointerException(StringDecoder.decode(""))
            tabTitles.clear()
            // Count followed by suffix text, for example 5 apps gives "5" plus the suffix. A null
            // apps list uses fallback text instead of a number.
            tabTitles.add("${theme?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${theme?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        }   catch (e:Exception)
        {
            //doNothing
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = theme?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // This is higher than the two pages, so both fragments are kept alive once created.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        // The callback runs for each tab when attach is called. Positions beyond tabTitles get no
        // custom view.
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSet),findViewById(R.id.vpThemeSet)) { tab, position ->
            if (position < tabTitles.size) {
                val tabGoodView: View = LayoutInflater.from(this@ThemeDownloadAct).inflate(R.layout.tab_theme_set, null)
                tabGoodView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabGoodView.tag = position
                tab.customView = tabGoodView
                // The first tab starts with the same selected colour and visible underline that
                // onTabSelected applies.
                if (position == 0) {
                    tabGoodView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabGoodView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            event = EventTracker3.createEvent(
                StringDecoder.decode(""),
                title = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    /**
     * The fragments get this value once, in setupFragments. A later setTheme does not reach them.
     */
    fun getThemeBean(): ThemeBean? {
        return theme
    }

    fun setTheme(bean: ThemeBean?) {
        theme = bean
    }

    override fun setupFragments() {
        super.setupFragments()
        // Fragment order must match tabTitles: index 0 is apps, index 1 is widgets.
        fragments.add(ThemeDownloadIconItemFragment().apply { themeBean = getThemeBean() })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { setThemeBean(getThemeBean()) })
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attach comes after the adapter is filled, so the mediator sees both pages and builds two
        // tabs.
        mediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // GONE rather than INVISIBLE, so the underline takes no space on unselected tabs.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }
}
