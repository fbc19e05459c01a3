package unnamed

/** Posted on the EventBus when the charging animation's sound is turned on ([enabled]) or off. */
class ChargeToggleEvent(val enabled: Boolean)
