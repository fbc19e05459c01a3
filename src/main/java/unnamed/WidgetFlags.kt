/*
 * Holds three integer flag constants, two public and one private.
 */
package unnamed

object WidgetFlags {
    const val FLAG_A = 16384

    private const val FLAG_C = 128

    const val FLAG_B = 262144
}
