/*
 * Loads wallpaper, category, tag, landing, magic, topic and user data for the home screens and
 * routes each result to a view callback. Each request creates a fresh WallpaperJsBridge and passes
 * it an anonymous NetCallbacks.JsonCallback. On success, most methods read one string field with
 * optString, turn it into a bean or list with GsonUtils and hand it to a callback field; on
 * failure they usually call that receiver's refreshView. Callback fields are read only when the
 * response arrives, so a view must be bound before then, and a null field drops the result.
 * parseBeanList turns a mixed JSON array into typed beans by a numeric type code.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

import unnamed.BaseCallback
import unnamed.CategoryListener
import unnamed.Callback3
import unnamed.CategoryListView
import unnamed.DayRecommendCallback
import unnamed.FollowStateListener
import unnamed.GravityCallback
import unnamed.HomeTabView
import unnamed.HotListView
import unnamed.LandingCallback
import unnamed.LandingListCallback
import unnamed.MagicCallback
import unnamed.MagicDetailCallback
import unnamed.NetCallbacks
import unnamed.PopularCallback
import unnamed.RecommendHeaderCallback
import unnamed.RecommendWallpaperCallback
import unnamed.SearchCallback
import unnamed.StringDecoder
import unnamed.TopicCallback
import unnamed.UserInfoCallback2
import unnamed.WallPaperListView
import unnamed.WallpaperListListener
import unnamed.WallpaperLoadListener
import unnamed.WallpaperResultCallback
import unnamed.WallpaperJsBridge

/**
 * JvmOverloads also generates a no-argument constructor for Java callers. baseView is mutable, and
 * some methods deliver to it only after an is-check against an interface such as HomeTabView,
 * CategoryListener or FollowStateListener.
 */
class HomePresenter @JvmOverloads constructor(var baseView: BaseCallback? = null) {

