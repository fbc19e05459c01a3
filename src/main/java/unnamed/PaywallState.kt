package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the launch paywall was shown: it shows once (LauncherPresenter). */
object PaywallState {
    private const val KEY_SHOWN = "launch_paywall_shown"

    fun isPaywallShown() = SPUtils.getInstance().getBoolean(KEY_SHOWN, false)

    fun markShown() = SPUtils.getInstance().put(KEY_SHOWN, true)
}
