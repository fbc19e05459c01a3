package unnamed

/** This app's version code. */
object VersionCodeHelper {

    fun getVersionCode(): Int = AppInfoProvider.versionCode(AppConfig.context)
}
