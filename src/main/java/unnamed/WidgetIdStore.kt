package unnamed

/** The ids of the classic widgets placed on the home screen, kept as JSON by MyAppWidgetHelper. */
class WidgetIdStore(val widgetIds: MutableSet<Int> = LinkedHashSet())
