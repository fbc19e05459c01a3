package unnamed

/** How the ringtone subscription page ended: failed, closed (cancelled) or subscribed. */
interface KuYinListener {
    fun fail()

    fun close()

    fun success()
}
