package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each list item once when it comes into view: [getExposureInfo] tells whether a position counts and its
 * key, [onItemExposed] hears each key the first time it is seen. [reset] forgets the keys seen (a reloaded list);
 * [attach] checks the items shown now, without a scroll.
 */
abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    private val exposed = HashSet<T>()

    abstract fun getItemCount(): Int

    abstract fun getExposureInfo(position: Int): Pair<Boolean, T?>

    abstract fun onItemExposed(position: Int, key: T)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        checkVisible(recyclerView)
    }

    fun attach(recyclerView: RecyclerView) {
        recyclerView.post { checkVisible(recyclerView) }
    }

    fun reset() {
        exposed.clear()
    }

    private fun checkVisible(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = minOf(manager.findLastVisibleItemPosition(), getItemCount() - 1)
        if (first < 0) return
        for (position in first..last) {
            val (counts, key) = getExposureInfo(position)
            if (counts && key != null && exposed.add(key)) onItemExposed(position, key)
        }
    }
}
