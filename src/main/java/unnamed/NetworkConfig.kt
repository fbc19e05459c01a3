/*
 * Settings can only be made through Builder. Each build() stores its result in the static current,
 * so a later build replaces the earlier one for everyone who reads current. Fields that are never
 * set default to mode 0 and empty strings.
 */
package unnamed

/** The network settings the app gives at start; the last one built is the one in force. */
class NetworkConfig private constructor(
    val mode: Int,
    val baseUrl: String,
    val backupUrl: String,
    val appKey: String,
    val appSecret: String
) {

    class Builder {
        private var mode = 0
        private var baseUrl = ""
        private var backupUrl = ""
        private var appKey = ""
        private var appSecret = ""

        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setBaseUrl(url: String) = apply { baseUrl = url }
        fun setBackupUrl(url: String) = apply { backupUrl = url }
        fun setAppKey(key: String) = apply { appKey = key }
        fun setAppSecret(secret: String) = apply { appSecret = secret }

        fun build() = NetworkConfig(mode, baseUrl, backupUrl, appKey, appSecret).also { current = it }
    }

    companion object {
        @JvmStatic
        var current: NetworkConfig? = null
            /**
             * Only build() can change current.
             */
            private set
    }
}
