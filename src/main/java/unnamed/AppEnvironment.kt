package unnamed

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.AppManager

/** The app's run state: privacy consent, the paid-features switch and the listeners waiting for the state. */
object AppEnvironment {
    private const val KEY_PRIVACY = "privacy_accepted"
    private val listeners = mutableListOf<Callback3<Int>>()
    private var state = -1

    fun init() {
        state = if (isPrivacyAccepted()) 1 else 0
        listeners.toList().also { listeners.clear() }.forEach { it.call(state) }
    }

    fun isPrivacyAccepted() = SPUtils.getInstance().getBoolean(KEY_PRIVACY, false)

    /** No location is asked for before the privacy terms are accepted. */
    fun isLocationRestricted() = !isPrivacyAccepted()

    /** The user accepted the privacy terms (the consent gate): saved, and the waiting listeners are told. */
    fun acceptPrivacy() {
        SPUtils.getInstance().put(KEY_PRIVACY, true)
        init()
    }

    fun isEnabled() = SPUtils.getInstance().getBoolean("payment_enabled", false)

    fun isDebug() = AppConfig.isDebug

    /** A pay page asks the user to log in before paying: the server's login type (1). */
    fun isLoginRequired() = AppManager.isLoginTypeOne()

    /** The paid (nature) look: the same switch that turns payment on. */
    fun useNatureTheme() = isEnabled()

    /** The device is set to mainland China (its locale's country). */
    fun isDomestic() = java.util.Locale.getDefault().country == "CN"

    /** Calls [listener] with the state once [init] has run. */
    fun addListener(listener: Callback3<Int>) {
        if (state >= 0) listener.call(state) else listeners += listener
    }
}
