package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail adapter that follows its pager's scrolling (RecyclerView's idle, dragging and settling states). */
interface ItemBindListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
