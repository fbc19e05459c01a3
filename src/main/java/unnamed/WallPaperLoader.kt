/*
 * Builds JSON request bodies, sends each through a new WallpaperJsBridge, and parses replies with
 * GsonUtils into beans. Wallpaper and search results reach the listeners stored by the two
 * setters; a listener that is still null when a reply arrives receives nothing.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

/**
 * 壁纸列表、标签分组与搜索推荐的请求
 *
 */
class WallPaperLoader {

    /**
     * Set by setWallPaperListener; requestWallPapers reports both success and failure only through
     * it.
     */
    private var wallPaperListener: WallPaperListener? = null

    private var searchListener: SearchGuessListener? = null

    /**
     * 请求壁纸列表
     */
    fun requestWallPapers(keyword: String, page: Int, pageSize: Int = 10, type: Int = 0) {
        // Carries keyword, page, pageSize and type; e.g. page 2 with defaults sends pageSize 10
        // and type 0.
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), type)
        }
        WallpaperJsBridge().requestWallPaperList(obj, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // One field of the reply is read as text and parsed as a list of WallPaperBean; a
                // null reply leaves list null, and nothing is reported.
                val list:ArrayList<WallPaperBean>? = json?.let {
                    val data = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(data, GsonUtils.getListType(WallPaperBean::class.java))
                }
                list?.let {
                    // The keyword of this request is passed back with the list, so the listener
                    // can tell which query it answers.
                    wallPaperListener?.onWallPapersLoaded(it, keyword)
                }
            }

            override fun onFailure(json: JSONObject?) {
                wallPaperListener?.let {
                    it.onLoadFailed()
                }
            }

        })
    }

    /**
     * 设置回调
     */
    fun setSearchListener(listener: SearchGuessListener) {
        searchListener = listener
    }

    /**
     * 请求壁纸种类
     */
    fun requestTagGroups(id: Int, size: Int = 4, offset: Int = 0) {
        // With defaults this asks for 4 groups starting at offset 0 for the given id.
        val obj = JSONObject().apply {
            put(StringDecoder.decode(""), offset)
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), size)
        }
        WallpaperJsBridge().requestTagGroupList(obj, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list:ArrayList<TagGroupBean>? = json?.let {
                    val data = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(data, GsonUtils.getListType(TagGroupBean::class.java))
                }

            }

            override fun onFailure(json: JSONObject?) {

            }

        })
    }

    fun setWallPaperListener(listener: WallPaperListener) {
        wallPaperListener = listener
    }



    /**
     * 请求搜索推荐猜想您想要的
     */
    fun requestSearchGuess() {
        WallpaperJsBridge().requestSearchGuess(object : NetCallbacks.JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                val baseBean: SearchGuessParentBean? = json?.let {
                    val data = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(data, SearchGuessParentBean::class.java)
                }
                // Unlike requestWallPapers, a null reply is still forwarded, as null, and failure
                // also sends null, so showGuessData must accept null.
                searchListener?.showGuessData(baseBean)
            }

            override fun onFailure(json: JSONObject?) {
                searchListener?.showGuessData(null)
            }

        })
    }
}
