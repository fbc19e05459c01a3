/*
 * Shows the same category grid as an XPopup attach popup. onCreate builds a five-column list over
 * this popup's own tab copy and marks position as selected. It then reports a tapped index to the
 * listener and dismisses the popup, and the close image also dismisses it. setTabs, selectPosition
 * and withSelectListener return values that let the host chain them before showing.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnSelectListener

class HomeCategoryPop(mContext: Context) :  AttachPopupView(mContext){
    lateinit var mContext: Context
    init {
        this.mContext = mContext
    }

    var position: Int = 0
    var onSelectListener: OnSelectListener? = null
    private var adapter: Adapter? = null
    private val tabs: ArrayList<CategoryBean> = ArrayList()

    override fun getImplLayoutId(): Int = R.layout.layout_home_category_pop_list


    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * adapter is null until this runs, so a position stored earlier through selectPosition is
     * applied here.
     */
    override fun onCreate() {
        super.onCreate()
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        listHomeCategoryPop.adapter = adapter
        adapter?.addChildClickViewIds(com.norvomex.qtbz.R.id.tvHomeCategoryListItem)
        // The listener runs before dismiss, so the host gets the choice while the popup is
        // closing.
        adapter?.setOnItemChildClickListener { _, _, position ->
            onSelectListener?.onSelect(position)
            dismiss()
        }
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose)
            .setOnClickListener { dismiss() }
    }

    fun selectPosition(position: Int): HomeCategoryPop {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }


    fun withSelectListener(onSelectListener: OnSelectListener): HomeCategoryPop {
        this.onSelectListener = onSelectListener
        return this
    }

}
