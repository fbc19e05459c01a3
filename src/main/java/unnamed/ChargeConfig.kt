package unnamed

/** The permissions the charging animation's set-up page has seen granted: show on the lock screen, pop up in the background. */
class ChargeConfig {
    private var lockShowGranted = false
    private var popGranted = false

    fun isLockShowGranted(): Boolean = lockShowGranted

    fun setLockShowGranted(granted: Boolean) {
        lockShowGranted = granted
    }

    fun isPopGranted(): Boolean = popGranted

    fun setPopGranted(granted: Boolean) {
        popGranted = granted
    }
}
