/*
 * Approximates Kotlin types through extension helpers. Abbreviations are expanded by
 * AbbreviationExpander, intersection types have each supertype that needsApproximation replaced
 * through approximateUnwrapped, and other types fall back to the non-null nullability variant.
 * Helpers also read and attach AbbreviatedSimpleType wrappers.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor

/**
 * Returns null unless descriptorSource is an AbbreviatedSimpleType.
 */
fun KotlinType.asAbbreviatedType(): AbbreviatedSimpleType? = descriptorSource as? AbbreviatedSimpleType

// Returns null when none of the supertypes needed approximation.
private fun approximateIntersectionSupertypes(constructor: IntersectionTypeConstructor): IntersectionTypeConstructor? {
    // Set inside the map lambda, so the caller can skip building a new constructor when nothing
    // changed.
    var changed = false
    val newSuperTypes = constructor.supertypes.map {
        if (needsApproximation(it)) {
            changed = true
            it.descriptorSource.approximateUnwrapped()
        }
        else it
    }
    return if (!changed) null
    else {
        // The alternative type is revisited only when a supertype changed; a missing alternative
        // stays null.
        val newAlternative = constructor.getAlternativeType()?.let {
            if (needsApproximation(it)) it.descriptorSource.approximateUnwrapped() else it
        }
        return IntersectionTypeConstructor(newSuperTypes).setAlternative(newAlternative)
    }
}

/**
 * Takes the first non-null result in order: abbreviation expansion, then intersection
 * approximation, then withSimpleNullability(false).
 */
fun SimpleKotlinType.approximateSimple(forAdLoader: Boolean = false): SimpleKotlinType =
    AbbreviationExpander.expandSimpleAbbreviation(this, forAdLoader) ?: approximateIntersectionType(this) ?: this.withSimpleNullability(false)

fun SimpleKotlinType.withAbbreviation(abbreviatedType: SimpleKotlinType): SimpleKotlinType {
    // Types that TypeChecks calls trivial are returned without an abbreviation attached.
    return if (TypeChecks.isTrivial(this)) this else AbbreviatedSimpleType(this, abbreviatedType)
}

fun KotlinType.isAbbreviated() = descriptorSource is AbbreviatedSimpleType

private fun approximateIntersectionType(source: KotlinType): SimpleKotlinType? {
    // Null for a non-intersection constructor or when no supertype needed approximation, which
    // lets the callers' elvis chains move on to the next step.
    val newConstructor = (source.constructor as? IntersectionTypeConstructor)?.let { approximateIntersectionSupertypes(it) } ?: return null
    return newConstructor.createType()
}

/**
 * Null when the type is not abbreviated.
 */
fun KotlinType.getAbbreviation() = asAbbreviatedType()?.expandedType

fun AdConfig3.approximateUnwrapped(forAdLoader: Boolean = false): AdConfig3 =
    AbbreviationExpander.expandAbbreviation(this, forAdLoader) ?: approximateIntersectionType(this) ?: this.withNullability(false)


/**
 * Passes the same constructor, arguments, scope, annotations and definitely-not-nullable flag,
 * with true as the last argument.
 */
fun SimpleTypeImpl.makeNullable(): SimpleTypeImpl {
    return SimpleTypeImpl(constructor, arguments, memberScope, annotations, isDefinitelyNotNullable(), true)
}
