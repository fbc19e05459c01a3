/*
 * Holds a process-wide wallpaper list loaded from a user source, plus entry points that show it.
 * startLoad sends a bridge request only when AppManager.isLoginTypeOne() is true; otherwise it
 * finishes at once. The response is parsed into currentMaterial, its wps entries are appended to
 * the list, and the stored callback's onFinish runs on every response. openDetailPage and
 * showAttributionDialog both use the first entry. The dialog path also replaces the list, so
 * callers should wait for onFinish before using either.
 */
package unnamed

import unnamed.EventTracker3 as StatTracker

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

object WallpaperPlaylist {
    /**
     * Filled only by loadUserSource and replaced with a new empty list by showAttributionDialog.
     */
    private var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Set by startLoad before the request so that both response handlers can signal it; it is
     * never reset afterwards.
     */
    private var finishCallback: FinishCallback? = null
    private var currentMaterial:UserSourceMaterialBean? = null

    fun hasWallpapers(): Boolean {
        return wallpapers.size > 0
    }

    fun openDetailPage(activity: Activity){
        if (wallpapers.size>0){
            // The detail page opens at index 0 with the whole list.
            val page = WallPaperPage(wallpapers, 0)
            DetailPresenter.openDetail(activity, page, pageTag = PageTag.UNKNOWN, sourceType = 0)
        }
    }

    private fun loadUserSource(){
        WallpaperJsBridge().request(object : NetCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // A null result skips parsing, which leaves currentMaterial null and takes the
                // fallback branch.
                currentMaterial = result?.run {
                    GsonUtils.fromJson(
                        result.optString(StringDecoder.decode("")),
                        UserSourceMaterialBean::class.java
                    )
                }
                if (currentMaterial == null){
                    fallbackToDefault()
                }else if (currentMaterial!!.wps.size>0){
                    StatTracker.track(
                        StringDecoder.decode(""),
                        StatTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            mediaId = currentMaterial?.mediaID.toString()
                        )
                    )
                    wallpapers.addAll(currentMaterial!!.wps)
                }else{
                    fallbackToDefault()
                }
                // Runs after every branch, so the caller gets onFinish once per response whether
                // or not wallpapers were added.
                finishCallback?.onFinish()
            }

            override fun onFailure(error: JSONObject?) {
                fallbackToDefault()
                finishCallback?.onFinish()
            }
        })
    }

    fun startLoad(callback: FinishCallback){
        // Other login types skip the request and call onFinish synchronously, leaving the list
        // unchanged.
        if (AppManager.isLoginTypeOne()){
            finishCallback = callback
            loadUserSource()
        }else{
            callback.onFinish()
        }
    }


    // No usable user source: only the event is recorded, the playlist stays as it is.
    private fun fallbackToDefault(){
        StatTracker.track(
            StringDecoder.decode(""),
            StatTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    interface FinishCallback{
        fun onFinish()
    }
    fun showAttributionDialog(activity: Activity, listener: AttributionNewbieBootstrapDialog.ResponseListener) {
        if (wallpapers.size>0){
            // Only the first wallpaper's id is passed to the dialog.
            val id = wallpapers[0].id
            AttributionNewbieBootstrapDialog.show(activity, id, listener)
            // After this the list is empty, so hasWallpapers returns false and a later detail page
            // or dialog does nothing until another load adds wallpapers.
            wallpapers = ArrayList()
        }
    }
}
