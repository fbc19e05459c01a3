/*
 * Resolves the type an inline class finally wraps by following its chain of underlying types
 * through the context. Each key is added to a visited set, so a cyclic chain returns null. At each
 * level, the nullability of the outer type is matched against the resolved inner type.
 */
package unnamed

import java.util.HashSet

fun InlineTypeContext.resolveInlineClassUnderlying(
    inlineClassType: InlineKotlinType
): InlineKotlinType? {
    return resolveUnderlyingRecursive(this, inlineClassType, HashSet())
}

private fun resolveUnderlyingRecursive(
    context: InlineTypeContext,
    type: InlineKotlinType,
    visited: HashSet<InlineTypeKey>
): InlineKotlinType? {
    val key = context.typeKeyOf(type)
    // A key that was already seen means the chain loops back on itself, so resolution stops with
    // null.
    if (!visited.add(key)) {
        return null
    }

    val declaration = context.declarationOf(key)
    if (declaration != null) {
        val resolved = resolveUnderlyingRecursive(
            context,
            context.underlyingTypeOf(declaration),
            visited
        ) ?: return null
        if (!context.isNullable(resolved) && context.isUnwrappable(type)) {
            return context.toUnderlying(resolved)
        }
        return resolved
    }

    val isInlineClass = context.isInlineClass(key)
    if (!isInlineClass) {
        return type
    }

    val underlyingType = context.getUnderlyingType(type) ?: return null
    val resolvedUnderlying = resolveUnderlyingRecursive(context, underlyingType, visited)
        ?: return null

    // A nullable inline type returns itself when its resolved underlying type is nullable or is a
    // nullable flexible type. Otherwise it returns the underlying type converted by toUnderlying.
    if (!context.isNullable(type)) {
        return resolvedUnderlying
    }
    if (context.isNullable(resolvedUnderlying)) {
        return type
    }
    if (resolvedUnderlying is InlineFlexibleType &&
        context.isNullableFlexible(resolvedUnderlying)
    ) {
        return type
    }
    return context.toUnderlying(resolvedUnderlying)
}
