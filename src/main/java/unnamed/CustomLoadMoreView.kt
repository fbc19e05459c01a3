package unnamed

/** The home feed's load-more footer, under the name the feed uses. */
typealias CustomLoadMoreView = LoadMoreListener
