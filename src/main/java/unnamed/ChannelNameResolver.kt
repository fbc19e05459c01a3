package unnamed

/** The name a channel code goes by: its decimal form, as the CHANNEL meta-data writes it. */
object ChannelNameResolver {
    private var callback: ChannelCallback? = null

    fun setCallback(callback: ChannelCallback?) {
        this.callback = callback
    }

    fun resolve(code: Int): String = code.toString().also { callback?.onChannelResult(code, it) }
}
