/*
 * Receives string messages through onMessage and exposes a separate close call.
 */
package unnamed

interface StringSink {
    fun onMessage(message: String)
    fun close()
}
