package unnamed

/** Posted on the EventBus when a page opened from [fromPage] is left with the back key. */
class PageBackPressedEvent(val fromPage: String)
