/*
 * Adds an Authorization header to each request, holding a JSON object of product, device, app
 * version, channel, tracking and gender fields. When the switch config is disabled, the request is
 * left untouched. In debug mode, two extra flag headers are added after Authorization.
 */
package unnamed

import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.pipi.wallpaper.base.DeviceInformation

class RequestHeaderInjector : Interceptor {

    private fun getGender(): Int {
        val spUtils = SPUtils.getInstance()
        // Returns -1 when no gender has been stored.
        return spUtils.getInt("RECORD_USER_GENDER", -1)
    }


    override fun intercept(request: HttpRequest) {

        if (!DeviceIdHolder.getSwitchConfig().isEnabled()) {
            return
        }

        // One timestamp feeds both the timestamp field and generateSign, so the two always agree.
        val timestamp = System.currentTimeMillis()

        // Device and app details are sent as JSON in the Authorization header
        val headJson = JsonObject()
        val appConfig = AppConfig
        // JSON keys are case-sensitive, so both spellings are sent with the same value.
        headJson.addProperty("prdId", appConfig.productId)
        headJson.addProperty("prdid", appConfig.productId)
        val deviceInformation = DeviceInformation
        headJson.addProperty("signatureD", AESUtils.encrypt(deviceInformation.deviceId))
        headJson.addProperty("timestamp", timestamp)
        headJson.addProperty("signature", AESUtils.generateSign(timestamp, "YOUR_SIGN_KEY"))
        headJson.addProperty("adPlatform", "android")
        headJson.addProperty("platform", "android")
        val appInfoProvider = AppInfoProvider
        headJson.addProperty(
            "appVesion",
            appInfoProvider.getAppVersionName(appConfig.context)
        )
        headJson.addProperty(
            "appVersionCode",
            appInfoProvider.getAppVersionCode(appConfig.context)
        )
        // The same version code is sent as a number under appVersionCode and as a string here.
        headJson.addProperty(
            "cversion",
            appInfoProvider.getAppVersionCode(appConfig.context).toString()
        )
        headJson.addProperty(
            "cversionname",
            (appInfoProvider.getAppVersionName(appConfig.context))
        )
        headJson.addProperty("sysVersion" , deviceInformation.systemVersion)
        headJson.addProperty("sys" , deviceInformation.systemVersion)
        headJson.addProperty("phoneType" , deviceInformation.deviceModel)
        headJson.addProperty("brand" , deviceInformation.brand)
        headJson.addProperty("packageName" , appInfoProvider.packageName)
        headJson.addProperty("startFrom" , "index")
        headJson.addProperty("activityChannel" , appConfig.activityChannel)
        headJson.addProperty("currentChannel" , appConfig.channel)
        headJson.addProperty("channel" , appConfig.channel)
        headJson.addProperty("mobileName" , deviceInformation.deviceModel)
        headJson.addProperty("screenWidth" , deviceInformation.screenWidth)
        headJson.addProperty("screenHeight" , deviceInformation.screenHeight)
        headJson.addProperty("networkType" , deviceInformation.networkType)
        headJson.addProperty("natural" , AppSdk.isTrackingReady())
        headJson.addProperty("gender" , getGender())
        // The whole object is serialized into a single header value.
        request.addHeader("Authorization", headJson.toString())
        if (appConfig.isDebugMode) {
            request.addHeader("innRespRaw", "1")
            request.addHeader("innReqRaw", "1")
        }
    }
}
