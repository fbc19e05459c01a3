/*
 * Shows a bottom popup with two tabs, driven by a TabLayoutMediator over a pager. onCreate runs
 * the setup in order: it fills the titles and fragments, attaches the adapter and mediator, jumps
 * to selPos, and then wires the close button and the tab styling. A tracking event with the theme
 * id is sent on each resume.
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
import kotlinx.android.synthetic.main.dialog_theme_download.view.*
import unnamed.DialogLifecycle
import unnamed.EventTracker3
import unnamed.PageTagHelper
import unnamed.StringDecoder

class ThemeDownloadDialog(var context: AppCompatActivity, var themeBean: ThemeBean,var selPos:Int = 0): BaseBottomPopupView(context),
    DialogLifecycle {


    /**
     * The two lists run in parallel: the title at index i labels the fragment at index i.
     */
    private val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
    private val tabTitles: MutableList<String> = mutableListOf<String>()

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }

    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }


    override fun loadTabData() {

        // If apps is null, the first label shows a decoded string in place of a count. The second
        // tab counts null lists as zero, so 2 widgets and null wps give 2.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("") }${StringDecoder.decode("")}")
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0) }${StringDecoder.decode("")}")

        fragments.add(ThemeDownloadIconItemFragment().apply { setThemeBean(themeBean) })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { setThemeBean(themeBean) })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        vpThemeDownloadDialog.adapter = adapter
        // With only two pages, this limit keeps both fragments created.
        vpThemeDownloadDialog.offscreenPageLimit = 3
        mediator = TabLayoutMediator(tbThemeDownloadDialog, vpThemeDownloadDialog) { tab, position ->
            setupTabView(tab, position)
        }
        mediator.attach()

        vpThemeDownloadDialog.setCurrentItem(selPos, false)
    }

    /**
     * The mediator calls this for each position on attach. A position past tabTitles gets no
     * custom view, so TabStyleListener skips that tab.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        if (position < tabTitles.size) {
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download,null)
            tabView.findViewById<TextView>(R.id.tvTabItem).let {
                it.setText(tabTitles[position])
            }
            tabView.tag = position
            tab.setCustomView(tabView)
            // The listener is added in bindListeners, after the pager has already moved to selPos,
            // so the starting tab gets no callback and must be styled here to match onTabSelected.
            if(position==selPos) {
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun bindListeners() {

        imgClose.setOnClickListener(this::onCloseClick)

        //添加tab选中切换监听
        tbThemeDownloadDialog.addOnTabSelectedListener(TabStyleListener())

    }

    private fun onCloseClick(view: View){
        closeDialog()
    }



    override fun onCreate() {
        super.onCreate()

        // The order matters: the fragments must exist before the adapter is attached, and the
        // titles must be filled before the mediator builds the tabs.
        loadTabData()

        setupViewPager()

        bindListeners()

        afterInit()
    }

    override fun afterInit() {
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, and sends the host page's tag info.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createEventParams(
                file_path = StringDecoder.decode(""),
                element_content = StringDecoder.decode(""),
                element_name = StringDecoder.decode(""),
                resource_id = themeBean.id.toString(),
                ext = PageTagHelper.from(context).info
            )
        )
    }
}
