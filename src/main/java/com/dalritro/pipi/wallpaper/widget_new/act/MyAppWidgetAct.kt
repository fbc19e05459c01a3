/*
 * Shows a five-page widget screen: a ViewPager2 holding four MyWidgetFragment pages, each given a
 * page key, plus one WidgetCategoryFragment, linked to a MinAbleTabLayout by a TabLayoutMediator
 * that inflates a custom view for each tab. initData builds the adapter and mediator,
 * setupFragments fills the shared fragments list and re-attaches the mediator, and onLoadData
 * installs the adapter. Tab listeners switch the text colour and indicator image and report the
 * selected title to EventTracker3.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AppConfig
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

class MyAppWidgetAct : BaseActivity() {


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }


    /**
     * Position of the last selected tab, set in onTabSelected; it starts at 0 to match the tab
     * that is highlighted at creation.
     */
    private var selectedTabIndex = 0
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * One title per page; the mediator's guard and the tracking content both index this array by
     * tab position.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

    override fun initData() {
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        // The callback runs once for each adapter position when the mediator attaches, and builds
        // a custom tab view whose tag holds its position.
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.myWidgetTab), findViewById(R.id.myWidgetPager)) { tab, position ->
            if (position < tabTitles.size) {
                val itemView = LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)
                itemView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                itemView?.tag = position
                // The first tab starts out highlighted
                if (position == 0) {
                    itemView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this, R.color.black))
                    itemView?.findViewById<ImageView>(R.id.imgTabItem)!!.visibility = View.VISIBLE
                }
                tab.customView = itemView
            }
        }
    }

    override fun onLoadData() {
        // The guide link is hidden only when the channel equals this value and audit mode is on;
        // both checks must hold.
        if (StringDecoder.decode("") == AppConfig.getChannel() && AppManager.isAuditMode()) {
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = pagerAdapter
        // With a limit of 5 on each side, all five pages stay created, so switching tabs does not
        // rebuild fragments.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }


    private val fragments = mutableListOf<Fragment>()
    override fun setupFragments() {
        // This reads the lateinit mediator and adapter, so initData must run first or Kotlin
        // throws UninitializedPropertyAccessException. Detaching first lets attach rebuild every
        // tab from the updated adapter.
        tabLayoutMediator.detach()
        fragments.add(MyWidgetFragment().apply { setPageKey(StringDecoder.decode("")) })
        fragments.add(MyWidgetFragment().apply { setPageKey(StringDecoder.decode("")) })
        fragments.add(MyWidgetFragment().apply { setPageKey(StringDecoder.decode("")) })
        fragments.add(MyWidgetFragment().apply { setPageKey(StringDecoder.decode("")) })
        // The fifth page is set up through categoryCode and superWidgetAltFlag instead of a page
        // key.
        fragments.add(WidgetCategoryFragment().apply {
            categoryCode = StringDecoder.decode("")
            superWidgetAltFlag = true
        })

        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        tabLayoutMediator.attach()
        // Posting delays the jump to page 0 until the pager has processed the new adapter data;
        // false skips the smooth scroll.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
        }
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.close)?.setOnClickListener { view ->
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener { view ->
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Logs the click, then passes this activity to WallpaperCourseLauncher.showNewWidget.
            WallpaperCourseLauncher.showNewWidget(this)
        }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {

                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // The event content is the title at the selected position, so tabTitles needs an
                // entry for every tab.
                selectedTabIndex = tab.position
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content = tabTitles[tab.position]))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {

                    // Undoes onTabSelected: the text takes the parsed colour and the image becomes
                    // INVISIBLE, which keeps its space so the tab layout does not shift.
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }

    override fun getLayoutId() = R.layout.activity_my_app_widget_new

}
