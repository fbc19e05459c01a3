package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

/** The app's build-time configuration: the application, debug state and the channel values of the manifest's meta-data. */
object AppConfig {

    private var app: Application? = null

    /** The application handed to [init]; before that (MainApplication reads the debug flag first) the running one. */
    val application: Application get() = app ?: Utils.getApp()

    private var currentTab = ""

    val context: Context get() = application

    val isDebug: Boolean get() = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun init(application: Application, config: Any? = null) {
        app = application
    }

    fun getAppContext(): Context = application.applicationContext

    private var focused: WeakReference<Activity>? = null

    /** The activity whose window has the focus now (the one the user sees). */
    fun focusedActivity(): Activity? = focused?.get()?.takeUnless { it.isFinishing }

    fun onWindowFocus(activity: Activity) {
        focused = WeakReference(activity)
    }

    fun isLogEnabled() = isDebug

    fun isDebugMode() = isDebug

    fun isDebugEnabled() = isDebug

    private fun meta(key: String): String = application.packageManager
        .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString() ?: ""

    fun channel() = meta("CHANNEL")

    fun getChannel() = channel()

    fun appType() = meta("APP_TYPE")

    /** The app's variant: its type of the manifest. */
    fun getVariant() = appType()

    fun appId() = meta("APP_ID")

    fun appSecret() = meta("APP_SECRET")

    /** The signed-in user's id ("" while no one is signed in). */
    var userId = ""

    fun userId() = userId

    fun getCurrentTab() = currentTab

    /** The payment switch, as [AppEnvironment] keeps it. */
    fun isEnabled() = AppEnvironment.isEnabled()
}
