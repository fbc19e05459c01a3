package unnamed

/** The day-pick header's view of HomePresenter. */
interface RecommendHeaderCallback : BaseCallback
