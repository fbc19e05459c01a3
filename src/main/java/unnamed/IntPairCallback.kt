package unnamed

/** A result callback: [onSuccess] with the success value, [onFailure] with the failure code. */
interface IntPairCallback<S, F> {
    fun onSuccess(data: S)

    fun onFailure(error: F) {}
}
