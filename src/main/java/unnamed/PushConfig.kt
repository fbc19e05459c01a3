/*
 * Holds startup settings in one name-keyed map: each setter writes its fixed key, get reads any
 * key back untyped, and the two record texts read theirs as strings.
 */
package unnamed

/** The push, share, login and ad SDKs' settings, set once at start (MainApplication.attachBaseContext). */
object PushConfig {
    /**
     * One map for every setting, so a value's type is only known where it is read.
     */
    private val values = HashMap<String, Any>()

    /**
     * Null for a name never set.
     */
    operator fun get(name: String): Any? = values[name]

    /** The record text the nature Mine page shows for the main channel, and the one for the others. */
    val primaryText: String get() = values["primaryText"] as? String ?: ""
    /**
     * Both texts fall back to empty when unset or not a String.
     */
    val fallbackText: String get() = values["fallbackText"] as? String ?: ""

    fun setDebug(value: Boolean) { values["debug"] = value }
    fun setMainActivityName(value: String) { values["mainActivityName"] = value }
    fun setAppName(value: String) { values["appName"] = value }
    /**
     * Kept as an Int, so a reader through get must cast to Int rather than String.
     */
    fun setProductId(value: Int) { values["productId"] = value }
    fun setChannel(value: String) { values["channel"] = value }
    fun setAppId(value: String) { values["appId"] = value }
    fun setAppKey(value: String) { values["appKey"] = value }
    fun setAppSecret(value: String) { values["appSecret"] = value }
    fun setPushAppId(value: String) { values["pushAppId"] = value }
    fun setPushAppKey(value: String) { values["pushAppKey"] = value }
    fun setPushAppSecret(value: String) { values["pushAppSecret"] = value }
    fun setStatAppId(value: String) { values["statAppId"] = value }
    fun setStatAppKey(value: String) { values["statAppKey"] = value }
    fun setShareAppId(value: String) { values["shareAppId"] = value }
    fun setShareAppSecret(value: String) { values["shareAppSecret"] = value }
    fun setLoginAppId(value: String) { values["loginAppId"] = value }
    fun setLoginAppSecret(value: String) { values["loginAppSecret"] = value }
    fun setAdAppId(value: String) { values["adAppId"] = value }
    fun setAdAppKey(value: String) { values["adAppKey"] = value }
    /**
     * Setting the same name again replaces the value.
     */
    fun setServerHost(value: String) { values["serverHost"] = value }
    fun setServerPath(value: String) { values["serverPath"] = value }
}
