/*
 * Sets side margins on the items of a horizontal RecyclerView: the first item gets a custom
 * leading gap, the last a custom trailing gap, and the others 20dp. Each end gap is half the
 * screen width minus half the item width. This centres a first or last item of that width when the
 * list spans the screen. The end gaps are computed lazily from the WidgetInfo given for that end,
 * and the results go into the child's layout params rather than outRect.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 小组件详情横向列表的首尾及间隔边距
 */

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo: WidgetInfo,
    endPo: WidgetInfo
) : ItemDecoration() {
    /**
     * 起始位置到开始item的距离
     *
     */
    private val startDistance by lazy { startPo.computeDistance() }


    /**
     * 结束item到结束位置的距离
     */
    private val endDistance by lazy { endPo.computeDistance() }


    /**
     * 20dp converted to pixels once, applied on each inner side, so neighbouring items end up 40dp
     * apart.
     */
    private var edgeMargin = ConvertUtils.dp2px(20f)


    private fun WidgetInfo.computeDistance(): Int {
        var dimenForTitle = 0
        var dimenForContent = 0
        // If categoryName matches either decoded value, the 305dp width is used; otherwise 140dp.
        // For example, 140dp at 3x density is 420px, so a 1080px screen gives 540 - 210 = 330px.
        if (this.categoryName == StringDecoder.decode("") || this.categoryName == StringDecoder.decode(""))
        {
            dimenForTitle = ScreenUtils.getScreenWidth() / 2
            dimenForContent = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            dimenForTitle = ScreenUtils.getScreenWidth() / 2
            dimenForContent = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
        return dimenForTitle - dimenForContent
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val params = view.layoutParams as RecyclerView.LayoutParams
        val totalCount = parent.adapter!!.itemCount
        // Position 0 is checked first, so a one-item list gets startDistance on the left and
        // edgeMargin on the right, never endDistance.
        if (childAdapterPosition == 0) params.setMargins(startDistance, 0,edgeMargin,0)
        else if (childAdapterPosition == totalCount - 1) params.setMargins(edgeMargin, 0,endDistance,0)
        else params.setMargins(edgeMargin, 0,edgeMargin,0)
        view.layoutParams = params
        // outRect keeps the base result, so all spacing comes from the margins set above.
        super.getItemOffsets(outRect, view, parent, state)
    }


}
