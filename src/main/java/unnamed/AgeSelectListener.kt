package unnamed

/** The age picked in the age dialog, or null when none was sent. */
interface AgeSelectListener {
    fun onSelected(age: String?)
}
