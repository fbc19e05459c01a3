package unnamed

/** A step's outcome: [onSuccess] with what it produced, or [onFailed]. */
interface CommonCallback {
    fun onSuccess(obj: Any?)

    fun onFailed()
}
