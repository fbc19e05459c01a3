package unnamed

/** The lists' load-more footer, under the name the home and decorate lists use. */
typealias ContextCallback = LoadMoreListener
