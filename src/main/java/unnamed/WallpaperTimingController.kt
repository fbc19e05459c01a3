package unnamed

/** The timed operations' alarms ([OperationScheduler.scheduleAlarm]) land here: each fetches its content again. */
object WallpaperTimingController {
    fun brandNewWallpapers() = OperationScheduler.fetchBrandNewWallpapers()

    fun dailyRecommendation() = OperationScheduler.fetchDailyRecommendation()

    fun timeWidgets() = OperationScheduler.fetchTimeWidgets()

    fun iconTimeWidgets() = OperationScheduler.fetchIconTimeWidgets()
}
