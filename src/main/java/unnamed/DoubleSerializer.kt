/*
 * Encodes and decodes a Kotlin Double as one primitive value, passing the number straight to the
 * encoder or decoder without conversion.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object DoubleSerializer :
    KSerializer<Double> {
    /**
     * Describes the value as a single DOUBLE primitive named kotlin.Double, with no child
     * elements.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)
    override fun serialize(encoder: Encoder, value: Double) {
        encoder.encodeDouble(value)
    }

    override fun deserialize(decoder: Decoder): Double {
        return decoder.decodeDouble()
    }
}
