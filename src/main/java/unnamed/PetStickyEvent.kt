package unnamed

/** A sticky EventBus event: the pet page (PetFragment) refreshes its floating pets on it when it is shown. */
class PetStickyEvent
