package unnamed

/** A one-value callback. */
fun interface Callback3<T> {
    fun call(t: T)
}
