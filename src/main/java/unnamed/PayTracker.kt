package unnamed

/** Reports the pay pages' own events (a pay agreement shown) with the app type, the product, page and action. */
object PayTracker {
    @JvmStatic
    fun trackShow(appType: String, goodsId: String, page: String, action: String) =
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.createEventParams(appType, goodsId, page, action))
}
