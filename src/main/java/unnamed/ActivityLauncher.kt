package unnamed

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R

/** Opens the app's agreement pages and other web pages. */
object ActivityLauncher {
    @JvmStatic
    fun openWebPage(context: Context, url: String) = ParamStore.openPage(context, url)

    /** The user agreement. */
    @JvmStatic
    fun openAgreement(context: Context) = openWebPage(context, StringUtils.getString(R.string.url_user_agreement))

    /** The privacy policy. */
    @JvmStatic
    fun openAgreement2(context: Context) = openPolicyPage(context)

    @JvmStatic
    fun openPolicyPage(context: Context) = openWebPage(context, StringUtils.getString(R.string.url_privacy_policy))
}
