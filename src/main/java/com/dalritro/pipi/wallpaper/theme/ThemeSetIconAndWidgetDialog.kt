/*
 * Shows a bottom popup with two swipeable pages for one theme, an icon list and a widget list,
 * each under a styled tab. onCreate runs the steps in order: initData fills the tab titles and the
 * two fragments and hands the fragments to the adapter, initViewPager links the ViewPager to the
 * TabLayout and highlights the starting tab, and bindListeners wires the close button and tab
 * highlighting. Every shown tab change, and the first display, is sent to EventTracker3 with the
 * theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view.*
import unnamed.DialogLifecycle
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 描述：主题图标与小组件设置弹窗
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) :
    BaseBottomPopupView(context), DialogLifecycle {
    /**
     * Assigned only in initViewPager; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator
    /**
     * Kept parallel with titles: entry i of titles labels the page built from entry i here.
     */
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    /**
     * Needs initData to have run first, because the tab setup below reads titles and the adapter
     * needs its fragments.
     */
    override fun initViewPager() {
        this.vpThemeSetIconAndWidgetDialog.adapter = adapter
        this.vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 2

        mediator = TabLayoutMediator(
            tbThemeSetIconAndWidgetDialog, vpThemeSetIconAndWidgetDialog
        ) { tab, position ->
            if (position < titles.size) {
                 // 加载自定义布局
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                 // 设置tab显示的标题
                 val title = titles[position]
                 customView.findViewById<TextView>(R.id.tvTabItem).text = title
                 customView.tag = position
                 // 设置自定义布局
                 tab.customView = customView
                 // bindListeners adds the selection listener only after this runs, so the starting
                 // tab is highlighted here instead.
                 if (position == this.selPos) {
                     customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                     customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                 }
            }
        }
        mediator.attach()
        // Jumps to the starting page without a scroll animation.
        this.vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initViewPager()
        bindListeners()
        onDismissed()
    }

    override fun onShow() {
        super.onShow()
        // Logs the starting tab, which the selection listener does not report.
        logTab(selPos)
    }

    override fun initData() {
        // The title is the app count followed by a suffix, so 12 apps gives "12" plus the suffix;
        // when apps is null, a fallback text replaces the count.
        titles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        titles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // Added in the same order as the titles, so page 0 holds icons and page 1 holds widgets.
        fragments.add(ThemeSetIconItemFragment().apply {
            this.setThemeBean(themeBean)
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            this.setTheme(themeBean)
        })
        // This is the first access to the lazy adapter, so the adapter is created here.
        adapter.setFragments(fragments)
    }

    override fun bindListeners() {
        // 点击关闭
        imgClose.setOnClickListener {
            dismiss()
        }

        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                logTab(tab.position)
                // Tabs that got no custom view during setup are skipped.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // GONE hides the underline and also frees its layout space.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

    }

    override fun onDismissed() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    /**
     * Created on first access using the hosting activity.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    private fun logTab(position: Int) {
        var tabPart = ""
        // Only positions 0 and 1 get an action name; any other position sends an empty action.
        when (position) {
            0 -> {
                tabPart = StringDecoder.decode("")
            }
            1 -> {
                tabPart = StringDecoder.decode("")
            }
        }
        EventTracker3.track(
            common = StringDecoder.decode(""),
            event = EventTracker3.buildEvent(
                component = StringDecoder.decode(""),
                action = tabPart,
                label = StringDecoder.decode(""),
                eventValue = themeBean.id.toString()
            )
        )
    }
}
