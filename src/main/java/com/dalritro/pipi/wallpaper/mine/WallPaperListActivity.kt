/*
 * Shows a page with a header title, a back button and a pager of two WallpaperList4MineFragment
 * lists under a tab strip. initBeforeView reads the intent string, passes it as the keyword to
 * both fragments (source types 0 and 1) and builds the adapter. initView then shows the title
 * through normalizeTitle and lets TabLayoutMediator give each tab a custom view from setupTabView.
 * The listener added in bindListeners restyles those custom views whenever the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*

import unnamed.StringDecoder

class WallPaperListActivity : BaseActivity() {
    /**
     * Filled once in initBeforeView; insertion order gives the pager positions 0 and 1, which also
     * index tabTitles.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    /**
     * Read by tab position in setupTabView, so it needs at least as many entries as fragments or
     * setupTabView throws ArrayIndexOutOfBoundsException.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    var titleText : String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }


    override fun initBeforeView() {
        super.initBeforeView()

        // A missing extra becomes an empty string, so titleText is never null for the fragments or
        // normalizeTitle.
        titleText = intent.getStringExtra(StringDecoder.decode("")) ?: ""

        fragments.add(WallpaperList4MineFragment().withKeyword(titleText).withSourceType(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(titleText).withSourceType(1))

        // Has to run before initView, which reads the lateinit adapter; the other order throws
        // UninitializedPropertyAccessException.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initView() {
        super.initView()
        tvTitle.text = "${normalizeTitle(titleText)}"
        vpMine.adapter = adapter
        // With two pages, a limit of 2 keeps both fragments alive rather than recreating them on
        // each swipe.
        vpMine.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(
            tbMine,
            vpMine
        ) { tab, position -> setupTabView(tab, position) }
        // Attaching fills the tab strip from the adapter and calls the lambda once per position,
        // so setupTabView runs for tabs 0 and 1.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()

        imgBack.setOnClickListener { onBackPressed() }


        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Styling works only on the inflated custom layout, so a tab without one is left
                // as it is.
                if (tab.customView == null) {
                    return
                }
                // Gives the tab the same selected look that setupTabView gives tab 0 at start:
                // visible indicator, highlight colour, bold text.
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    //设置选中高亮的颜色
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    //设置展示选中的已加粗
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            }


            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    //设置未选中的不加粗
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


    }

    /**
     * The pager opens on position 0, so tab 0 is given the selected style here. Later tabs only
     * get the unselected colour and otherwise keep the layout's defaults until the listener
     * restyles them.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        val title = tabTitles[position]
        view.tvTabItem.text = title
        view.tag = position
        if (position == 0) {
            view.tvSelectView.visibility = View.VISIBLE
            val parseColor = Color.parseColor(StringDecoder.decode(""))
            view.tvTabItem.setTextColor(parseColor)
            view.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            val parseColor = Color.parseColor(StringDecoder.decode(""))
            view.tvTabItem.setTextColor(parseColor)
        }
        tab.customView = view
    }

    // Maps the value passed in the intent to the title shown at the top of the page.
    private fun normalizeTitle(title: String): String {
        // The first matching branch wins, and any value that matches no branch yields the else
        // string.
        return when (title) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

}
