package unnamed

/** Posted on the EventBus when a purchase went through on a VIP page opened from a wallpaper page. */
class PaySuccessEvent
