/*
 * A JsonWriter variant that writes each Int, Long, Short and Byte as its unsigned decimal value,
 * so an Int of -1 becomes 4294967295.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class NumericJsonWriter(sb: JsonOutput) : JsonWriter(sb) {
    override fun writeInt(v: kotlin.Int) = super.writeRaw(v.toUInt().toString())
    override fun writeLong(v: kotlin.Long) = super.writeRaw(v.toULong().toString())
    override fun writeShort(v: kotlin.Short) = super.writeRaw(v.toUShort().toString())
    override fun writeByte(v: kotlin.Byte) = super.writeRaw(v.toUByte().toString())
}
