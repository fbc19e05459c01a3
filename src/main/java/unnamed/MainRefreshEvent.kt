package unnamed

/** Posted on the EventBus when the main screen, back in front, is to refresh its content. */
class MainRefreshEvent
