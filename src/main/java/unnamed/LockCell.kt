package unnamed

/** One of the nine cells of the text lock: its index, grid place, centre, radius and the text it shows. */
data class LockCell(
    val index: Int,
    val row: Int,
    val col: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var text: String = ""
) {
    fun contains(x: Float, y: Float): Boolean {
        val dx = x - centerX
        val dy = y - centerY
        return dx * dx + dy * dy <= radius * radius
    }
}
