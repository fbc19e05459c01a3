package unnamed

/** BaseRecyclerViewAdapterHelper's load-more module, the name the list adapters implement it by. */
typealias LoadMoreProvider = com.chad.library.adapter.base.module.LoadMoreModule
