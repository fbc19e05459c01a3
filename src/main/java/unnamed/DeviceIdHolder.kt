package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** The device's identity and the switches the server sent for it (only the members the app's callers use). */
class DeviceIdHolder private constructor() {

    /** Whether ads may show over the main screen: the server's ad switch. */
    fun isShowAdOnMain(): Boolean = AdManager.canShowAd()

    /** Whether the device activation has answered; the activation (DeviceActivator) is out of the build, so none is awaited. */
    fun isFinished(): Boolean = true

    /** Goes on with the logout LogoutManager2.prepareLogout held back; there is no account service here to undo. */
    fun continueLogout(activity: Activity, callback: LogoutCallback?) {
        callback?.onSuccess()
    }

    companion object {
        private val instance = DeviceIdHolder()

        @JvmStatic
        fun getInstance(): DeviceIdHolder = instance
    }
}
