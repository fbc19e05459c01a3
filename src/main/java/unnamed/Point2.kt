/*
 * Mutable integer point with value equality over x and y.
 */
package unnamed

data class Point2(
    var x: Int,
    var y: Int,
) {

    fun setXY(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Point2) return false

        if (this.x != other.x) return false
        if (this.y != other.y) return false

        return true
    }

    /**
     * For example, (1, 2) hashes to 31 × 1 + 2 = 33. Changing x or y alters the hash, so a point
     * should not be mutated while used as a hash key.
     */
    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("") + x + StringDecoder.decode("") + y + ")"
    }

}
