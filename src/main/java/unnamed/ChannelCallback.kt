package unnamed

/** Told each channel code resolved and the name it goes by. */
interface ChannelCallback {
    fun onChannelResult(i: Int, str: String?)
}
