package unnamed

import android.content.Context
import android.os.Build

/** The app's version and the system's, as the report and header JSON send them. */
object AppInfoProvider {

    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun versionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()

    fun osVersion(): String = Build.VERSION.RELEASE ?: ""
}
