/*
 * Describes a classifier's class id, its type arguments and its outer declaration; both flags
 * default to false.
 */
package unnamed

interface KotlinTypeInfo : ClassifierDescriptor {
    val classifier: ClassId?

    val arguments: Collection<TypeArgument>

    val outerType: DeclarationDescriptor?

    val hasTypeParameters: Boolean
        get() = false

    val isInlineClass: Boolean
        get() = false
}
