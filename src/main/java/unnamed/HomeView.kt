package unnamed

/** The home feed page's view of HomePresenter, under the name the home tab's list uses. */
typealias HomeView = HomeTabView
