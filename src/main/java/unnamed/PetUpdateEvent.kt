package unnamed

/** Posted on the EventBus by PetService when the floating pets change; the pet pages refresh on it. */
class PetUpdateEvent
