/*
 * Serializes UInt as an inline value over Int, reinterpreting the same 32 bits in both directions.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@PublishedApi
internal object UIntSerializer : KSerializer<UInt> {
    override val descriptor: SerialDescriptor =
        InlineClassDescriptor("kotlin.UInt", Int.serializer())

    /**
     * Values above Int.MAX_VALUE go out negative; for example, 4294967295u is written as -1 and
     * read back unchanged.
     */
    override fun serialize(encoder: Encoder, value: UInt) =
        encoder.encodeInline(descriptor).encodeInt(value.toInt())

    override fun deserialize(decoder: Decoder): UInt =
        decoder.decodeInline(descriptor).decodeInt().toUInt()
}
