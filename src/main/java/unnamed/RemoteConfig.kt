package unnamed

/** The SDK's remote switches. Its fetch (AdConfigManager2.fetchRemoteConfig) is out of the build, so the SDK stays on. */
class RemoteConfig private constructor() {
    fun isDisabled(): Boolean = false

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = instance
    }
}
