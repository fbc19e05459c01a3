package unnamed

// The view logics of another naming pass call the widget style helpers by these names.
typealias BackgroundSetter = BackgroundColorUpdater
typealias BackgroundColorApplier = BackgroundColorUpdater
typealias ImageAlphaSetter = BackgroundAlphaSetter
typealias BackgroundAlphaApplier = BackgroundAlphaSetter
typealias TextColorSetter = TextColorUpdater
typealias TextColorHelper = TextColorUpdater
