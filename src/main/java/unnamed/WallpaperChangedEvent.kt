package unnamed

/** Posted on the EventBus when the live wallpaper service switched to another video. */
class WallpaperChangedEvent
