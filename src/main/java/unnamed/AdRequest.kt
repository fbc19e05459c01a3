package unnamed

/** One ad request: the position id the ad configuration is keyed by. */
class AdRequest(val positionId: String) {
    fun getAdPosition(): String = positionId
}
