/*
 * A sealed JSON element that is serialized through JsonValueNodeSerializer; its toString uses the
 * text each subclass gives from describeContent.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(JsonValueNodeSerializer::class)
sealed class JsonValueNode : JsonElement() {
    companion object {
        fun serializer(): KSerializer<JsonValueNode> = JsonValueNodeSerializer
    }

    override fun toString(): String = describeContent()

    abstract fun describeContent(): String
    abstract fun isEmptyValue(): Boolean
}
