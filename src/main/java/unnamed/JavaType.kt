/*
 * Wraps a reflection Type so that equality, hashing and printing all go through getJavaType.
 * Factory picks the subclass by shape: primitive classes, then array types, then wildcards, and
 * anything else becomes ClassJavaType.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaType : AdResult2 {
    abstract fun getJavaType(): Type

    override fun equals(other: Any?): Boolean {
        // Equality compares only the wrapped types, so wrappers of different subclasses are equal
        // when their types match.
        return other is JavaType && getJavaType() == other.getJavaType()
    }

    override fun hashCode(): Int {
        return getJavaType().hashCode()
    }

    override fun toString(): String {
        val classBaseAnnotationName = javaClass.name
        return "$classBaseAnnotationName: ${getJavaType()}"
    }

    companion object Factory {
        fun create(type: Type): JavaType {
            if (type is Class<*> && type.isPrimitive) {
                return PrimitiveJavaType(type)
            }
            return if (type is GenericArrayType || type is Class<*> && type.isArray) {
                GenericArrayJavaType(type)
            } else {
                if (type is WildcardType) WildcardJavaType(type) else ClassJavaType(type)
            }
        }
    }
}
