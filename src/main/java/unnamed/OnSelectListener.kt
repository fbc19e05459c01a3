package unnamed

/**
 * Told which position of a list of tabs or categories the user picked.
 */
interface OnSelectListener {
    fun onSelect(position: Int)
}
