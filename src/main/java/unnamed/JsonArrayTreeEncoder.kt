/*
 * Builds a JSON array from encoded elements. elementName turns each element index into a string
 * key, putElement parses that key back into a position and inserts the element there, and
 * getCurrent wraps the collected list.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.AbstractJsonTreeEncoder

class JsonArrayTreeEncoder(
        json: BaseSerializersModule,
        nodeConsumer: (JsonElement) -> Unit
) : AbstractJsonTreeEncoder(json, nodeConsumer) {
    private val elements = ArrayList<JsonElement>()

    override fun putElement(key: String, element: JsonElement) {
        // A key that is not numeric, or an index past the current list size, throws here.
        val idx = key.toInt()
        elements.add(idx, element)
    }

    override fun getCurrent(): JsonElement {
        return JsonArray(elements)
    }

    override fun elementName(descriptor: SerialDescriptor, index: Int): String {
        return index.toString()
    }
}
