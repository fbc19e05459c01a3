package unnamed

/** Posted on the EventBus after a wallpaper (or text lock, [type] 2) was set and its success dialog closed. */
class SetSuccessEvent(val type: Int = 0)
