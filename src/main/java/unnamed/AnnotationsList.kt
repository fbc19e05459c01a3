/*
 * Wraps a fixed list of annotation descriptors as Annotations, passing iteration, emptiness and
 * toString straight to that list.
 */
package unnamed

internal class AnnotationsList(private val annotations: List<AnnotationDescriptor>) : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override val isEmpty: Boolean
        get() = annotations.isEmpty()

    override fun toString(): String {
        return annotations.toString()
    }
}
