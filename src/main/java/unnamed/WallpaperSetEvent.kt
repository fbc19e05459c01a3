package unnamed

/** Posted on the EventBus when a wallpaper has been set: the page that set it shows its success. */
class WallpaperSetEvent(val success: Boolean = true)
