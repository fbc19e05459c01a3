package unnamed

/**
 * What every presenter's view gets: [refreshView] when a request failed, which hands on to the view's own error
 * handler [onLoadError]; [onStateChanged] for a state the view is told of.
 */
interface BaseCallback {
    fun refreshView() = onLoadError(0)

    fun onLoadError(code: Int) {}

    fun onStateChanged(state: Int) {}
}
