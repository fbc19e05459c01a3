package unnamed

/** Posted on EventBus when the home screen's ad state changes (the flag the ad manager posts). */
class HomeEvent(val value: Boolean)
