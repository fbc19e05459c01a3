package unnamed

/** Posted when a widget is bound to the launcher's [appWidgetId] (AppWidgetSelectAct then returns home). */
class WidgetAddedEvent(val appWidgetId: Int)

/** Posted by the editor's special-effect choice: the effect to preview. */
class EffectEvent(val effect: String)

/** Posted when a placed widget's config was saved from the editor. */
class WidgetUpdateEvent(val widgetId: Int)

/** Asks the "my widgets" page of [pageKey] to load its list again. */
class WidgetRefreshEvent(val pageKey: String)
