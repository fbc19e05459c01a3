package unnamed

/** Posted on the EventBus when the full-screen ad shown on returning to the app is gone. */
class FullAdEvent
