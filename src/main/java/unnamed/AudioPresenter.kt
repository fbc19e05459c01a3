/*
 * Posts one fixed-named request with an empty JSON body through a private net provider, then
 * parses the array in the reply into a DesktopAudioBean list for the attached view. attachView
 * must come before loadAudioList, and release drops the view so that a later reply reaches
 * nothing.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import org.json.JSONObject

/** Requests the hot desktop-audio clips from the backend and hands them to the attached [AudioListCallback]. */
class AudioPresenter {
    private var view: AudioListCallback? = null

    fun attachView(view: AudioListCallback) {
        this.view = view
    }

    fun loadAudioList() {
        AudioApi.post(REQUEST, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A missing reply, or one without the expected array, is routed to onFailure, so
                // the view gets onLoadError(-1) in that case too.
                val array = json?.optJSONArray("") ?: return onFailure(json)
                view?.onAudioListChanged(GsonUtils.fromJson(array.toString(), GsonUtils.getListType(DesktopAudioBean::class.java)))
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadError(-1)
            }
        })
    }

    /**
     * After this, both callbacks still run, but their safe calls on the null view do nothing.
     */
    fun release() {
        view = null
    }

    private object AudioApi : AbstractNetProvider() {
        override fun getApiPrefix(): String = "api/"

        /**
         * The same request name goes into the path and is also passed as the builder's last
         * argument.
         */
        fun post(name: String, callback: NetCallbacks.JsonCallback) =
            sendRequest(NetCallbacks.RequestBuilder(buildPath(name), JSONObject(), callback, name))
    }

    private companion object {
        const val REQUEST = "requestDesktopAudios"
    }
}
