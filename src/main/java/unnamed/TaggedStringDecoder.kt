/*
 * Gives a tagged decoder dotted path tags, built from the current tag and each element name.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.TaggedDecoder

@InternalSerializationApi
abstract class TaggedStringDecoder : TaggedDecoder<String>() {

    fun composeNestedName(nestedName: String): String = composeName(currentTagOrNull ?: "", nestedName)

    /**
     * Parent "a" and child "b" give "a.b"; an empty parent, as at the root, gives just "b".
     */
    open fun composeName(parentName: String, childName: String): String = if (parentName.isEmpty()) childName else "$parentName.$childName"

    open fun elementName(desc: SerialDescriptor, index: Int): String = desc.getElementName(index)
    final override fun SerialDescriptor.getTag(index: Int): String = composeNestedName(elementName(this, index))
}
