package unnamed

/** The "support the author" dialog's answer: the user chose to watch an ad to unlock the item. */
interface SupportAuthorListener {
    fun onConfirm()
}
