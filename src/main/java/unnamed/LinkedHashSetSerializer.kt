/*
 * Describes a LinkedHashSet whose elements follow elementDesc, reporting the Kotlin LinkedHashSet
 * class name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class LinkedHashSetSerializer(elementDesc: SerialDescriptor) : BaseSerialDescriptor(elementDesc) {
    override val className: String
        get() = "kotlin.collections.LinkedHashSet"
}
