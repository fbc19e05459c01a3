package unnamed

/** The earbud popup page's side of [WidgetPresenter2]. */
interface AirpodsCallback {
    fun onLoaded(items: List<AirpodsItem>)

    /** The VIP/ad gate let the action [targetType] through. */
    fun onNotify(targetType: Int)

    /** [com.dalritro.pipi.wallpaper.base.AppManager.checkAirpodsPermissionStatus]'s answer: 0 granted, 1 refused. */
    fun onPermissionResult(errorType: Int)
}
