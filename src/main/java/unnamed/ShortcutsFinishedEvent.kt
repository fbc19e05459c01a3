package unnamed

/** Posted when the queue of icons to pin as home-screen shortcuts has run out. */
class ShortcutsFinishedEvent
