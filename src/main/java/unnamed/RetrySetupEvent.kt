package unnamed

/** Posted on the EventBus to ask the transparent-wallpaper page to run its setup again (permission, then picker). */
class RetrySetupEvent
