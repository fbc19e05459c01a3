package unnamed

/** An avatar list page that follows the shared cell shape of [AvatarCallback]. */
interface AvatarListView {
    /** The cell shape: 0 square, 1 round. */
    fun setCount(count: Int)
}
