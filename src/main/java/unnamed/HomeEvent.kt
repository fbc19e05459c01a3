package unnamed

/** Posted on the EventBus when the backend's ad switch is read: whether ads are on. */
class HomeEvent(val adEnabled: Boolean)
