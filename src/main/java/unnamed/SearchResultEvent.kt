package unnamed

/** Posted on the EventBus by a search result tab when its first page came back: the tab and whether it found any. */
class SearchResultEvent(private val tab: Int, private val result: Boolean) {
    fun tabIndex(): Int = tab

    fun hasResult(): Boolean = result
}
