/*
 * Chains two type substitutions into one. A lookup tries first and falls back to second only when
 * first returns null, and each prepare step runs first's result through second. compose skips
 * wrapping when either side is empty, so every constructed instance holds two non-empty parts;
 * that is why isEmpty returns false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

class CompositeTypeSubstitution private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution
) : TypeSubstitution() {
    override fun getSubstitution(key: Supertype): TypeArgument? {
        val newArgument = first.getSubstitution(key)
        // When both substitutions map the key, first wins and second is never consulted.
        return newArgument ?: second.getSubstitution(key)
    }

    override fun isEmpty(): Boolean = false

    override fun approximateCapturedTypes(): Boolean =
        first.approximateCapturedTypes() || second.approximateCapturedTypes()

    override fun approximateContravariantCapturedTypes(): Boolean =
        first.approximateContravariantCapturedTypes() || second.approximateContravariantCapturedTypes()

    override fun prepareTopLevelType(topLevelType: Supertype, position: Variance): Supertype =
        second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)

    override fun prepareAnnotations(annotations: Annotations): Annotations =
        second.prepareAnnotations(first.prepareAnnotations(annotations))

    companion object {
        @JvmStatic
        fun compose(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution =
            when {
                first.isEmpty() -> second
                second.isEmpty() -> first
                else -> CompositeTypeSubstitution(first, second)
            }
    }
}
