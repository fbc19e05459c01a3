package unnamed

/** Posted on the EventBus when a multiclass (playlist) wallpaper was chosen instead of the single one. */
class WallpaperSwitchEvent
