package unnamed

/** The search page's two result tabs: -1 until a tab's first page came back, then 1 when it found results, else 0. */
class TabState {
    private var first = -1
    private var second = -1

    fun reset() {
        first = -1
        second = -1
    }

    fun setFirstTabState(state: Int) {
        first = state
    }

    fun setSecondTabState(state: Int) {
        second = state
    }

    fun firstTabState(): Int = first

    fun secondTabState(): Int = second
}
