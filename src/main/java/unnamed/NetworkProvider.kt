package unnamed

import com.blankj.utilcode.util.NetworkUtils

/**
 * The network type a report carries (wifi, 4g...). The set-success dialog reads it under one name for each kind of
 * wallpaper set ([getProvider0] ... [getProviderDefault]); each gives the same network type.
 */
object NetworkProvider {
    @get:JvmName("networkTypeValue")
    val networkType: String get() = NetworkUtils.getNetworkType().name

    fun getNetworkType(): String = networkType

    fun getProvider0(): String = networkType
    fun getProvider1(): String = networkType
    fun getProvider3(): String = networkType
    fun getProvider7(): String = networkType
    fun getProvider8(): String = networkType
    fun getProviderDefault(): String = networkType
}
