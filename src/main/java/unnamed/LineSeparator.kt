/*
 * Caches the platform line separator at load; fails fast if unset.
 */
package unnamed

internal object LineSeparator {
    @JvmField
    val lineSeparator: String = System.getProperty("line.separator")!!
}
