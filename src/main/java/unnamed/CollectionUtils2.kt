package unnamed

/** List helpers of the push SDK's stores. */
object CollectionUtils2 {
    fun <T> newList(): MutableList<T> = ArrayList()

    fun <T> toList(list: List<T>): List<T> = ArrayList(list)
}
