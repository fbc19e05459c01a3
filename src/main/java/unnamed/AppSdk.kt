package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.dalritro.pipi.wallpaper.R

/** The SDK facade's context access (only what the event client calls); the context is the app's. */
object AppSdk {
    @JvmStatic
    fun getApplicationContext(): Context = AppConfig.getAppContext()

    /** The consent gate at start: passes at once once privacy is accepted; else asks, and a refusal answers code 2. */
    @JvmStatic
    fun requestAd(activity: Activity, callback: LogoutCallback) {
        if (AppEnvironment.isPrivacyAccepted()) return callback.onSuccess()
        AlertDialog.Builder(activity).setTitle(R.string.consent_title).setMessage(R.string.consent_message)
            .setCancelable(false)
            .setPositiveButton(R.string.consent_agree) { _, _ -> AppEnvironment.acceptPrivacy(); callback.onSuccess() }
            .setNegativeButton(R.string.consent_refuse) { _, _ -> callback.onError(2) }
            .show()
    }

    /** The account-state check (stopped or logged-out device); no account service here, so the app is usable. */
    @JvmStatic
    fun checkPermissions(activity: Activity, listener: LogoutCheckListener) = listener.onResult(false)
}
