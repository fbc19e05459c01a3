package unnamed

// The renderers of another naming pass call the widget classes by these names.
typealias WidgetBean2 = WidgetInfo
typealias BaseWidgetProvider = BaseWidget
typealias WidgetRequest = WidgetIds
typealias AvatarLoader = ShortcutWidgetHelper
