package unnamed

/** How the VIP pay popup ended, for a screen that unlocks its item when the user paid. */
interface OpenVipListener {
    fun onSuccess()

    fun onOpenCancel()

    fun onOpenError()

    fun onOpenComplete()
}
