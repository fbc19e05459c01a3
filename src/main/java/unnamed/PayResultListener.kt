package unnamed

/** A VIP page told that its purchase went through. */
interface PayResultListener {
    fun onPaySuccess(resultCode: Int)
}
