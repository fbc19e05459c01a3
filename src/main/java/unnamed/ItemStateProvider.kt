package unnamed

/** A play list's cells by position, the one in view, and what happens when its video starts and when the others stop. */
interface ItemStateProvider {
    val itemStates: HashMap<Int, PlaybackItem>

    fun getCurrentPosition(): Int

    fun onPlayStarted() {}

    fun onPlayEnded() {}
}
