package unnamed

/** The style a cell renderer of the text lock is made with. */
class LockStyleConfig
