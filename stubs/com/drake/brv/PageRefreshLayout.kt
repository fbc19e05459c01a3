// Stand-in for drake BRV's PageRefreshLayout (com.github.liangjingkanji:BRV, not served): a SmartRefreshLayout that
// pages its list: onRefresh loads page [index] (1 on a pull or refresh, the next on a load-more), addData puts the
// page into the list's BindingAdapter and ends the refresh, stopping load-more when hasMore says so.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    var index = 1
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshListener { refresh() }
        setOnLoadMoreListener { onRefresh?.invoke(this) }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    fun refresh() {
        index = 1
        onRefresh?.invoke(this)
    }

    fun addData(data: List<Any?>?, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val adapter = findList(this)?.adapter as? BindingAdapter ?: return
        val list = if (index == 1) ArrayList() else ArrayList(adapter.models ?: emptyList())
        data?.let { list.addAll(it) }
        adapter.models = list
        if (index == 1) finishRefresh() else finishLoadMore()
        setNoMoreData(!adapter.hasMore())
        index++
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
