/*
 * Shows a close button and a vertical list of six fixed IssuesEnum options, and passes each tap to
 * an optional IssuesListener. Setup runs later through post: it inflates the list layout into this
 * view, attaches the RecyclerView and its adapter, wires the item and close clicks, and then fills
 * the adapter. View lookups go through getCachedView, which stores each view it finds in
 * viewCache.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val adapter = IssuesSelectAdapter()
    private var listener: IssuesListener? = null

    init {
        // Setup is queued rather than run in the constructor, so inflation, lookups and list
        // loading all happen after construction has finished.
        post {
            initRecyclerView()
            bindListeners()
            loadIssues()
        }
    }

    private fun initRecyclerView() {
        // Inflating with this as the root adds the layout's children to this view, which is what
        // lets the findViewById lookups below find popRecyclerView and close.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        (getCachedView(R.id.popRecyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.popRecyclerView) as RecyclerView).adapter = adapter
    }

    private fun bindListeners() {
        // The position indexes the adapter's current data, which is the list set in loadIssues, so
        // the cast always targets an IssuesEnum.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val issue = quickAdapter.data[position] as IssuesEnum
            // The listener is read at tap time, so setListener works whether it is called before
            // or after the queued setup; with no listener, taps do nothing.
            listener?.onIssueSelected(issue)
        }
        (getCachedView(R.id.close) as ImageView).setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        val options = mutableListOf<IssuesEnum>()
        options.add(IssuesEnum.issues_1)
        options.add(IssuesEnum.issues_2)
        options.add(IssuesEnum.issues_3)
        options.add(IssuesEnum.issues_4)
        options.add(IssuesEnum.issues_5)
        options.add(IssuesEnum.issues_6)
        // setList replaces the adapter's data, and the order of the adds above is the order shown
        // on screen.
        adapter.setList(options)
    }

    fun setListener(listener: IssuesListener) {
        this.listener = listener
    }

    interface IssuesListener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Finds a view by id, remembering it once found
    fun getCachedView(id: Int): View? {
        // The return null leaves the whole function, so a missing id is never stored and is looked
        // up again on the next call; found views stay cached until clearViewCache.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
