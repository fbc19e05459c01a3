/*
 * Kotlin DSL helpers for building JSON objects and arrays. Each top-level builder creates a fresh
 * builder, runs the given lambda on it and returns the built result. The put and add extensions
 * convert nullable Kotlin primitives through JsonValues, or build nested objects and arrays the
 * same way and insert them under a key or at the end of the array.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

public fun buildJsonObject(builderAction: JsonObjectBuilder.() -> Unit): JsonObject =
    JsonObjectBuilder().apply(builderAction).build()

/**
 * The nullable Boolean is passed on to JsonValues.fromBoolean unchanged.
 */
public inline fun JsonObjectBuilder.putBoolean(key: String, value: Boolean?) =
    put(key, JsonValues.fromBoolean(value))

public inline fun JsonObjectBuilder.putString(key: String, value: String?) =
    put(key, JsonValues.fromString(value))

public inline fun JsonObjectBuilder.putNumber(key: String, value: Number?) =
    put(key, JsonValues.fromNumber(value))

/**
 * The nested object is fully built before it is put under the key, so later changes to the
 * lambda's builder cannot reach it.
 */
public inline fun JsonObjectBuilder.putJsonObject(key: String, builderAction: JsonObjectBuilder.() -> Unit) =
    put(key, JsonObjectBuilder().apply(builderAction).build())

public inline fun JsonObjectBuilder.putJsonArray(key: String, builderAction: JsonArrayBuilder.() -> Unit) =
    put(key, JsonArrayBuilder().apply(builderAction).build())



/**
 * Same pattern as buildJsonObject but produces an array, with elements in the order they were
 * added.
 */
public fun buildJsonArray(builderAction: JsonArrayBuilder.() -> Unit): JsonArray =
    JsonArrayBuilder().apply(builderAction).build()

public inline fun JsonArrayBuilder.addBoolean(value: Boolean?) = add(JsonValues.fromBoolean(value))

public inline fun JsonArrayBuilder.addString(value: String?) = add(JsonValues.fromString(value))

public inline fun JsonArrayBuilder.addNumber(value: Number?) = add(JsonValues.fromNumber(value))

/**
 * The nested object is built completely and then appended as one array element.
 */
public inline fun JsonArrayBuilder.addJsonObject(builderAction: JsonObjectBuilder.() -> Unit) =
    add(JsonObjectBuilder().apply(builderAction).build())

public inline fun JsonArrayBuilder.addJsonArray(builderAction: JsonArrayBuilder.() -> Unit) =
    add(JsonArrayBuilder().apply(builderAction).build())

private const val INFIX_TO_WARNING =
    "Infix 'to' operator is deprecated for removal for the favour of 'add'"

private const val UNARY_PLUS_WARNING = "Unary plus is deprecated for removal for the favour of 'add'"
