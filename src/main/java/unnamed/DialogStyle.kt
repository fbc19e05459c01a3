package unnamed

/** A popup's look beyond the builder's options: whether the screen behind it is dimmed. */
class DialogStyle(val dimBehind: Boolean = true)
