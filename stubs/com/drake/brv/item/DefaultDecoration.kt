// Stand-in for drake BRV's DefaultDecoration (com.github.liangjingkanji:BRV, not served): a blank space between the
// items of a list, in dp or px; in a grid, between its rows or its columns as [orientation] says.
package com.drake.brv.item

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.brv.annotaion.DividerOrientation
import androidx.recyclerview.widget.RecyclerView

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    private var size = 1

    /** Set: the gap goes only between rows (HORIZONTAL) or only between columns (VERTICAL). */
    var orientation: DividerOrientation? = null

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val grid = parent.layoutManager as? GridLayoutManager
        if (orientation != null && grid != null) {
            val position = parent.getChildAdapterPosition(view)
            if (orientation == DividerOrientation.HORIZONTAL && position >= grid.spanCount) outRect.top = size
            if (orientation == DividerOrientation.VERTICAL && position % grid.spanCount != 0) outRect.left = size
            return
        }
        if (parent.getChildAdapterPosition(view) == 0) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.left = size else outRect.top = size
    }
}
