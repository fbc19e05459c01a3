package unnamed

/** Told when a pay-success dialog closes. */
fun interface PaySuccessCallback {
    fun close()
}
