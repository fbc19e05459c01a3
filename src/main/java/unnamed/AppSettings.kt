package unnamed

import com.blankj.utilcode.util.SPUtils
import java.util.Locale

/** The app's settings as the screens read them; the channel is the manifest's (AppConfig). */
object AppSettings {
    val channel: String get() = AppConfig.channel()

    fun isPrivacyAgreed(): Boolean = AppEnvironment.isPrivacyAccepted()

    /** The device's region (country code), which chooses the grid's column count. */
    fun getRegion(): String = Locale.getDefault().country

    /** The nature mode's tab set: the tab configuration the app runs with. */
    fun getNatureTab(): String = AppConfig.getCurrentTab()

    fun isNatureUnlocked(): Boolean = AppEnvironment.useNatureTheme()

    /** The button style chosen for the theme pages ("" until one is set). */
    fun getThemeStyle(): String = SPUtils.getInstance().getString("theme_style", "")
}
