/*
 * Tells whether a type key's descriptor source is an UnknownType instance.
 */
package unnamed

fun AbstractTypeKey.isUnknownType(): Boolean = descriptorSource is UnknownType
