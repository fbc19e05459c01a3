/*
 * Swaps a view in place for a PageRefreshLayout that holds it, keeping its position, layout params
 * and id.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.drake.brv.PageRefreshLayout

// Replaces this view in its parent by a PageRefreshLayout that wraps it
fun View.wrapInRefreshLayout(enableLoadMore: Boolean = true, enableState: Boolean =  true): PageRefreshLayout {
    val refreshLayout = PageRefreshLayout(context)
    // Throws if the view has no parent or its parent is not a ViewGroup.
    val group = parent as ViewGroup
    // The wrapper takes over the id, so lookups by that id now find the refresh layout.
    refreshLayout.id = id
    // Index and params must be read before removeView, so the wrapper goes into the same slot with
    // the same params.
    val index = group.indexOfChild(this)
    val params = layoutParams
    group.removeView(this)
    refreshLayout.setRefreshContent(this)
    group.addView(refreshLayout, index, params)
    refreshLayout.setEnableLoadMore(enableLoadMore)
    refreshLayout.stateEnabled = enableState
    refreshLayout.想畅玩玩想想()
    return refreshLayout
}
