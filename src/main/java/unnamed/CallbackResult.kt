package unnamed

/** What the guide dialogs' choice listeners give back: nothing. */
typealias CallbackResult = Unit
