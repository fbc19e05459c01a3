/*
 * Collects a descriptor's elements into four parallel lists, with one entry per addElement call,
 * so index i in each list describes the same element. Element names must be unique within one
 * builder.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorBuilder(val serialName: String) {

    @ExperimentalSerializationApi
    var isNullable: Boolean = false

    @ExperimentalSerializationApi
    var annotations: List<Annotation> = emptyList()

    val elementNames: MutableList<String> = ArrayList()
    private val registeredNames: MutableSet<String> = HashSet()
    val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    val elementOptionals: MutableList<Boolean> = ArrayList()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // registeredNames.add returns false for a name already present, so adding "id" twice
        // throws IllegalArgumentException on the second call before any list changes.
        require(registeredNames.add(elementName)) {
            "Element with name '$elementName' is already registered"
        }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionals.add(isOptional)
    }
}
