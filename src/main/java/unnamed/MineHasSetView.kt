package unnamed

/** The view of a wallpaper list that the presenter fills, under the name the Mine lists use. */
typealias MineHasSetView = WallPaperListView
