/*
 * Feeds wallpaper screens with local and remote data. setWallpaper and setCachedPath do their file
 * work on a plain background Thread and hand results back through ThreadUtils.runOnUiThread. The
 * four load methods put tab id, start and limit into a JSONObject and send it through
 * WallpaperJsBridge. They parse a list from one field of the reply with GsonUtils and pass it to
 * view, cast to the interface that screen implements. Each load failure calls view.onLoadError(0),
 * and releasable is set only by the secondary constructor.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.net.URLConnection
import org.json.JSONObject

class WallpaperPresenter(var view: BaseCallback) {
    /**
     * Null unless the secondary constructor ran, in which case setWallpaper returns at once
     * without copying.
     */
    private var releasable: Releasable? = null

    /** The make screens' presenter: [setWallpaper] copies the picked media and answers [releasable]. */
    constructor(wallpaperType: Int, storageDir: String, releasable: Releasable) : this(object : BaseCallback {}) {
        this.releasable = releasable
    }

    /** Copies the picked media to [path] (the make folder) off the main thread, points [parameters] at the copy, then
     * lets the screen set it (release2) or tells it the copy failed (reset). */
    fun setWallpaper(path: String, parameters: MakeWallpaperParameters?) {
        val target = releasable ?: return
        Thread {
            // The && short-circuits, so copyFile is never called when parameters is null. On any
            // failure parameters.path keeps its original source path.
            if (parameters != null && LandingRepository.copyFile(parameters.path, path)) {
                // This runs only after a successful copy, so later readers of parameters get the
                // copy instead of the picked file.
                parameters.path = path
                // release2 runs on the main thread. Any exception it throws, including its
                // declared IOException, is caught by runCatching and turned into a reset call.
                ThreadUtils.runOnUiThread { runCatching { target.release2() }.onFailure { target.reset() } }
            } else {
                // Unlike the success path, reset is called here on the background thread.
                target.reset()
            }
        }.start()
    }


    /** The made-by-me lists: reads the files below [path] whose media type starts with [mimePrefix] off the main thread
     * and shows them, newest first, as made wallpapers (a video's own file is its cover and its video). */
    fun setCachedPath(path: String, mimePrefix: String = "video/") {
        Thread {
            // walk recurses into subfolders. The media type is guessed from the file name alone,
            // and a null guess fails the == true check, so unknown names are skipped.
            val list = File(path).walk().filter { file ->
                file.isFile && URLConnection.guessContentTypeFromName(file.name)?.startsWith(mimePrefix) == true
            }.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) { file ->
                WallPaperBean().apply {
                    make = true
                    wallpaperImg = file.path
                    reSizeImg = file.path
                    // Only a prefix starting with "video" fills videoUrl. With "image/" the beans
                    // carry picture paths only.
                    if (mimePrefix.startsWith("video")) videoUrl = file.path
                    localPathBean = LocalPathBean(file.path)
                }
            }
            // If view is not a MineHasSetView, the scanned list is silently dropped.
            ThreadUtils.runOnUiThread { (view as? MineHasSetView)?.showWallPapers(list) }
        }.start()
    }

    /**
     * Sends tabId, start and limit through requestWallPapers. On success it parses one reply field
     * as a WallPaperBean list and hands it to view as a MineHasSetView.
     */
    fun loadWallPapers(tabId: Int, start: Int, limit: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), tabId)
        json.put(StringDecoder.decode(""), start)
        json.put(StringDecoder.decode(""), limit)
        WallpaperJsBridge().requestWallPapers(json, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = if (json == null) {
                    null
                } else {
                    val parsed: ArrayList<WallPaperBean> = GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                    parsed
                }
                (view as MineHasSetView).showWallPapers(list!!)
            }

            override fun onFailure(json: JSONObject?) {
                // The failure JSON is not read, so every failure reports the same code.
                view.onLoadError(0)
            }

        })
    }

    /**
     * Same request shape as loadWallPapers, but it calls requestGravities, parses GravityBean
     * items and delivers them to GravityListView.onListLoaded.
     */
    fun loadGravities(tabId: Int, start: Int, limit: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), tabId)
        json.put(StringDecoder.decode(""), start)
        json.put(StringDecoder.decode(""), limit)
        WallpaperJsBridge().requestGravities(json, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = if (json == null) {
                    null
                } else {
                    val parsed: ArrayList<GravityBean> = GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GsonUtils.getListType(GravityBean::class.java))
                    parsed
                }
                (view as GravityListView).onListLoaded(list!!)
            }

            override fun onFailure(json: JSONObject?) {
                view.onLoadError(0)
            }
        })
    }

    /**
     * Unlike the other loaders, start has a default here. type only selects the action string,
     * which is passed beside the JSON body.
     */
    fun loadWallPapersByType(tabId: Int, type: String, start: Int = 10, limit: Int = 0) {
        // Branches are tested in order; the first constant equal to type picks its paired action,
        // and any other type gets the else action.
        val action: String = when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), tabId)
        json.put(StringDecoder.decode(""), start)
        json.put(StringDecoder.decode(""), limit)
        WallpaperJsBridge().requestWallPapersByType(json, action, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = if (json == null) {
                    null
                } else {
                    val parsed: ArrayList<WallPaperBean> = GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                    parsed
                }
                (view as? CategoryWallpaperView)?.showCategoryWallPapers(list!!)
            }

            override fun onFailure(json: JSONObject?) {
                view.onLoadError(0)
            }
        })
    }

    /**
     * Same request shape, sent through requestTagGroups and parsed as TagGroupBean items.
     */
    fun loadTagGroups(tabId: Int, start: Int, limit: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), tabId)
        json.put(StringDecoder.decode(""), start)
        json.put(StringDecoder.decode(""), limit)
        WallpaperJsBridge().requestTagGroups(json, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = if (json == null) {
                    null
                } else {
                    val parsed: ArrayList<TagGroupBean> = GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java))
                    parsed
                }
                (view as? TagGroupView)?.showTagGroups(list)
            }

            override fun onFailure(json: JSONObject?) {
                view.onLoadError(0)
            }
        })
    }
}
