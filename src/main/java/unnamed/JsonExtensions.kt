/*
 * Inline BaseSerializersModule helpers for reaching its schema cache.
 */
package unnamed

internal inline fun BaseSerializersModule.schemaCache(): SchemaCache = schemaCacheInstance()

/**
 * Does nothing.
 */
@PublishedApi
@Suppress("NOTHING_TO_INLINE")
internal  inline fun BaseSerializersModule.resetSchemaCache() {}
