/*
 * Exposes the stream's backing array without the copy toByteArray makes; only its first size()
 * bytes hold written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {

    fun getBuffer(): ByteArray {
        return buf
    }

}
