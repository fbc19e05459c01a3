package unnamed

/** SmartRefreshLayout's refresh-layout interface, the one the refresh listeners hand on. */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
