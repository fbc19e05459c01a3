package unnamed

/** Posted on the EventBus when the theme-apply screen comes back from a screen it started: theme lists reload. */
class ThemeRefreshEvent
