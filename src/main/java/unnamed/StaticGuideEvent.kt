package unnamed

/** Posted on the EventBus after the first live wallpaper was set: the static-wallpaper guide may show. */
class StaticGuideEvent
