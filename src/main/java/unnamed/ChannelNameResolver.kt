package unnamed

/** The name a channel code goes by: its decimal form, as the CHANNEL meta-data writes it. */
object ChannelNameResolver {

    fun resolve(code: Int): String = code.toString()
}
