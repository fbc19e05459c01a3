package unnamed

/** A page that came to the front, named as PageTag.info names it. */
class PageInfo(val info: String)
