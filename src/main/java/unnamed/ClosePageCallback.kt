package unnamed

/** A page that can be closed from outside (a popup over it, a finished purchase), with the reason's code. */
interface ClosePageCallback {
    fun closePage(code: Int)
}
