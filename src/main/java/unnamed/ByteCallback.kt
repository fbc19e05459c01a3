package unnamed

/** Receives the user state byte that the API client reads from the server. */
interface ByteCallback {
    fun call(byte: Byte)
}
