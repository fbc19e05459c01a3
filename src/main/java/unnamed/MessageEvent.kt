package unnamed

/** Posted on the EventBus when a VIP purchase went through; the pages showing paid content reload. */
class MessageEvent
