/*
 * Thin lookup functions that pass their receiver and arguments straight to a resolver, with no
 * logic of their own. Kotlin KClass and KType lookups go to SerializerResolver, and
 * java.lang.reflect.Type lookups go to JavaTypeSerializerResolver. Names ending in OrNull return a
 * nullable serializer, and the others return a non-null one. Variants that take a
 * SerializersModuleBuilder pass it through for in-module resolution.
 */
package unnamed

import java.lang.reflect.Type
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer

// Serializer lookup entry points; each one delegates to SerializerResolver or JavaTypeSerializerResolver.

fun <T : Any> serializerWithTypeArgs(builder: SerializersModuleBuilder, kClass: KClass<T>, typeArgSerializers: List<KSerializer<Any>>): KSerializer<T>? {
    // The builder and the type argument serializers are forwarded unchanged, and a null result
    // comes straight from the resolver.
    return SerializerResolver.serializerWithTypeArgs(builder, kClass, typeArgSerializers)
}

fun <T> serializerInModule(builder: SerializersModuleBuilder): KSerializer<T> {
    return SerializerResolver.serializerInModule(builder)
}

public fun <T> serializerForClass(): KSerializer<T> {
    return SerializerResolver.serializerForClass()
}

@InternalSerializationApi
public fun <T : Any> KClass<T>.classSerializer(): KSerializer<T> {
    return SerializerResolver.classSerializer(this)
}

/**
 * The extension receiver becomes the resolver's first argument. The OrNull twin below takes the
 * same inputs but can return null.
 */
public fun SerializersModuleBuilder.serializerForKTypeInModule(kType: KType): KSerializer<Any> {
    return SerializerResolver.serializerForKTypeInModule(this, kType)
}

public fun SerializersModuleBuilder.serializerForKTypeOrNull(kType: KType): KSerializer<Any>? {
    return SerializerResolver.serializerForKTypeOrNull(this, kType)
}

@InternalSerializationApi
public fun <T : Any> KClass<T>.serializerOrNullForClass(): KSerializer<T>? {
    return SerializerResolver.serializerOrNullForClass(this)
}

/**
 * The receiver builder is passed first and the Java Type second, matching the other module-scoped
 * lookups.
 */
@ExperimentalSerializationApi
public fun SerializersModuleBuilder.serializerForJavaTypeOrNull(type: Type): KSerializer<Any>? =
    JavaTypeSerializerResolver.serializerForJavaTypeOrNull(this, type)

@ExperimentalSerializationApi
public fun Type.serializerForJavaType(): KSerializer<Any> = JavaTypeSerializerResolver.serializerForJavaType(this)

@ExperimentalSerializationApi
public fun Type.serializerOrNullForJavaType(): KSerializer<Any>? =
    JavaTypeSerializerResolver.serializerOrNullForJavaType(this)

@ExperimentalSerializationApi
public fun SerializersModuleBuilder.serializerForJavaTypeInModule(type: Type): KSerializer<Any> =
    JavaTypeSerializerResolver.serializerForJavaTypeInModule(this, type)

/**
 * Takes no module, unlike serializerForKTypeInModule, and gives only the KType to the resolver.
 */
public fun KType.serializerForKType(): KSerializer<Any> {
    return SerializerResolver.serializerForKType(this)
}

public fun KType.serializerOrNullForKTypeRoot(): KSerializer<Any>? {
    return SerializerResolver.serializerOrNullForKTypeRoot(this)
}
