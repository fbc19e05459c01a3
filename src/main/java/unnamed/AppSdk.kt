package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import android.app.AlertDialog
import com.dalritro.pipi.wallpaper.R

/**
 * The ad SDK's facade: the app's context and identity, the SDK settings ([AdSdkConfig], from the backend's ad
 * configuration) and the device's ids.
 */
object AppSdk {
    private var config = AdSdkConfig()
    private var oaid: String = ""

    @JvmStatic
    fun getInstance(): AppSdk = this

    @JvmStatic
    fun getApplicationContext(): Context = AppConfig.getAppContext()

    @JvmStatic
    fun getContext(): Context = AppConfig.getAppContext()

    @JvmStatic
    fun isLogEnabled(): Boolean = AppConfig.isLogEnabled()

    @JvmStatic
    fun isDebug(): Boolean = AppConfig.isDebug

    @JvmStatic
    fun getConfig(): AdSdkConfig = config

    @JvmStatic
    fun setConfig(config: AdSdkConfig) {
        this.config = config
    }

    /** The SDK is ready once its settings are at hand and enabled. */
    @JvmStatic
    fun isReady(): Boolean = config.isEnabled

    @JvmStatic
    fun getAppId(): String = config.appId.ifEmpty { AppConfig.appId() }

    @JvmStatic
    fun getAppName(): String = getApplicationContext().applicationInfo.loadLabel(getApplicationContext().packageManager).toString()

    @JvmStatic
    fun getBuildChannel(): String = AppConfig.getChannel()

    @JvmStatic
    fun getBaiduAppSid(): String = config.baiduAppSid

    @JvmStatic
    fun getTopActivity(): Activity? = AppConfig.focusedActivity() ?: ActivityUtils.getTopActivity()

    @JvmStatic
    fun setOaid(oaid: String?) {
        this.oaid = oaid ?: ""
    }

    @JvmStatic
    fun getOaid(): String = oaid

    /** The SDK's own page for the action the JSON names (its task page): the SDK is not rebuilt, so no page opens. */
    @JvmStatic
    fun openAction(context: Context, json: String) = LogHelper.info("AppSdk", "openAction $json")
    private val services = HashMap<Class<*>, Any>()

    /** The SDK's service of that class (the pay gateway, the login, analytics), made on first use. */
    @JvmStatic
    fun <T : Any> get(cls: Class<T>): T = cls.cast(services.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })
    private var innerBuy: Pair<Context, FunctionInnerBuy>? = null

    /** The in-house purchase service, one for the running application. */
    @JvmStatic
    fun getFunctionInnerBuy(): FunctionInnerBuy? = getApplicationContext().let { app ->
        innerBuy?.takeIf { it.first === app }?.second ?: InnerBuyService(app as Application).also { innerBuy = app to it }
    }

    /** The login: signs the user in through the login SDK and answers the result (version 0 when signed in). */
    @JvmStatic
    fun requestUserInfo(context: Context, listener: LoginListener) {
        get(UserService::class.java).login(context, "", object : LoginCallback {
            override fun onSuccess() = listener.onLoginResult(Settings2(version = 0))

            override fun onError(code: Int, msg: String?) = listener.onLoginResult(Settings2(version = code, summary = msg))
        })
    }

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

    /** The account-state check: a stopped or logged-out device sees the SDK's notice and answers true (not usable). */
    @JvmStatic
    fun checkPermissions(activity: Activity, listener: LogoutCheckListener) =
        LogoutManager2.getInstance().checkLogoutStatus(listener)
}
