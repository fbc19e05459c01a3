/*
 * Declares lookups for a serializers module: polymorphic serializers by base class and value or by
 * serialized name, and contextual serializers by class and type arguments. contributeTo copies
 * registrations into a collector. Being sealed, it limits subclasses to this package and module.
 */
package unnamed

import kotlin.reflect.KClass

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

sealed class SerializersModuleBuilder {
    @ExperimentalSerializationApi
    abstract fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): PolymorphicSerializerRef<T>?


    @ExperimentalSerializationApi
    abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<T>?

    @ExperimentalSerializationApi
    abstract fun contributeTo(collector: SerializersModuleCollector)

    /**
     * This overload cannot be called from source but is still compiled, and it forwards to the
     * two-argument form with an empty type-argument list.
     */
    @Deprecated(
        "Deprecated in favor of overload with default parameter",
        ReplaceWith("getContextual(kclass)"),
        level = DeprecationLevel.HIDDEN
    )
    @ExperimentalSerializationApi
    fun <T : Any> getContextual(kclass: KClass<T>): KSerializer<T>? = getContextual(kclass, emptyList())

    @ExperimentalSerializationApi
    abstract fun <Base : Any> findPolymorphicSerializer(
        baseClass: KClass<in Base>,
        serializedClassName: String?
    ): SerializerLookupResult<out Base>?
}
