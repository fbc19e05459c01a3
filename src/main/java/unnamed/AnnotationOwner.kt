/*
 * Default annotation lookup over an optional reflected element; without an element, annotations is
 * empty and findAnnotation returns null.
 */
package unnamed

import java.lang.reflect.AnnotatedElement

interface AnnotationOwner : Descriptor {
    val element: AnnotatedElement?

    val annotations: List<ReflectAnnotation>
        get() = element?.declaredAnnotations?.let { wrapAnnotations(it) } ?: emptyList()

    /**
     * False unless an implementer overrides it.
     */
    val isRepeatableAnnotation: Boolean get() = false

    fun findAnnotation(fqName: AnnotationName): ReflectAnnotation?
            = element?.declaredAnnotations?.let { findAnnotationByName(it, fqName) }
}
