package unnamed

/** Posted on the EventBus when a text lock was set or removed: the detail pages refresh their lock state. */
class RefreshEvent
