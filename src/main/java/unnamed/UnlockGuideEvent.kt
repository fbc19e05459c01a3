package unnamed

/** Posted on the EventBus after the second live wallpaper was set: the unlock guide may show. */
class UnlockGuideEvent
