/*
 * Extension helpers that read descriptors to tell whether a type or property belongs to an inline
 * or value class, and to fetch that class's underlying type. Type-level checks go through the
 * constructor's declaration descriptor. Property checks compare names with the underlying property
 * name of the containing class.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

private val jvmInlineClassId = AnnotationName("kotlin.jvm.JvmInline")

fun TypedBase.isUnderlyingPropertyOfInline(): Boolean {
    // True only for an accessor whose property is the inline class's underlying property.
    return this is PropertyAccessor && (this as PropertyAccessor).getCorrespondingProperty().isUnderlyingProperty()
}

fun AbstractTypeKey.getInlineClassUnderlyingType(): AbstractTypeKey? {
    val classDescriptor = constructor.getDeclarationDescriptor() as? ClassDescriptor
    return classDescriptor?.inlineClassRepresentation?.getUnderlyingType()
}

fun GivenValue.isUnderlyingProperty(): Boolean {
    // An extension property never counts as the underlying property.
    if (extensionReceiverParameter != null) return false

    val classDescriptor = containingDeclaration as? ClassDescriptor
    // When the container is not a class, the right side is null, so any non-null name fails the
    // match.
    return name == classDescriptor?.inlineClassRepresentation?.getUnderlyingPropertyName()
}

fun AbstractTypeKey.isInlineType(): Boolean {
    // A type without a declaration descriptor counts as not inline.
    return constructor.getDeclarationDescriptor()?.isInlineOrValueClass() ?: false
}

fun ResultType.isInlineOrValueClass(): Boolean {
    if (this is ClassDescriptor) {
        if (isInline || isValue) {
            return true
        }
    }
    return false
}

fun AbstractTypeKey.getSubstitutedUnderlyingType(): AbstractTypeKey? {
    // Returns null for non-inline types; otherwise hands the underlying type, with
    // Variance.INVARIANT, to a TypeSubstitutor obtained from this type.
    return getInlineClassUnderlyingType()?.let { TypeSubstitutor.想玩畅玩想想玩玩畅玩(this).玩想转玩转畅玩(it, Variance.INVARIANT) }
}
