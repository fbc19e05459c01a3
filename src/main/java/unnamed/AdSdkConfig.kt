package unnamed

/**
 * The ad SDK's settings: the app ids of each network and the show limits, as the backend's ad configuration
 * ("sdk" of the ad positions) gives them.
 */
class AdSdkConfig {
    var appId: String = ""
    var csjAppId: String = ""
    var gdtAppId: String = ""
    var baiduAppSid: String = ""
    var ksAppId: String = ""
    var isEnabled: Boolean = true
    var isDebugEnabled: Boolean = false
    var isToastEnabled: Boolean = false
    var refreshInterval: Int = 0
    var slideInterval: Int = 0
    /** Seconds that must pass after a full-screen ad before another interstitial or full-screen ad. */
    var insertIntervalSeconds: Int = 0
    /** Full-screen and interstitial ads a day, 0 for no cap. */
    var insertDailyLimit: Int = 0

    fun getAppSid(): String = baiduAppSid

    fun getBaiduAppId(): String = baiduAppSid
}