    /**
     * Each nullable field below receives one family of results and is read through a safe call
     * when a response arrives. Rebinding a field while a request is in flight sends that response
     * to the new receiver, and setting it to null drops both the success and the failure
     * notification.
     */
    var categoryView: CategoryListView? = null
    var dayRecommendCallback: DayRecommendCallback? = null
    var tagGroupCallback: HotListView? = null
    var gravityCallback: GravityCallback? = null
    var landingCallback: LandingCallback? = null
    var magicCallback: MagicCallback? = null
    var wallpaperFeedCallback: WallpaperLoadListener? = null
    var popularCallback: PopularCallback? = null
    var recommendWallpaperCallback: RecommendWallpaperCallback? = null
    var wallpaperGridCallback: WallPaperListView? = null
    var magicDetailCallback: MagicDetailCallback? = null
    var landingListCallback: LandingListCallback? = null
    var topicCallback: TopicCallback? = null
    var userInfoCallback: UserInfoCallback2? = null
    var recommendHeaderCallback: RecommendHeaderCallback? = null
    var wallpaperResultCallback: WallpaperResultCallback? = null
    var searchCallback: SearchCallback? = null
    /**
     * Sends path and recordType (0 unless given) under decoded keys. On success, only a baseView
     * that implements FollowStateListener is told to refreshState, and that call is posted through
     * runOnMainThread. Failure calls baseView.refreshView directly, without posting to the main
     * thread.
     */
    fun postSuggest(path: String, recordType: Int = 0) {
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), path)
            put(StringDecoder.decode(""), recordType)
        }
        val bridge = WallpaperJsBridge()
        bridge.requestSuggestion(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (baseView is FollowStateListener) {
                    runOnMainThread { (baseView as FollowStateListener).refreshState() }
                }
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })
    }

    /** The home feed's header shortcuts (none when the request fails) */
    suspend fun requestHomeFeatureList(): List<HomeFeatureBean> = suspendCoroutine { cont ->
        WallpaperJsBridge().requestHomeFeatureList(JSONObject(), object : NetCallbacks.JsonCallback {
            // The coroutine stays suspended until the bridge calls one of these two methods, and
            // each resumes it with either the parsed list or an empty one. The bridge must call
            // exactly one of them exactly once: suspendCoroutine throws on a second resume, and
            // the caller never returns if neither is called.
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<HomeFeatureBean>>(it, GsonUtils.getListType(HomeFeatureBean::class.java))
                }
                cont.resume(list ?: emptyList())
            }

            override fun onFailure(error: JSONObject?) = cont.resume(emptyList())
        })
    }

    /**
     * Accepts null, which detaches the HotListView so that later responses from loadTagGroups and
     * loadTagGroupList are dropped.
     */
    fun bindTagGroupCallback(callback: HotListView?) {
        tagGroupCallback = callback
    }

    /**
     * Sends no request body. The parsed HomeDayRecommendInfo is posted to the main thread only
     * when baseView is a HomeTabView and parsing produced a value; otherwise a success has no
     * visible effect.
     */
    fun postRecommendInfo4HomeHeader() {
        val bridge = WallpaperJsBridge()
        bridge.requestRecommendInfo(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val recommendInfo = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(
                        it,
                        HomeDayRecommendInfo::class.java
                    )
                }
                if (baseView is HomeTabView) {

                    // The let skips the post entirely when the field was missing or did not parse,
                    // so the view is not given a null info.
                    recommendInfo?.let { runOnMainThread { (baseView as HomeTabView).onHomeDayRecommendInfo(it) } }
                }
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })

    }

    /**
     * Load categories and hand them to the base view
     */
    fun loadCategories(kind: Int = 0) {
        // Delivers to baseView rather than categoryView, and only when baseView implements
        // CategoryListener. A null response or parse result becomes an empty list. The call runs
        // directly in the bridge callback, without runOnMainThread. loadCategoryList parses the
        // same way but sends its list to categoryView instead.
        WallpaperJsBridge().requestCategories(kind, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(it, GsonUtils.getListType(CategoryBean::class.java))
                }
                if (baseView is CategoryListener) {
                    (baseView as CategoryListener).onCategoriesLoaded(list ?: arrayListOf())
                }
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })
    }

    /**
     * Load user info
     */
    fun loadUserInfo() {
        // Results go to userInfoCallback, which bindUserInfoCallback must set beforehand; failure
        // calls its refreshView.
        WallpaperJsBridge().requestUserInfo(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val info =
                    response?.optString(StringDecoder.decode(""))
                        ?.let { GsonUtils.fromJson(it, UserInfoBean::class.java) }
                userInfoCallback?.onUserInfoLoaded(info!!)
            }

            override fun onFailure(error: JSONObject?) {
                userInfoCallback?.refreshView()
            }
        })
    }


    /**
     * Uses the same category parsing as loadCategories, but the list goes to categoryView, which
     * bindCategoryView sets. A missing or unparsable field yields an empty list, so showCategories
     * is still called.
     */
    fun loadCategoryList(kindPlus: Int = 0) {

        WallpaperJsBridge().requestCategoryList(kindPlus, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(it, GsonUtils.getListType(CategoryBean::class.java))
                }
                categoryView?.showCategories(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                categoryView?.refreshView()
            }
        })
    }

    /**
     * The only value sent is i (0 by default). This method and loadTagGroupList both deliver to
     * tagGroupCallback, so one HotListView receives the lists from both requests.
     */
    @Throws(JSONException::class)
    fun loadTagGroups(i: Int = 0) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), i)
        }

        bridge.requestTagGroups(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(it, GsonUtils.getListType(TagGroupBean::class.java))
                }
                tagGroupCallback?.onTagListLoaded(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                tagGroupCallback?.refreshView()
            }
        })
    }

    /**
     * Load day recommend wallpaper
     */
    fun loadDayWallpapers() {
        // Sends no request body. The parsed wallpaper list goes to recommendWallpaperCallback,
        // which bindRecommendWallpaperCallback sets.
        WallpaperJsBridge().requestDayWallpapers(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                recommendWallpaperCallback?.onRecommendLoaded(list!!)
            }

            override fun onFailure(error: JSONObject?) {
                recommendWallpaperCallback?.refreshView()
            }
        })
    }

    fun bindGravityCallback(callback: GravityCallback) {
        gravityCallback = callback
    }


    /**
     * Sends tagId together with the fixed value 22 and logs the raw response before parsing.
     * Results go to wallpaperFeedCallback, which loadWallpapersByKey, loadWallpapersGrid,
     * loadFeedWallpapers and loadDayWallpaperFeed also feed.
     */
    fun loadTagWallpapers(tagId: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), tagId)
            put(StringDecoder.decode(""), 22)


        }
        bridge.requestTagWallpapers(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The decoded prefix is concatenated with the whole response object, so the log
                // line carries the full JSON text.
                Tag.logInfo(StringDecoder.decode("") + response)
                val wallPaperBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallpaperFeedCallback?.onWallpapersLoaded(wallPaperBeans!!)
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperFeedCallback?.refreshView()
            }
        })

    }

    /**
     * Sends four values: the page index, the fixed 22, the search key and mode. The response is
     * parsed exactly as in loadTagWallpapers and goes to the same wallpaperFeedCallback.
     */
    fun loadWallpapersByKey(index: Int, key: String, mode: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), index)
            put(StringDecoder.decode(""), 22)
            put(StringDecoder.decode(""), key)
            put(StringDecoder.decode(""), mode)
        }
        bridge.requestWallpapersByKey(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val wallPaperBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallpaperFeedCallback?.onWallpapersLoaded(wallPaperBeans!!)
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperFeedCallback?.refreshView()
            }
        })
    }

    /**
     * Sends only page. The response field is parsed as one DayRecommendListBean rather than a list
     * and reaches dayRecommendCallback, which bindDayRecommendCallback sets.
     */
    fun loadDayRecommendList(page: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)

        }
        bridge.requestDayRecommendList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {

                val bean =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(
                            it,
                            DayRecommendListBean::class.java
                        )
                    }
                dayRecommendCallback?.onDayRecommendList(bean!!)
            }

            override fun onFailure(error: JSONObject?) {
                dayRecommendCallback?.refreshView()
            }
        })
    }

    fun bindDayRecommendCallback(i: DayRecommendCallback) {
        dayRecommendCallback = i
    }

    /**
     * Load gravity wallpapers
     */
    fun loadGravityList(tagId: Int) {
        // Sends tagId with the fixed value 21, whereas loadTagWallpapers and loadFeedWallpapers
        // send 22. The list goes to gravityCallback; a missing field yields an empty list rather
        // than skipping the call.
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), tagId)
            put(StringDecoder.decode(""), 21)

        }
        bridge.requestGravityList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(it, GsonUtils.getListType(GravityBean::class.java))
                }
                gravityCallback?.onGravityLoaded(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                gravityCallback?.refreshView()
            }
        })
    }

    fun bindLandingListCallback(listener: LandingListCallback) {
        landingListCallback = listener
    }

    /**
     * Sends page, loop (10 by default) and a constant 0. Results reach searchCallback through
     * onSearchResult.
     */
    fun loadSearchWallpapers(page: Int, loop: Int = 10) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), 0)
        }
        bridge.requestSearchWallpapers(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(it, GsonUtils.getListType(WallPaperBean::class.java))
                }
                searchCallback?.onSearchResult(list!!)
            }

            override fun onFailure(error: JSONObject?) {
                searchCallback?.refreshView()
            }
        })

    }

    fun bindSearchCallback(searchCallback: SearchCallback?) {
        this.searchCallback = searchCallback
    }

    fun bindUserInfoCallback(userInfoCallback: UserInfoCallback2) {
        this.userInfoCallback = userInfoCallback
    }

    /**
     * Unlike the other bind methods, this one returns this, so a caller can chain a load, e.g.
     * bindCategoryView(view).loadCategoryList().
     */
    fun bindCategoryView(categoryView: CategoryListView): HomePresenter {
        this.categoryView = categoryView
        return this
    }

    /**
     * Sends only the index and delivers to wallpaperFeedCallback. The similarly named
     * loadWallpaperGrid delivers to baseView instead, and loadWallpaperGridPage to
     * wallpaperGridCallback.
     */
    fun loadWallpapersGrid(index: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), index)

        }
        bridge.requestWallpapersGrid(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallpaperFeedCallback?.onWallpapersLoaded(list!!)
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperFeedCallback?.refreshView()
            }
        })

    }

    /**
     * Sends page, loop (20 by default) and 0. The parsed list goes to baseView as a
     * WallpaperListListener, and only when parsing produced a list, so a missing field leads to no
     * call on the view.
     */
    fun loadWallpaperGrid(page: Int, loop: Int = 20) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), 0)

        }
        bridge.requestWallpaperGrid(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val wallPaperBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallPaperBeans?.let { (baseView as WallpaperListListener).onWallpapersLoaded(it) }
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })
    }

    /**
     * Sends page and loop. Success asks baseView, as a FollowStateListener, to refreshState
     * without posting to the main thread, unlike postSuggest; failure calls baseView.refreshView.
     */
    @Throws(JSONException::class)
    fun loadAndRefresh(page: Int, loop: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), loop)

        }
        bridge.requestRefresh(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                (baseView as FollowStateListener).refreshState()
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })
    }

    /**
     * Answers through the two lambdas rather than a callback field: loadSuccess gets the parsed
     * list, and loadComplete runs on failure or when parseBeanList throws. Exactly one of them
     * runs per bridge callback. Because pageSize has a default but comes before parameters without
     * one, callers that omit it must name category, keyword and loadComplete, though loadSuccess
     * can still be a trailing lambda.
     */
    fun requestWallpapers(
        loop: Int,
        pageSize: Int = 20,
        category: String,
        keyword: String,
        loadComplete: () -> Unit,
        loadSuccess: (ArrayList<BaseBean>) -> Unit
    ) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), category)
            put(StringDecoder.decode(""), keyword)
        }
        bridge.requestWallpaperPage(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = try {
                    parseBeanList(response)
                } catch (e: Exception) {
                    loadComplete()
                    return
                }
                loadSuccess(list)
            }

            override fun onFailure(error: JSONObject?) {
                loadComplete()
            }
        })
    }

    /**
     * Returns an empty list for a null object. Otherwise it reads one JSON array, converts each
     * element with parseBean and keeps only the non-null results, so elements with an unknown type
     * code or that fail to deserialize are skipped. Any other exception inside is replaced by a
     * new Exception with a decoded message and no cause attached. Example: elements typed 0, 5 and
     * 7 yield a WallPaperBean and an AvatarBean.
     */
    @Throws(Exception::class)
    fun parseBeanList(obj: JSONObject?): ArrayList<BaseBean> {
        val list = arrayListOf<BaseBean>()
        if (obj == null) return list

        try {

            val array = obj.optJSONArray(StringDecoder.decode(""))

            // The array is logged before its length is read, so a missing array shows up in the
            // log as null just before the exception.
            Tag.log(StringDecoder.decode("") + array)

            // A missing array throws here, and the catch below turns that into the generic
            // exception, which requestWallpapers reports through loadComplete.
            val length = array!!.length()
            for (i in 0 until length) {
                val optJson = array[i] ?: throw (NullPointerException(StringDecoder.decode("")))
                // An element that is not a JSONObject throws ClassCastException here, which ends
                // the whole parse through the catch below instead of skipping that one element.
                val bean = parseBean(optJson as JSONObject)
                if (bean != null) {
                    list.add(bean)
                }
            }
        } catch (e: Exception) {
            throw Exception(StringDecoder.decode(""))
        }
        return list
    }

    /**
     * Reads the type code with optInt, which yields 0 when the key is absent, so an untyped
     * element becomes a WallPaperBean. The element is serialized back to a string and parsed into
     * the class the code selects: 0 and 1 give WallPaperBean, 2 GravityBean, 3 MagicBean, 4
     * LandingBean, 6 TouchWallpaperBean and 7 AvatarBean. Code 5 and any other value leave null.
     * Every target class must be assignable to BaseBean for these assignments to compile.
     */
    private fun parseBean(obj: JSONObject): BaseBean? {
        val dataType = obj.optInt(StringDecoder.decode(""))
        val json = obj.toString()
        var bean: BaseBean? = null
        try {
            when (dataType) {
                0, 1 -> bean =
                    GsonUtils.fromJson(json, WallPaperBean::class.java)
                2 -> bean =
                    GsonUtils.fromJson(json, GravityBean::class.java)
                3 -> bean =
                    GsonUtils.fromJson(json, MagicBean::class.java)
                4 -> bean =
                    GsonUtils.fromJson(json, LandingBean::class.java)
                6 -> bean = GsonUtils.fromJson(
                    json,
                    TouchWallpaperBean::class.java
                )
                7 -> bean =
                    GsonUtils.fromJson(json, AvatarBean::class.java)
            }
        } catch (e: Exception) {
            // Only the exception message is logged; the method then returns the still-null bean,
            // and parseBeanList drops it.
            Tag.log(StringDecoder.decode("") + e.message)
        }
        return bean
    }

    /**
     * Sends loop with the fixed 22, logs the raw response and feeds wallpaperFeedCallback, the
     * same as loadTagWallpapers.
     */
    fun loadFeedWallpapers(loop: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), 22)
        }
        bridge.requestFeedWallpapers(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                Tag.logInfo(StringDecoder.decode("") + response)
                val wallPaperBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallpaperFeedCallback?.onWallpapersLoaded(wallPaperBeans!!)
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperFeedCallback?.refreshView()
            }
        })

    }

    /**
     * Sends a single constant 0 and parses the field as one PopularRecommendBean for
     * popularCallback, which bindPopularCallback sets.
     */
    fun loadPopularRecommend() {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), 0)

        }
        bridge.requestPopularRecommend(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val popRecommend =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(
                            it,
                            PopularRecommendBean::class.java
                        )
                    }
                popularCallback?.onPopularLoaded(popRecommend!!)
            }

            override fun onFailure(error: JSONObject?) {
                popularCallback?.refreshView()
            }
        })

    }

    fun bindPopularCallback(callback: PopularCallback) {
        popularCallback = callback
    }

    /**
     * Sends page, loop (10 by default) and catalogNo (0 by default). The list, or an empty one
     * when the field is missing, goes to wallpaperGridCallback.showWallPapers.
     */
    fun loadWallpaperGridPage(page: Int, loop: Int = 10, catalogNo: Int = 0) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), catalogNo)

        }
        bridge.requestWallpaperGridPage(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val wallPaperBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallpaperGridCallback?.showWallPapers(wallPaperBeans ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperGridCallback?.refreshView()
            }
        })
    }

    fun bindRecommendHeaderCallback(h: RecommendHeaderCallback?) {
        recommendHeaderCallback = h
    }

    fun bindWallpaperFeedCallback(callback: WallpaperLoadListener?) {
        wallpaperFeedCallback = callback
    }

    /**
     * Sends no request body. The parsed MagicBean goes to magicDetailCallback even when it is
     * null, so showMagicDetail receives null for a missing field.
     */
    fun loadMagicBean() {
        val bridge = WallpaperJsBridge()

        bridge.requestMagicBean(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val magicBean =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(
                            it,
                            MagicBean::class.java
                        )
                    }
                magicDetailCallback?.showMagicDetail(magicBean)
            }

            override fun onFailure(error: JSONObject?) {
                magicDetailCallback?.refreshView()
            }
        })

    }

    /**
     * Sends key, page and the fixed 10 through requestLandingList, the same bridge call
     * loadLandingRecommend makes. This method, loadLandingRecommend and loadLandingList all hand
     * their lists to landingListCallback, with an empty list when the field is absent.
     */
    fun loadLandingByKeyword(key: String, page: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), key)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), 10)

        }
        bridge.requestLandingList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(it, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListCallback?.showLandingList(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                landingListCallback?.refreshView()
            }
        })

    }

    /**
     * Delivers the same way as loadLandingByKeyword, but calls requestLandingPageList and sends
     * only page and the fixed 10.
     */
    fun loadLandingList(page: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), 10)
        }
        bridge.requestLandingPageList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(it, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListCallback?.showLandingList(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                landingListCallback?.refreshView()
            }
        })
    }

    fun bindTopicCallback(c: TopicCallback?) {
        topicCallback = c
    }

    /**
     * The put order below differs from the parameter order, which does not matter because a
     * JSONObject is keyed by name. topicNo defaults to 26 and catalogNo to 0, and the single
     * TopicWallPaperBean goes to topicCallback.
     */
    fun loadTopicWallpaper(page: Int, loop: Int, topicNo: Int = 26, catalogNo: Int = 0) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), topicNo)
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), catalogNo)

        }
        bridge.requestTopicWallpaper(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val bean =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(
                            it,
                            TopicWallPaperBean::class.java
                        )
                    }
                topicCallback?.onTopicLoaded(bean!!)
            }

            override fun onFailure(error: JSONObject?) {
                topicCallback?.refreshView()
            }
        })
    }

    /**
     * Reuses requestLandingList, but with a decoded string value, 1 and 4 in place of caller
     * input. Its result reaches landingListCallback just as a keyword search's does.
     */
    fun loadLandingRecommend() {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), 4)

        }
        bridge.requestLandingList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(it, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListCallback?.showLandingList(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                landingListCallback?.refreshView()
            }
        })

    }

    /**
     * When a caller passes null for tagNo, JSONObject.put removes that key instead of storing a
     * value, so the request then carries no tag entry. The fixed 16 and 0 go along with the page
     * index i, and the list goes to magicCallback.
     */
    fun loadMagicWithTag(
        i: Int,
        tagNo: String? = ""
    ) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), tagNo)
            put(StringDecoder.decode(""), i)
            put(StringDecoder.decode(""), 16)
            put(StringDecoder.decode(""), 0)

        }
        bridge.requestMagicWithTag(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val magicBeans =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<MagicBean>>(it, GsonUtils.getListType(MagicBean::class.java))
                    }
                magicCallback?.showMagicList(magicBeans ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                magicCallback?.refreshView()
            }
        })
    }

    fun bindLandingCallback(e: LandingCallback) {
        landingCallback = e
    }

    /**
     * Sends loop with the same fixed 16 as loadMagicWithTag and shares magicCallback with it, so
     * one MagicCallback serves both list sources.
     */
    fun loadMagicList(loop: Int) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), loop)
            put(StringDecoder.decode(""), 16)
        }

        bridge.requestMagicList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(it, GsonUtils.getListType(MagicBean::class.java))
                }
                magicCallback?.showMagicList(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                magicCallback?.refreshView()
            }
        })

    }

    /**
     * Sends index, tagId and catalog (0 by default) and delivers to the tagGroupCallback that
     * loadTagGroups also uses.
     */
    fun loadTagGroupList(index: Int, tagId: Int, catalog: Int = 0) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), index)
            put(StringDecoder.decode(""), tagId)
            put(StringDecoder.decode(""), catalog)
        }
        bridge.requestTagGroupList(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(it, GsonUtils.getListType(TagGroupBean::class.java))
                }
                tagGroupCallback?.onTagListLoaded(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                tagGroupCallback?.refreshView()
            }
        })
    }

    fun bindRecommendWallpaperCallback(a: RecommendWallpaperCallback) {
        recommendWallpaperCallback = a
    }

    /**
     * Sends index, tagId, catalogNo (10 by default) and topicId (0 by default). The parsed
     * wallpapers, or an empty list, go to wallpaperResultCallback.showResults.
     */
    fun loadWallpaperResults(
        index: Int,
        tagId: Int,
        catalogNo: Int = 10,
        topicId: Int = 0,
        keyword: String? = ""
    ) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), index)
            put(StringDecoder.decode(""), tagId)
            put(StringDecoder.decode(""), catalogNo)
            put(StringDecoder.decode(""), topicId)
        }
        bridge.requestWallpaperResults(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(it, GsonUtils.getListType(WallPaperBean::class.java))
                }
                wallpaperResultCallback?.showResults(list ?: arrayListOf())
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperResultCallback?.refreshView()
            }
        })
    }

    fun bindMagicCallback(m: MagicCallback) {
        magicCallback = m
    }

    /**
     * page defaults to 10 and is sent with tagId and catalog (0 by default); the list reaches
     * wallpaperFeedCallback.
     */
    fun loadDayWallpaperFeed(tagId: Int, page: Int = 10, catalog: Int = 0) {
        val bridge = WallpaperJsBridge()
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), tagId)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), catalog)

        }
        bridge.requestDayWallpaperFeed(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {

                val list =
                    response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                wallpaperFeedCallback?.onWallpapersLoaded(list!!)
            }

            override fun onFailure(error: JSONObject?) {
                wallpaperFeedCallback?.refreshView()
            }
        })
    }

    fun bindWallpaperResultCallback(callback: WallpaperResultCallback?) {
        wallpaperResultCallback = callback
    }

    /**
     * Delivers through the Callback3 passed in instead of a field, and only when parsing produced
     * a bean. onFailure is empty, so a failed request gives the caller no call at all.
     */
    fun loadHomeDayRecommend(callback: Callback3<HomeDayRecommendBean>) {
        val bridge = WallpaperJsBridge()

        bridge.requestHomeDayRecommend(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val bean = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, HomeDayRecommendBean::class.java)
                }
                bean?.let { callback.call(it) }
            }

            override fun onFailure(error: JSONObject?) {
            }
        })
    }

    /**
     * Sends i, page, i1 (10 by default), type (0 by default) and a flag. The flag is 0 when
     * AppManager.isPaymentEnabled() returns true at call time and 1 otherwise.
     */
    fun loadHomeItems(
        i: Int,
        page: Int,
        i1: Int = 10,
        type: Int = 0,
        categoryNo: String? = ""
    ) {
        val bridge = WallpaperJsBridge()
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), i)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), i1)
            put(StringDecoder.decode(""), type)
            put(
                StringDecoder.decode(""),
                if (AppManager.isPaymentEnabled()) 0 else 1
            )
        }
        bridge.requestHomeItems(params, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(it, GsonUtils.getListType(HomeItemBean::class.java))
                }

                // The parsed items are flattened by convertHomeItems and stamped with this
                // request's page, then passed to baseView only when it is a HomeTabView; any other
                // base view gets nothing on success.
                if (baseView is HomeTabView) {
                    (baseView as HomeTabView).performHomeTabListData(
                        convertHomeItems(
                            list!!,
                            page
                        )
                    )
                }
            }

            override fun onFailure(error: JSONObject?) {
                baseView?.refreshView()
            }
        })
    }

    /**
     * Sends no request body. The field is parsed as one LandingBean for landingCallback, which
     * bindLandingCallback sets.
     */
    fun loadLandingPage() {
        val bridge = WallpaperJsBridge()
        bridge.requestLandingPage(object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val bean =
                    response?.optString(StringDecoder.decode(""))
                        ?.let { GsonUtils.fromJson(it, LandingBean::class.java) }
                landingCallback?.onLandingLoaded(bean!!)
            }

            override fun onFailure(error: JSONObject?) {
                landingCallback?.refreshView()
            }
        })
    }

    fun bindWallpaperGridCallback(g: WallPaperListView?) {
        wallpaperGridCallback = g
    }

    fun bindMagicDetailCallback(q: MagicDetailCallback) {
        magicDetailCallback = q
    }

    /**
     * Unwraps home items into wallpapers, mapping each item type to its display type
     */
    private fun convertHomeItems(
        list: ArrayList<HomeItemBean>,
        page: Int
    ): ArrayList<WallPaperBean> {
        // Each item's data bean is changed in place and added to the result, so the returned list
        // holds the same objects as the input items. Items with null data are skipped, and because
        // the pageNo assignment uses a safe call, it only takes effect for non-null data.
        val wallPaperBeans = arrayListOf<WallPaperBean>()
        for (bean in list) {

            val items = bean.data
            items?.pageNo = page
            if (items == null) {
                continue
            } else {
                // Maps item type to display type: 0 to 0, 1 to 5, 2 to 6, 3 to 8, 6 to 11 and 10
                // to 12; any other item type leaves the data's own type unchanged. Example: on
                // page 3, an item of type 1 yields a bean with type 5 and pageNo 3, while an item
                // of type 4 keeps its type and gets pageNo 3.
                when (bean.type) {
                    0 -> {
                        items.type = 0
                    }
                    1 -> {
                        items.type = 5
                    }
                    2 -> {
                        items.type = 6
                    }
                    3 -> {
                        items.type = 8
                    }
                    6 -> {
                        items.type = 11
                    }
                    10 -> {
                        items.type = 12
                    }

                }
                wallPaperBeans.add(items)
            }
        }
        // The order follows the input list, with one element fewer for each item whose data was
        // null.
        return wallPaperBeans
    }


}
