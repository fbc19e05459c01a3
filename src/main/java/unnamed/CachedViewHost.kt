package unnamed

/**
 * A main-screen tab page: the tab host tells it when it is shown ([onPageEnter], then [updateDeskVisibility] for the
 * entries that depend on the server's settings) and which tab is selected ([onPageSelected]).
 */
interface CachedViewHost {
    fun onPageEnter() {}

    fun updateDeskVisibility() {}

    fun onPageSelected(position: Int) {}

    fun onRefreshState(state: Int) {}
}
