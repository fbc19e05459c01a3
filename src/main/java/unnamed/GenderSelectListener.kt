package unnamed

/** The gender the gender dialog sent, or null when none was sent. */
interface GenderSelectListener {
    fun onResult(gender: String?)
}
