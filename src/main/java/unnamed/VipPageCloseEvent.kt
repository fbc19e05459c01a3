package unnamed

/** Posted on the EventBus when a VIP page closes itself. */
class VipPageCloseEvent
