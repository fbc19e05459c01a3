/*
 * Holds an annotation descriptor and reports that descriptor's own type as its type.
 */
package unnamed

class ClassLiteralValue(value: AnnotationDescriptor) : ValueHolder<AnnotationDescriptor>(value) {

    override fun getType(module: ModuleDescriptor): AbstractTypeKey =
        value.type
}
