/*
 * Wraps a delegate simple type so that it carries a given set of annotations.
 */
package unnamed

class AnnotatedSimpleType(delegate: KotlinType, override val annotations: Annotations) : DelegatingSimpleType(delegate) {
    override fun withDelegate(delegate: KotlinType): AnnotatedSimpleType = AnnotatedSimpleType(delegate, annotations)
}
