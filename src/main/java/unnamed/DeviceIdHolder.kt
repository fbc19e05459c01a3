package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** The device's identity and the switches the server sent for it (only the members the app's callers use). */
class DeviceIdHolder private constructor() {

    /** Whether ads may show over the main screen: the server's ad switch. */
    fun isShowAdOnMain(): Boolean = AdManager.canShowAd()

    companion object {
        private val instance = DeviceIdHolder()

        @JvmStatic
        fun getInstance(): DeviceIdHolder = instance
    }
}
