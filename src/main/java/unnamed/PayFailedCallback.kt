package unnamed

/** What the pay-failed retention dialog reports: closed without paying, or the user goes on to pay. */
interface PayFailedCallback {
    fun close()

    fun onDetain()
}
