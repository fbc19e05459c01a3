package unnamed

/** The SDK configuration's switches that the screens read. */
object ConfigProvider {
    fun isEnabledFlag(): Boolean = AppSdk.getConfig().isEnabled
}
