package unnamed

/** Posted on the EventBus when a VIP purchase succeeds: the screens that wait for it reload. */
class MessageEvent
