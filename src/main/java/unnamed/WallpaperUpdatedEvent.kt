package unnamed

/** Posted on the EventBus when the still-image live wallpaper has drawn a new picture. */
class WallpaperUpdatedEvent
