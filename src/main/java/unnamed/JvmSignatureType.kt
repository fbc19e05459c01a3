/*
 * Models a JVM type in one of three forms: a primitive, an object named by its internal name, or
 * an array that nests another type of this kind. Turning a type into text is left to
 * JvmSignatureRenderer.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

sealed class JvmSignatureType {

    /**
     * The primitive may be null, although none of the shared instances below use null.
     */
    class PrimitiveType(val jvmPrimitiveType: JvmPrimitiveType?) : JvmSignatureType()
    class ObjectType(val internalName: String) : JvmSignatureType()
    class ArrayType(val elementType: JvmSignatureType) : JvmSignatureType()

    /**
     * One prebuilt instance for each of the eight primitive kinds, so callers can reuse them.
     */
    companion object {
        val booleanType = PrimitiveType(JvmPrimitiveType.BOOLEAN)
        val charType = PrimitiveType(JvmPrimitiveType.CHAR)
        val byteType = PrimitiveType(JvmPrimitiveType.BYTE)
        val shortType = PrimitiveType(JvmPrimitiveType.SHORT)
        val intType = PrimitiveType(JvmPrimitiveType.INT)
        val floatType = PrimitiveType(JvmPrimitiveType.FLOAT)
        val longType = PrimitiveType(JvmPrimitiveType.LONG)
        val doubleType = PrimitiveType(JvmPrimitiveType.DOUBLE)
    }

    override fun toString(): String = JvmSignatureRenderer.render(this)
}
