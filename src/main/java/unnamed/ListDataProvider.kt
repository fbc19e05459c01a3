package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list whose shown cells are reported once each (ListDataEventHelper): its RecyclerView and each position's id. */
interface ListDataProvider {
    fun getRecyclerView(): RecyclerView?

    fun getItemId(position: Int): String?
}
