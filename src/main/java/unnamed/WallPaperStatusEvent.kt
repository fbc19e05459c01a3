package unnamed

/** A wallpaper's like or collect changed (EventBus): the lists showing it update their copy. */
class WallPaperStatusEvent(
    val id: Int,
    val isCollect: Boolean = false,
    val isLike: Boolean = false,
    val isCancelCollect: Boolean = false,
    val isCancelLike: Boolean = false
) {
    fun wallpaperId() = id
    fun isCollectAdded() = isCollect
    fun isLikeAdded() = isLike
    fun isCollectRemoved() = isCancelCollect
    fun isLikeRemoved() = isCancelLike
}
