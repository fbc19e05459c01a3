package unnamed

/** The saved widgets a [WidgetPresenter2] query found. */
interface WidgetDbCallback {
    fun onWidgetsQueried(list: ArrayList<WidgetInfo>)
}
