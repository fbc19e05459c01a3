/*
 * Lists saved widgets in one of four cell layouts and renders each widget live inside a
 * WidgetScaleLayout. The view type is chosen from the item's code and the adapter's category, and
 * the returned layout id is passed straight to createBaseViewHolder, so the type doubles as the
 * layout to inflate. convert then skips the watch-more cell, builds a fresh renderer view for
 * every other cell and sets the delete and installation controls from editMode.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetRendererFactory

class MyWidgetAdapter(private val category: String) :
    BaseQuickAdapter<WidgetInfo, BaseViewHolder>(0) {

    //编辑模式
    var editMode: Boolean = false

    /**
     * An item whose code matches the first decoded constant gets the watch-more layout whatever
     * the category; otherwise the category picks the middle or max layout, and anything else falls
     * to the min layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        return if (item.code == StringDecoder.decode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (category == StringDecoder.decode("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (category == StringDecoder.decode("")) {
            R.layout.widget2_item_my_max_adapter
        } else {
            R.layout.widget2_item_my_min_adapter
        }
    }

    // The view type is the layout id itself
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfo) {
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) return
        holder.itemView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvName).text = item.name
        val containerView = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        containerView.setCategory(item.categoryName)
        containerView.setForceInterceptTouchEvent(true)

        val render = WidgetRendererFactory.createRenderer(item)
        // The container is cleared first because a recycled holder still carries the previous
        // widget's view; when no renderer is returned, an empty placeholder View is added instead.
        containerView.removeAllViews()
        if (render != null) {
            render.createView(holder.itemView.context, containerView)
            render.onAttach(holder.itemView.context)
            containerView.addView(render.rootView)
        } else {
            containerView.addView(View(context))
        }

        val ivRemove = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInst = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if (editMode) {
            ivRemove.visibility = View.GONE
            tvInst.visibility =  View.GONE
        } else {
            ivRemove.visibility = View.VISIBLE
            tvInst.visibility =  View.VISIBLE
        }
    }
}
