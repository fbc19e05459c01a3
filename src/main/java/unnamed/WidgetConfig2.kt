package unnamed

/** Posted when a widget was saved to "My widgets": the widget shown ([widgetType]) and the saved one's code ([widgetId]). */
data class WidgetConfig2(val widgetType: String, val widgetId: String)
