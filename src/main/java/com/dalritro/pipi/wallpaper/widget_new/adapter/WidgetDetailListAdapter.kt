/*
 * Shows a horizontal-style list of widget previews, each hosted in a scaling container inside a
 * card whose layout is picked from the widget's category name. The layout resource id doubles as
 * the view type, so the default holder creation inflates whatever id getDefItemViewType returned.
 * On each bind, the card's side margins are set from its position, the item builds and attaches
 * its own view, that view is moved into the container, and a visibility listener is wired to
 * forward to the item.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetView
import unnamed.StringDecoder

class WidgetDetailListAdapter:BaseQuickAdapter<BaseWidgetView, BaseViewHolder>(0) {

    /**
     * The view type passed in is the layout id from getDefItemViewType, so the base call inflates
     * that layout directly.
     */
    override fun onCreateDefViewHolder(group: ViewGroup, i: Int): BaseViewHolder {
        return super.createBaseViewHolder(group, i)
    }

    override fun getDefItemViewType(i: Int): Int {
        // Any category name that matches neither branch falls back to the 22 layout.
        val layoutId: Int = when (data[i].dataHolder.categoryName) {
            StringDecoder.decode("")-> R.layout.item_widget_detail_list_42
            StringDecoder.decode("")-> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
        return layoutId
    }

    override fun convert(holder: BaseViewHolder, item: BaseWidgetView) {
        val cdRootView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        handleCardMargin(holder, cdRootView, item)
        val scaleLayout = holder.itemView.findViewById<WidgetScaleLayout>(R.id.container)
        val mContext = context
        // The item creates and attaches its view before rootView is read, so the view added below
        // is the one built for this bind.
        item.createView(mContext, scaleLayout)
        item.onAttach(context)
        val view = item.rootView
        scaleLayout.setCategory(item.dataHolder.categoryName)
        // Clearing first keeps a recycled holder from showing the previous item's view next to the
        // new one.
        scaleLayout.removeAllViews()

        // Detach the widget view from a previous container before re-adding it
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeAllViews()
        }
        scaleLayout.addView(view)
        // Each bind replaces the listener, so only the current item is notified, and it gets
        // onAttachedToWindow on every visibility change, whatever the value.
        scaleLayout.onWindowVisibilityChangedListener = object :
            WidgetScaleLayout.OnWindowVisibilityChangedListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.onAttachedToWindow()
            }
        }
    }
    /**
     * The first card gets a centring margin on its start side and the last on its end side; all
     * others get 20dp on both sides. With a single item, position 0 matches the first branch, so
     * only the start side is centred.
     */
    private fun handleCardMargin(holder: BaseViewHolder, cdRootView: CardView, item: BaseWidgetView) {
        val layoutParams = cdRootView.layoutParams
        // Cards whose params carry no margins are left untouched.
        if (layoutParams !is ViewGroup.MarginLayoutParams) {
            return
        }
        when (holder.layoutPosition) {
            0 -> {
                layoutParams.setMargins(getItemMargin(item), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
            }
            data.size - 1 -> {
                layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, getItemMargin(item), 0)
            }
            else -> {
                layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
            }
        }
        // Reassigning the params makes the card lay itself out again with the new margins.
        cdRootView.layoutParams = layoutParams
    }
    /**
     * Margin = (screen width − preview width for the category) / 2, with integer division.
     * Example: a 1080px screen with the 130dp default at density 3 (390px) gives (1080 − 390) / 2
     * = 345px.
     */
    private fun getItemMargin(item: BaseWidgetView): Int {
        val itemMargin : Int
        when (item.dataHolder.categoryName) {
            StringDecoder.decode("") -> {
                itemMargin  = (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_274)) / 2
            }
            StringDecoder.decode("") -> {
                itemMargin  = (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_276)) / 2
            }
            else -> {
                itemMargin  = (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_130)) / 2
            }
        }
        return itemMargin
    }
}
