package unnamed

/** Told when the user confirms a payment in a pay dialog. */
fun interface PayCallback {
    fun onPay()
}
