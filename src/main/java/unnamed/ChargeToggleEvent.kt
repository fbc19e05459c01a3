package unnamed

/** Posted when the charging animation's sound is switched on or off from one of its screens. */
class ChargeToggleEvent(val enabled: Boolean)
