package unnamed

/** A part of the theme detail screen over views it is handed: [execute] builds it, listens, then shows its data. */
abstract class BaseThemeDetailView {

    fun execute() {
        initView()
        addListeners()
        refreshData()
    }

    abstract fun initView()

    open fun addListeners() {}

    abstract fun refreshData()

    open fun destroy() {}
}
