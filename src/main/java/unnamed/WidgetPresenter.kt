/*
 * Requests theme tabs, a tab's theme pages, classic widget styles and one catalog widget's detail.
 * The answers go to whichever view was attached last. The three list requests share the private
 * request helper. It picks the bridge call by name, turns the answer's array into a list of the
 * given bean type with Gson, and hands it to the caller's lambda. Call attachView first: every
 * result is delivered through a safe cast of the stored view, so an answer meant for another view
 * type is dropped without a sign.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import org.json.JSONObject

/**
 * Requests the theme tabs, a tab's theme pages and the classic widget styles from the backend, and hands each
 * answer to the attached view ([ThemeView], [ThemeListView] or [WidgetListView]).
 */
class WidgetPresenter {
    /**
     * Untyped so that one presenter can serve any of the view interfaces; null until attachView.
     */
    private var view: Any? = null

    /**
     * Returns this, so a caller can chain, as in WidgetPresenter().attachView(v).loadData().
     */
    fun attachView(view: Any): WidgetPresenter {
        this.view = view
        return this
    }

    /**
     * Sends an empty JSON body; both failure paths of request reach onStateChanged with -1.
     */
    fun loadData() = request("requestThemeTabs", JSONObject(), ThemeTabBean::class.java, { code ->
        (view as? ThemeView)?.onStateChanged(code)
    }) { (view as? ThemeView)?.onTabsLoaded(it) }

    fun requestThemeList(page: Int, size: Int, code: String) {
        val json = JSONObject().put("page", page).put("size", size).put("category", code)
        request("requestThemes", json, ThemeBean::class.java, { (view as? ThemeListView)?.onStateChanged(it) }) {
            (view as? ThemeListView)?.execThemeListData(it)
        }
    }

    /**
     * All four values go into the body as strings, so requestWidgets("2", "2", "1", "20") sends
     * colNum "2", rowNum "2", page "1", size "20".
     */
    fun requestWidgets(columns: String, rows: String, page: String, pageSize: String) {
        val json = JSONObject().put("colNum", columns).put("rowNum", rows).put("page", page).put("size", pageSize)
        request("requestWidgetStyles", json, WidgetBean::class.java, { (view as? WidgetListView)?.onRequestError(it) }) {
            (view as? WidgetListView)?.onWidgetsLoaded(it)
        }
    }

    /** The catalog widget [code] (the detail request [WidgetPresenter2.requestWidgetDetail] also makes), for a [WidgetCallback]. */
    fun loadWidgets(code: String) {
        // Without a WidgetCallback view nothing is requested at all.
        val callback = view as? WidgetCallback ?: return
        WallpaperJsBridge().requestDetail(JSONObject().put("", code), object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null answer, or a detail whose widgetInfoList is null or empty, leaves info
                // null. Only the first entry of the list is used.
                val info = json?.optString("")?.let { GsonUtils.fromJson(it, WidgetDetailInfoDto::class.java) }
                    ?.widgetInfoList?.firstOrNull()
                if (info == null) callback.onLoadError(-1) else callback.onWidgetInfoLoaded(info)
            }

            override fun onFailure(json: JSONObject?) = callback.onLoadError(-1)
        })
    }

    /**
     * onError gets -1 both when the transport fails and when the answer lacks its array, so views
     * cannot tell the two apart.
     */
    private fun <T> request(name: String, json: JSONObject, type: Class<T>, onError: (Int) -> Unit, onList: (ArrayList<T>) -> Unit) {
        val callback = object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // onError returns Unit, so this returns from onSuccess without calling onList.
                val array = json?.optJSONArray("") ?: return onError(-1)
                onList(GsonUtils.fromJson(array.toString(), GsonUtils.getListType(type)))
            }

            override fun onFailure(json: JSONObject?) = onError(-1)
        }
        // Every call makes a fresh WallpaperJsBridge; any name but the first two goes to
        // requestWidgetStyles.
        when (name) {
            "requestThemeTabs" -> WallpaperJsBridge().requestThemeTabs(json, callback)
            "requestThemes" -> WallpaperJsBridge().requestThemes(json, callback)
            else -> WallpaperJsBridge().requestWidgetStyles(json, callback)
        }
    }
}
