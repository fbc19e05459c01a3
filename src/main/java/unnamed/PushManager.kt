/*
 * Wraps the JPush SDK setup, tag calls, turning collection off, and a one-time report of the
 * registration id to the server. initPush enables collection, initializes the SDK, resets the
 * badge and uploads the id unless a stored preference flag says it was already sent; a successful
 * upload sets that flag. queryTags does nothing until the SDK reports a non-empty registration id.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import java.util.LinkedHashSet

object PushManager {

    fun initPush(context: Context) {
        JCollectionAuth.setAuth(context, true)
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(
            AppConfig.isDebug
        )
        JPushInterface.init(context.applicationContext)

        // When the id is empty, no upload happens on this call; a later initPush tries again
        // because the flag is still false.
        val registrationID = JPushInterface.getRegistrationID(context)
        val registered = LandingRepository.getPreferences().getBoolean(StringDecoder.decode(""), false)
        Tag.log(StringDecoder.decode("") + registrationID)

        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        if (!TextUtils.isEmpty(registrationID) && !registered) {
            uploadRegistration(registrationID)
        }
    }

    fun queryTags(context: Context, onResult: (Set<String>) -> Unit) {
        // Returns without calling onResult, so callers get no result at all while there is no
        // registration id.
        if (TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
            return
        }
        WallpaperJsBridge().fetchTags(object : NetCallbacks.JsonCallback {

            override fun onSuccess(response: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                val imgList = LinkedHashSet<String>()
                onResult.invoke(imgList)
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    fun addTag(context: Context, tag: String) {
        val tags = LinkedHashSet<String>()
        tags.add(tag)
        JPushInterface.addTags(context, 1, tags)
    }

    fun addTags(context: Context, tags: Set<String>) {
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * Withdraws collection authorization and turns off auto wakeup, the reverse of the
     * setAuth(true) made in initPush.
     */
    fun disablePush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

    /**
     * Sends both ids as fields of one JSON object, with clientId empty by default; only a success
     * stores the flag initPush checks, so after a failure the next initPush uploads again.
     */
    fun uploadRegistration(registrationId: String, clientId: String = "") {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), registrationId)
        json.put(StringDecoder.decode(""), clientId)
        WallpaperJsBridge().postJson(json, object : NetCallbacks.JsonCallback {

            override fun onSuccess(response: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                LandingRepository.getPreferences().put(StringDecoder.decode(""), true)
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }
}
