/*
 * Extension helpers that get a class's member scope, with or without a type substitution, by
 * forwarding the class and the type refiner to MemberScopeProvider.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun ClassDescriptor.createUnsubstitutedMemberScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope =
    MemberScopeProvider.getUnsubstitutedMemberScope(this, kotlinTypeRefiner)

fun ClassDescriptor.createSubstitutedMemberScope(
    typeSubstitution: TypeSubstitution,
    kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope = MemberScopeProvider.getSubstitutedMemberScope(this, typeSubstitution, kotlinTypeRefiner)
