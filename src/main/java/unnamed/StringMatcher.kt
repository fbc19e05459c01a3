package unnamed

/** Compares two strings, either of them null, optionally ignoring case. */
object StringMatcher {
    @JvmStatic
    @JvmOverloads
    fun matches(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)
}
