package unnamed

/** Posted by PinAppWidgetReceiver once the launcher has placed a pinned widget: its appWidgetId and its saved widget. */
class PinSuccessEvent(val appWidgetId: Int, val infoId: Int)
