package unnamed

/** A request's answer as text, or its failure. */
interface DataCallback {
    fun onSuccess(result: String?)

    fun onFailed(result: String?)
}
