package unnamed

/** The app's channel (the manifest's CHANNEL meta-data), which each report carries, under the names its callers use. */
object ChannelType {
    @get:JvmName("channelTypeValue")
    val channelType: String get() = AppConfig.channel()

    @get:JvmName("channelIdValue")
    val channelId: String get() = channelType

    fun getDefaultChannel(): String = channelType
    fun getChannelCode(): String = channelType
    fun getChannelId(): String = channelType
    fun getChannelName(): String = channelType
    fun applyType(): String = channelType
    fun previewType(): String = channelType
}
