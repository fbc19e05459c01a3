package unnamed

/** What a landing element is bound to follow (WidgetPosition.bindTarget). */
interface PointTarget
