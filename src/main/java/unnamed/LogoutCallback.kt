package unnamed

/** The answer of the SDK's consent gate (AppSdk.requestAd): accepted, or refused with a code (2: guest mode). */
interface LogoutCallback {
    fun onSuccess()

    fun onError(code: Int)
}
