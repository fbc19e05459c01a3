/*
 * Creates a TypeCheckerState from two flags, passing true as the third constructor argument, with
 * the type system context, preparator and refiner defaulting to DefaultTypeSystemContext and the
 * Default objects.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

public fun createTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultTypeSystemContext,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
): TypeCheckerState {
    // Only isErrorTypeEqualsToAnything has to be given; every other argument falls back to its
    // default.
    return TypeCheckerState(isErrorTypeEqualsToAnything, isStubTypeEqualsToAnything, true, typeSystemContext, kotlinTypePreparator, kotlinTypeRefiner)
}
