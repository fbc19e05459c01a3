package unnamed

/** An item filtered by its size key ([AspectRatioHelper.matchesRatio]). */
interface RatioSource {
    fun getKey(): String
}
