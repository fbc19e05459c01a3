/*
 * Joins strings into one byte array, one byte per character, by casting each character code down
 * to a byte.
 */
package unnamed

object ByteArrayUtils {
    /**
     * 将每个元素转成byte组合成byte数组
     */
    @JvmStatic
    fun concatToBytes(strings: Array<String>): ByteArray {
        // The total size is the sum of character counts, so ["ab","c"] gives 3 bytes: 97, 98, 99.
        var length = 0
        strings.forEach {
            length += it.length
        }
        val byteArray = ByteArray(length)
        var counter = 0
        strings.forEach { string ->
            string.map { it.code.toByte() }.toByteArray().forEach {
                byteArray[counter++] = it
            }
        }
        return byteArray
    }
}
