/*
 * Shows the history of set wallpapers as three ViewPager2 pages: two HasSetWallpaperFragment
 * instances for source types 0 and 1, and one gravity-wallpaper fragment. A TabLayoutMediator
 * links the pages to tabs with custom views. The start page comes from an intent extra and is
 * applied in a posted call once the pager exists. Tab listeners recolour the label and show or
 * hide an underline. All lookups go through findViewById2, which caches views by id until
 * clearViewCache runs.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class HasSetHistoryActivity : BaseActivity() {

    /**
     * This is the page index to open first, and it stays 0 when the extra is absent.
     */
    var initialTab: Int = 0

    /** 存储findViewById后的视图对象 */
    private val viewCache: MutableMap<Int, View?> = HashMap()

    /**
     * These are the titles by tab position. A tab at a position past this list gets no custom
     * view, so the listeners leave it unstyled.
     */
    var tabTitles: List<String> = arrayListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    override fun initData() {
        super.initData()
    }

    override fun initBeforeView() {
        super.initBeforeView()
        initialTab = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    var adapter: ViewPagerFragmentAdapter? = null

    private val fragments = ArrayList<Fragment>()
    override fun initView() {
        super.initView()
        findViewById2<TextView>(R.id.tvTitle)!!.text = StringDecoder.decode("")
        // The order of adding fixes the page positions: 0 and 1 are the two source types and 2 is
        // the gravity list, matching the indexes in tabTitles.
        val hasSetWallpaperFragment0 = HasSetWallpaperFragment().withSourceType(0)
        fragments.add(hasSetWallpaperFragment0)

        val hasSetWallpaperFragment1 = HasSetWallpaperFragment().withSourceType(1)
        fragments.add(hasSetWallpaperFragment1)

        //添加 重力壁纸
        val gravityWallpaperFragment = HasSetGravityWallpaperFragment()
        fragments.add(gravityWallpaperFragment)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById2<ViewPager2>(R.id.vpHasSet)!!.adapter = adapter
        // A limit of 3 keeps up to three pages alive on each side, so none of the three pages is
        // destroyed while swiping.
        findViewById2<ViewPager2>(R.id.vpHasSet)!!.offscreenPageLimit = 3

        val activity = this
        TabLayoutMediator(
            this.findViewById2<MinAbleTabLayout>(R.id.tbHasSet)!!,
            findViewById2<ViewPager2>(R.id.vpHasSet)!!
        ) { tab: TabLayout.Tab, i: Int ->
            if (i < tabTitles.size) {
                val inflate =
                    LayoutInflater.from(activity).inflate(R.layout.tab_has_set, null)
                val textView = inflate.findViewById<TextView>(R.id.tvTabItem)
                val title = tabTitles[i]
                textView.text = title
                inflate.tag = i
                // Tab 0 starts in the selected style, which matches the pager's default current
                // page of 0.
                if (i == 0) {
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    )
                    inflate.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
                tab.customView = inflate
            }
        }.attach()
        // Posting delays the jump until the pager has been laid out, and passing false switches
        // the page without a scroll animation.
        findViewById2<ViewPager2>(R.id.vpHasSet)!!.post {
            findViewById2<ViewPager2>(R.id.vpHasSet)!!.setCurrentItem(initialTab, false)
        }
    }


    override fun initListener() {
        super.initListener()
        findViewById2<MinAbleTabLayout>(R.id.tbHasSet)!!.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are skipped, so restyling only touches tabs built
                    // by the mediator.
                    tab.customView ?: return
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }

                // This reverses onTabSelected by applying the other colour and removing the
                // underline with GONE rather than INVISIBLE.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_has_set_history
    }


    /** 在某一个时机触发清空缓存 */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /** 查找某个View的Id（若有缓存则使用缓存） */
    fun <T : View> findViewById2(id: Int): T? {
        // The cast is unchecked, so the caller's T must match the real view class. Only non-null
        // results are cached.
        return (viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }) as T?
    }
}
