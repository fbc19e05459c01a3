/*
 * Displays one theme's contents as three swipeable pages under a tab bar, with a title and a close
 * button. initData reads the ThemeBean from the launching intent and builds the tab titles from
 * its item counts. initView wires the pager and creates the tab mediator. setupFragments then adds
 * the three pages and attaches the mediator, so it needs initView to have run first. Selecting a
 * tab restyles its custom view, and a result for request code 100 broadcasts a refresh event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.ThemeRefreshEvent

class ThemeSetAct : BaseActivity() {
    var themeBean: ThemeBean? = null
    /**
     * Assigned in initView; reading it earlier, as setupFragments does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = arrayListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * Built on first access through pagerAdapter, so the adapter exists only once the activity
     * reads it.
     */
    private val adapterLazy = lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun initData() {
        super.initData()
        try {
            // If the extra is missing, the cast throws and is caught, so themeBean stays null and
            // tabTitles keeps its three initial entries.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.getBeanExtraKey()) as ThemeBean
            tabTitles.clear()
            // Each title is the list size followed by a suffix, so five wps entries give "5" plus
            // that suffix; a null list uses the fallback text instead of a number.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        super.initView()
        this.findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive while switching tabs.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSet),
            findViewById(R.id.vpThemeSet)
        ) { tab, position ->
            if (position < tabTitles.size) {
                val customView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_theme_set, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                customView.tag = position
                tab.customView = customView
                // The first tab starts selected, so it gets the selected style when created. The
                // listener only restyles tabs when the selection changes.
                if (position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun isTranslucentStatus(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 100 posts the event, whatever resultCode is.
        if (requestCode == 100) {
            EventBus.getDefault().post(ThemeRefreshEvent())
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs an analytics event each time the activity becomes visible, including on returns
        // from other screens.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    val pagerAdapter: ViewPagerFragmentAdapter
        get() = adapterLazy.value

    override fun setupFragments() {
        super.setupFragments()
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = this@ThemeSetAct.themeBean
        })
        fragments.add(ThemeSetIconItemFragment().apply {
            themeBean = this@ThemeSetAct.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = this@ThemeSetAct.themeBean
        })
        // The same ThemeBean instance is handed to each fragment before the adapter is given the
        // list.
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        // Attaching after the fragments are set lets the mediator create one tab per adapter page.
        // Attaching a second time throws IllegalStateException.
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

}
