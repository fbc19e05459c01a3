/*
 * Shows wallpaper categories as tabs. loadData asks HomePresenter for categories with the argument
 * 4, and the presenter replies through the CategoryListener callbacks onCategoriesLoaded or
 * onLoadError. Loaded categories go to submitCategories, and each one gets a LandingItemFragment
 * page. Each tab gets an inflated custom view whose text view switches between a teal background
 * with white text when selected and a light-grey background with black text when not.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryListener

// 着陆页壁纸Fragment
class LandingWallpaperFragment : BaseTabFragment(), CategoryListener {
    
    /**
     * Lazy, so the presenter is built on first use with this fragment as its listener.
     */
    private val presenter by lazy { HomePresenter(this) }

    override fun loadData() {
        presenter.loadCategories(4)
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        submitCategories(list)
        // Reads categories after submitCategories, so the check sees the new list. With 3
        // categories the more-options icon is hidden; with 5 it is left as it was.
        if(categories.size <= 4){
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun onLoadError(errorCode: Int) {
        // 处理加载错误
        showNoNetView()
    }

    override fun createFragment(bean: CategoryBean): BaseFragment = LandingItemFragment(bean)

    override fun createEmptyFragment(bean: CategoryBean): BaseFragment = LandingItemFragment(bean)



    /**
     * 创建Tab的自定义视图，第一个Tab使用选中样式
     */
    override fun onTabSelectedAt(tab: TabLayout.Tab, position: Int) {

        // Guards against a position past the list. For example, position 3 with 3 categories
        // returns without setting a custom view.
        if(categories.size <= position){
            return
        }
        val title = categories[position].name
        val layoutTabItem = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
        layoutTabItem?.apply {
            findViewById<TextView>(R.id.tvTabItem)?.text = title
            // The position is kept as the custom view's tag.
            tag = position
            // Only position 0 gets the selected look when it is created. Other tabs keep the
            // layout's defaults until onCustomTabSelected or onCustomTabUnselected restyles them.
            when(position){
                0 -> {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }

            }
        }

        tab.customView = layoutTabItem
    }

    /**
     * 设置Tab未选中时的样式
     */
    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        // 取消选中状态 - 浅灰背景
        if(tab.customView != null){
            // The null check skips tabs that never got a custom view, such as those that returned
            // early in onTabSelectedAt.
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    /**
     * 自定义选中样式
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        // 选中状态 - 青色背景
        if(tab.customView != null){
            // Uses the same drawable and colour as position 0 in onTabSelectedAt, so the first tab
            // looks the same before and after its first selection.
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout
}
