/*
 * Plugs FloatArray into PrimitiveArraySerializer: elements are written one by one as floats, and
 * decoding appends each float it reads to a FloatArrayBuilder.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object FloatArraySerializer : KSerializer<FloatArray>,
    PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(Float.serializer()) {
    override fun FloatArray.collectionSize(): Int = size

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        // Only the first size entries are written, so size must not exceed content.size.
        for (index in 0 until size) {
            encoder.encodeFloatElement(descriptor, index, content[index])
        }
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder(this)
    override fun empty(): FloatArray = FloatArray(0)
}
