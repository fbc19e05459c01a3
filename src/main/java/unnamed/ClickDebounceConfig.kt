/*
 * Holds shared, mutable click-debounce state: an on/off flag, a click type, the last click time,
 * and two intervals that both default to 500.
 */
package unnamed

object ClickDebounceConfig {
    internal var enabled = false

    internal var clickType = -1

    internal var lastClickTime: Long = 0

    var initialInterval: Long = 500L

    var debounceInterval: Long = 500L

    @JvmStatic
    @Deprecated("命名规范", ReplaceWith("BRV.debounceClickInterval"), DeprecationLevel.ERROR)
    fun legacyDebounceInterval() {
    }
}
