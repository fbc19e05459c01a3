/*
 * Checks two AdConfig3 values for type equality in the default type system context.
 */
package unnamed

object TypeEquivalenceChecker {
    fun areEquivalent(a: AdConfig3, b: AdConfig3): Boolean {
        return TypeChecker.equalTypes(DefaultTypeSystemContext, a, b)
    }
}
