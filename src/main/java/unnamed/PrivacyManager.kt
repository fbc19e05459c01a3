package unnamed

/** The privacy consent at start: the gate (AppSdk.requestAd) saves it; these publish it to the app's run state. */
object PrivacyManager {
    fun init() = AppEnvironment.init()

    /** After the gate: the state is published again, so the start no longer waits for it. */
    fun checkPrivacy() {
        if (AppEnvironment.isPrivacyAccepted()) AppEnvironment.init()
    }
}
