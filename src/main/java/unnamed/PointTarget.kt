package unnamed

/** What a renderer's element position ([WidgetPosition]) is bound to; the renderers call no member of it. */
interface PointTarget
