/*
 * Fetches config entries from a server by field name and keeps them in a process-wide concurrent
 * map keyed by field name, which the getters and remove methods read. fetchConfigs runs the
 * request in a launched coroutine, so the cache fills only after the response arrives; until then
 * getters return null and isDisabled returns false.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import com.drake.net.Post
import com.pipi.wallpaper.networkv2.SerializationConverter
import java.util.concurrent.ConcurrentHashMap
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.JsonPairBody
import unnamed.ScopeFactory
import unnamed.StringDecoder

object AppConfigMgr {
    @JvmField
    val configKeyB = StringDecoder.decode("")
    @JvmField
    val configKeyA = StringDecoder.decode("")
    private val scope = ScopeFactory.create(JobFactory.newJob() + DispatcherProvider.dispatcher())
    /**
     * Entries stay until clearCache or removeConfig, and a later fetch of the same field name
     * overwrites the earlier bean.
     */
    private val configCache = ConcurrentHashMap<String, AppConfigBean>()

    /**
     * Passes no error callback, so a failed fetch is silent here.
     */
    fun fetchDefaultConfigs(onSuccess: ((Map<String, AppConfigBean>) -> Unit)? = null) {
        fetchConfigs(
            fieldNames = listOf(configKeyA, configKeyB),
            onSuccess = onSuccess, onError = null)
    }

    fun fetchConfigs(
        fieldNames: List<String>,
        onSuccess: ((Map<String, AppConfigBean>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        // An empty list sends no request and calls neither callback.
        if (fieldNames.isEmpty()) return
        CoroutineLauncher.launch(scope) {
            try {
                val data =
                    Post<List<AppConfigBean>>(StringDecoder.decode("")) {
                        converter = SerializationConverter()
                        json(JsonPairBody(StringDecoder.decode("") to fieldNames))
                    }.await()
                // Holds only this response's entries; if two beans share a field name, the later
                // one wins here and in the cache.
                val result = mutableMapOf<String, AppConfigBean>()
                // Entries without a field name are skipped
                data.forEach { bean ->
                    bean.fieldName?.let { key ->
                        configCache[key] = bean
                        result[key] = bean
                    }
                }
                onSuccess?.invoke(result)
            } catch (e: Exception) {
                // Any Exception from the request or from onSuccess lands here; entries already
                // cached stay.
                onError?.invoke(e)
            }
        }
    }

    fun getBean(fieldName: String): AppConfigBean? {
        return configCache[fieldName]
    }

    fun getFieldValue(fieldName: String): Int? {
        return configCache[fieldName]?.fieldValue
    }

    fun isDisabled(fieldName: String): Boolean {
        // A missing entry counts as enabled; only a value of exactly 1 disables.
        return configCache[fieldName]?.disable == 1
    }

    fun getConfigJson(fieldName: String): String? {
        return configCache[fieldName]?.configJson
    }

    fun clearCache() {
        configCache.clear()
    }

    fun removeConfig(fieldName: String): AppConfigBean? {
        return configCache.remove(fieldName)
    }
}
