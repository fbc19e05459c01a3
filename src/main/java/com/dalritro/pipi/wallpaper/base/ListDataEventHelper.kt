/*
 * Reports each list item's id once, when the item is fully visible in a linear RecyclerView and
 * scrolling has stopped. attach stores the provider and callback and hooks the scroll listener; on
 * idle, reportVisibleItems asks the provider for each fully visible position's id and sends new,
 * non-empty ids to the callback. reportedIds remembers sent ids until clearReportedIds empties it.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ListDataProvider

/**
 * Description：列表曝光事件上报
 */
class ListDataEventHelper {

    var provider: ListDataProvider? = null


    /**
     * Ids already sent to the callback; duplicates are found with a linear contains.
     */
    var reportedIds = ArrayList<String>()

    /**
     * 给外部调用的
     */
    var callback: (EventBean) -> Unit = {}

    fun attach(provider: ListDataProvider, function: (EventBean) -> Unit) {
        this.provider = provider
        this.callback = function
        // If the provider has no RecyclerView yet, no listener is added and scrolling never
        // triggers a report.
        provider.getRecyclerView()?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        provider?.getRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reporting waits until scrolling settles, so items passed during a fling are not
            // counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun reportVisibleItems() {
        try {
            val layoutManager = provider?.getRecyclerView()?.layoutManager
            // Other layout managers are skipped without a report; GridLayoutManager is a
            // LinearLayoutManager subclass and is handled.
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                val findLastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition()

                // For fully visible positions 3 to 5 the loop checks 3, 4 and 5; when none is
                // fully visible both ends are RecyclerView.NO_POSITION and only -1 is passed to
                // getItemId.
                for (visibleItemPosition in firstVisibleItemPosition..findLastCompletelyVisibleItemPosition) {
                    val provider = provider
                    val bizId: String = provider?.getItemId(visibleItemPosition) ?: ""
                    // The id is recorded before the callback runs, so it is never sent twice even
                    // if the callback starts another pass.
                    if (!reportedIds.contains(bizId) && !TextUtils.isEmpty(bizId)) {
                        reportedIds.add(bizId)
                        callback.invoke(EventBean(bizId))
                    }
                }
            }
        } catch (e: Exception) {
            // An exception from the provider or callback ends the whole pass, leaving later
            // positions unreported until the next idle.
            e.printStackTrace()
        }
    }

    fun clearReportedIds() {
        reportedIds.clear()
    }

    @Keep
    data class EventBean(
        var beanId: String
    )
}
