package unnamed

/** The answer a dialog hands back. */
interface DialogCallback<T> {
    fun onResult(result: T)
}
