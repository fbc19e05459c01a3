/*
 * Shows the category grid as a view placed in the host layout. The grid is built one frame after
 * construction. The host sets tabs, the selected position and a listener through chained calls.
 * Tapping a cell, the close image or the backdrop hides the view. A tapped cell's index goes to
 * the listener first. The view is only set to GONE, never removed, so showing it again is up to
 * the host.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnSelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)

    }
    var position: Int = 0
    var onSelectListener:OnSelectListener? = null
    private var adapter: Adapter? = null
    private val tabs: ArrayList<CategoryBean> = ArrayList()

    init {
        // Because setup is posted, adapter stays null until the next frame. A selectPosition call
        // before then only stores position, and setupList applies it later.
        post {
            initLayout()
        }
    }

    // 实例化视图
    private fun initLayout() {
        inflateLayout()
        setupList()
        setupRootClick()
    }

    /**
     * This fills the same list object the adapter is given, so changes made after setup show only
     * after a refresh such as selectPosition.
     */
    fun setTabs(data: ArrayList<CategoryBean>){
        tabs.clear()
        tabs.addAll(data)
    }

    private fun setupList() {
        // Four columns here, while the attach popup uses five.
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(
            tabs
        )
        adapter?.selectedPosition = position
        listHomeCategoryPop.adapter = adapter

        adapter?.addChildClickViewIds(com.norvomex.qtbz.R.id.tvHomeCategoryListItem)
        // The lambda's position shadows the field and is the index of the tapped cell.
        adapter?.setOnItemChildClickListener { adapter, view, position ->

            onSelectListener?.onSelect(position)
            visibility = View.GONE
        }
       //关闭按钮
        imgHomeCategoryClose.setOnClickListener { visibility = View.GONE }
    }

    private fun setupRootClick() {
        // A tap on the backdrop outside the grid hides the whole view.
        setOnClickListener { visibility = View.GONE }
    }

    fun selectPosition(position: Int): CategoryPopLayout {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun withSelectListener(onSelectListener: OnSelectListener): CategoryPopLayout {
        this.onSelectListener = onSelectListener
        return this
    }

}
