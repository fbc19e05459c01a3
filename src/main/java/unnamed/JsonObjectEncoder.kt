/*
 * Builds a JSON object from elements that arrive as alternating keys and values, rejecting object
 * or array keys, and wraps the collected content on build.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

internal class JsonObjectEncoder(json: BaseSerializersModule, nodeConsumer: (JsonElement) -> Unit) : TreeJsonEncoder(json, nodeConsumer) {
    private lateinit var tag: String
    /**
     * Starts true, so the first element is treated as a key.
     */
    private var expectingKey = true

    override fun putElement(key: String, element: JsonElement) {
        if (expectingKey) {
            // Only primitive elements are accepted as keys.
            when (element) {
                is JsonValueNode -> {
                    tag = element.describeContent()
                    expectingKey = false
                }
                is JsonObject -> throw createUnsupportedKeyKind(JsonObjectSerializer.descriptor)
                is JsonArray -> throw createUnsupportedKeyKind(JsonArraySerializer.descriptor)
            }
        } else {
            // Stores the value under the pending tag, then expects a key again.
            content[tag] = element
            expectingKey = true
        }
    }

    override fun build(): JsonElement = JsonObject(content)
}
