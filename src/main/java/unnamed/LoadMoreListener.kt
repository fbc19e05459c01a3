/*
 * Supplies the load-more footer for BaseRecyclerViewAdapterHelper lists from that library's footer
 * layout. Each footer state (loading, complete, failed, end) is mapped to its view in that layout
 * by id. An optional end text replaces the end view's label.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The lists' load-more footer: BaseRecyclerViewAdapterHelper's, showing [endText] once the list has no more pages. */
class LoadMoreListener @JvmOverloads constructor(val context: Context, private val endText: String? = null) : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.brvah_quick_view_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView<ViewGroup>(R.id.load_more_load_end_view).also {
        // Relies on the end view's first child being a TextView; a null or empty endText keeps the
        // layout's own label.
        if (!endText.isNullOrEmpty()) (it.getChildAt(0) as TextView).text = endText
    }
}
