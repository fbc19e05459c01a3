/*
 * Turns each public method into one POST to a backend route named after that method, sent through
 * sendRequest. Three private post overloads form the core: one builds the request from a route
 * name, a JSON body and a JsonCallback; one fills in an empty body; one wraps a Kotlin lambda so
 * it hears the payload on success and null on failure. postState, postFlag and postProducts build
 * on the lambda form and hand callers a byte, a Boolean or a product list instead of raw JSON. The
 * class declares no fields, so calls stand alone and may come in any order.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * The client of the app's backend API (not a JS bridge, despite its name): one request per method, posted to
 * `<base URL>api/<method name>`; the answer reaches the callback on the main thread, its payload under "".
 */
class WallpaperJsBridge : AbstractNetProvider() {

    /**
     * The prefix the routes are built under, since buildPath is given only the method's name; with
     * it, requestThemes reaches api/requestThemes as the class comment describes.
     */
    override fun getApiPrefix(): String = "api/"

    /**
     * Every other request goes through this overload. The name is used twice: buildPath turns it
     * into the route, and it is passed again as the builder's last argument. The callback may be
     * null, and each public JsonCallback method passes its caller's value straight through.
     */
    private fun post(name: String, json: JSONObject, callback: NetCallbacks.JsonCallback?) =
        sendRequest(NetCallbacks.RequestBuilder(buildPath(name), json, callback, name))

    /**
     * For routes that take no parameters: each call creates its own empty JSONObject, so two
     * requests never share a body.
     */
    private fun post(name: String, callback: NetCallbacks.JsonCallback?) = post(name, JSONObject(), callback)

    /** Posts and hands the payload to [onDone] whatever the outcome (null on a failure). */
    private fun post(name: String, json: JSONObject, onDone: (JSONObject?) -> Unit) =
        post(name, json, object : NetCallbacks.JsonCallback {
            // The lambda gets whatever JSON the success callback received, which may itself be
            // null. In the lambda form, null therefore means either a failure or a success without
            // a body, and callers cannot tell the two apart.
            override fun onSuccess(json: JSONObject?) = onDone(json)
            // The failure's JSON is dropped here, so the lambda never sees error details, only
            // null.
            override fun onFailure(json: JSONObject?) = onDone(null)
        })

    /** Posts and reads the payload's state as a byte (-1 when the request fails). */
    private fun postState(name: String, callback: ByteCallback) = post(name, JSONObject()) { json ->
        callback.call((json?.optInt("", -1) ?: -1).toByte())
    }

    /** Posts and reads the payload's "paid" or "status" flag. */
    private fun postFlag(name: String, json: JSONObject, callback: (Boolean) -> Unit) = post(name, json) { answer ->
        val payload = answer?.optJSONObject("")
        // True only when a payload object exists and at least one of the two flags is true,
        // because optBoolean reads a missing or non-boolean key as false. For example,
        // {"paid":false,"status":true} gives true and {"paid":false} gives false. A failed request
        // makes answer null and also gives false.
        callback(payload != null && (payload.optBoolean("paid") || payload.optBoolean("status")))
    }

    /**
     * From here through requestConcernTag, each method posts its caller's JSON unchanged to the
     * route of its own name and passes the callback on. For example, requestThemes(json, cb) posts
     * json to api/requestThemes. The string literal, not the Kotlin method name, picks the route:
     * renaming a method leaves its route unchanged, while editing the string moves the request.
     */
    fun postJson(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("postJson", json, callback)

    fun requestABConfig(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestABConfig", json, callback)

    fun requestThemeDetail(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestThemeDetail", json, callback)

    fun requestThemes(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestThemes", json, callback)

    fun requestThemeTabs(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestThemeTabs", json, callback)

    fun requestSoundTabs(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestSoundTabs", json, callback)

    fun requestSounds(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestSounds", json, callback)

    fun requestQRCodeWallpapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestQRCodeWallpapers", json, callback)

    fun requestWidgetStyles(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWidgetStyles", json, callback)

    fun requestAuthorInfo(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestAuthorInfo", json, callback)

    fun requestDayRecommendList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestDayRecommendList", json, callback)

    fun requestDayWallpaperFeed(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestDayWallpaperFeed", json, callback)

    fun requestDetail(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestDetail", json, callback)

    fun requestFeedWallpapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestFeedWallpapers", json, callback)

    fun requestGravities(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestGravities", json, callback)

    fun requestGravityList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestGravityList", json, callback)

    fun requestHomeItems(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestHomeItems", json, callback)

    fun requestLandingList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestLandingList", json, callback)

    fun requestLandingPageList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestLandingPageList", json, callback)

    fun requestList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestList", json, callback)

    fun requestMagicList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestMagicList", json, callback)

    fun requestMagicWithTag(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestMagicWithTag", json, callback)

    fun requestPopularRecommend(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestPopularRecommend", json, callback)

    fun requestRefresh(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestRefresh", json, callback)

    fun requestSearchWallpapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestSearchWallpapers", json, callback)

    fun requestSuggestion(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestSuggestion", json, callback)

    fun requestTagGroupList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestTagGroupList", json, callback)

    fun requestTagGroups(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestTagGroups", json, callback)

    fun requestTagWallpapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestTagWallpapers", json, callback)

    fun requestTopicWallpaper(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestTopicWallpaper", json, callback)

    fun requestVideoList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestVideoList", json, callback)

    fun requestWallPaperList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallPaperList", json, callback)

    fun requestWallPapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallPapers", json, callback)

    fun requestWallpaperGrid(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpaperGrid", json, callback)

    fun requestWallpaperGridPage(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpaperGridPage", json, callback)

    fun requestWallpaperPage(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpaperPage", json, callback)

    fun requestWallpaperResults(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpaperResults", json, callback)

    fun requestWallpapersByKey(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpapersByKey", json, callback)

    fun requestWallpapersGrid(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWallpapersGrid", json, callback)

    fun fetchPage(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("fetchPage", json, callback)

    fun deletePet(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("deletePet", json, callback)

    fun openPet(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("openPet", json, callback)

    /**
     * sendAge and sendGender send whatever JSON the caller builds; the keys are chosen by the
     * caller, not here.
     */
    fun sendAge(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("sendAge", json, callback)

    fun sendGender(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("sendGender", json, callback)

    fun requestLike(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestLike", json, callback)

    fun requestCollect(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestCollect", json, callback)

    fun requestConcernTag(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestConcernTag", json, callback)

    /**
     * From here to requestUserInfo the routes take no parameters. Each goes through the
     * two-argument post, so the backend always receives an empty JSON object as the body, and the
     * JsonCallback (which may be null) gets the raw answer.
     */
    fun fetchJson(callback: NetCallbacks.JsonCallback?) = post("fetchJson", callback)

    fun fetchRedPackageInfo(callback: NetCallbacks.JsonCallback?) = post("fetchRedPackageInfo", callback)

    fun fetchPets(callback: NetCallbacks.JsonCallback?) = post("fetchPets", callback)

    fun fetchTags(callback: NetCallbacks.JsonCallback?) = post("fetchTags", callback)

    fun getOrderStatus(callback: NetCallbacks.JsonCallback?) = post("getOrderStatus", callback)

    fun getUserInfo(callback: NetCallbacks.JsonCallback?) = post("getUserInfo", callback)

    fun getVipDays(callback: NetCallbacks.JsonCallback?) = post("getVipDays", callback)

    fun requestAdConfig(callback: NetCallbacks.JsonCallback?) = post("requestAdConfig", callback)

    fun requestAdPositions(callback: NetCallbacks.JsonCallback?) = post("requestAdPositions", callback)

    fun requestDayWallpapers(callback: NetCallbacks.JsonCallback?) = post("requestDayWallpapers", callback)

    fun requestHomeDayRecommend(callback: NetCallbacks.JsonCallback?) = post("requestHomeDayRecommend", callback)

    fun requestLandingPage(callback: NetCallbacks.JsonCallback?) = post("requestLandingPage", callback)

    fun requestMagicBean(callback: NetCallbacks.JsonCallback?) = post("requestMagicBean", callback)

    fun requestPlatformInfo(callback: NetCallbacks.JsonCallback?) = post("requestPlatformInfo", callback)

    fun requestRecommendInfo(callback: NetCallbacks.JsonCallback?) = post("requestRecommendInfo", callback)

    fun requestSearchGuess(callback: NetCallbacks.JsonCallback?) = post("requestSearchGuess", callback)

    fun requestUnlockList(callback: NetCallbacks.JsonCallback?) = post("requestUnlockList", callback)

    fun requestUserInfo(callback: NetCallbacks.JsonCallback?) = post("requestUserInfo", callback)

    /**
     * Posts an empty body to the route named request. The overload below takes a url argument and
     * picks its route from it instead, so the two reach different routes.
     */
    fun request(callback: NetCallbacks.JsonCallback?) = post("request", callback)

    /** A request to the route [url] names, or the recommended-wallpaper list when it names none. */
    fun request(json: JSONObject, url: String, callback: NetCallbacks.JsonCallback?) =
        post(url.ifEmpty { "requestRecommendWallpapers" }, json, callback)

    /**
     * The body is built here, so callers pass only the kind: requestCategories(2, cb) posts
     * {"type":2}. requestCategoryList below builds the same body for a different route.
     */
    fun requestCategories(kind: Int, callback: NetCallbacks.JsonCallback?) =
        post("requestCategories", JSONObject().put("type", kind), callback)

    fun requestCategoryList(kind: Int, callback: NetCallbacks.JsonCallback?) =
        post("requestCategoryList", JSONObject().put("type", kind), callback)

    /**
     * JSONObject.put changes and returns the caller's own object, so after this call the caller's
     * json holds the "action" key, and any "action" it already had is replaced. For example,
     * passing {"page":1} with action "hot" posts {"page":1,"action":"hot"} and leaves the caller's
     * object that way.
     */
    fun requestWallPapersByType(json: JSONObject, action: String, callback: NetCallbacks.JsonCallback?) =
        post("requestWallPapersByType", json.put("action", action), callback)

    /**
     * Uses the byte form: the state is read with optInt and a default of -1, so a failed request,
     * an absent field and a non-numeric one all arrive as -1. toByte keeps only the low eight
     * bits, so a state of 300 arrives as 44, and 255 arrives as -1, the same value as a failure.
     */
    fun observeState(callback: ByteCallback) = postState("observeState", callback)

    /**
     * Unlike observeState, this route hands the raw JSON answer to a JsonCallback without reading
     * a state out of it.
     */
    fun requestState(callback: NetCallbacks.JsonCallback?) = post("requestState", callback)

    /**
     * From here to querySignStatus the methods use the lambda form. onDone runs whether the
     * request succeeds or fails, with the payload on success and null on failure, so every caller
     * must handle null.
     */
    fun reportPaySuccess(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportPaySuccess", json, onDone)

    fun reportPayClick(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportPayClick", json, onDone)

    fun reportVipPurchase(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportVipPurchase", json, onDone)

    fun reportAction(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportAction", json, onDone)

    fun reportDetail(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportDetail", json, onDone)

    fun requestRecommendTabs(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("requestRecommendTabs", json, onDone)

    fun requestRecommendWallpapers(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("requestRecommendWallpapers", json, onDone)

    fun reportStats(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("reportStats", json, onDone)

    fun requestDetainInfo(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("requestDetainInfo", json, onDone)

    fun querySignStatus(json: JSONObject, onDone: (JSONObject?) -> Unit) = post("querySignStatus", json, onDone)

    /**
     * checkAutoRenewal and checkOrder reduce the answer to one Boolean through postFlag; a failed
     * request and a negative answer both give false.
     */
    fun checkAutoRenewal(json: JSONObject, callback: (Boolean) -> Unit) = postFlag("checkAutoRenewal", json, callback)

    fun checkOrder(json: JSONObject, callback: (Boolean) -> Unit) = postFlag("checkOrder", json, callback)

    /**
     * Back to the raw JsonCallback form, unlike the lambda-based methods around it.
     */
    fun requestHomeFeatureList(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestHomeFeatureList", json, callback)

    /**
     * requestProductList and its by-group twin differ only in route; both deliver a parsed list
     * through postProducts.
     */
    fun requestProductList(json: JSONObject, callback: (ArrayList<VipProductBean>) -> Unit) =
        postProducts("requestProductList", json, callback)

    fun requestProductListByGroup(json: JSONObject, callback: (ArrayList<VipProductBean>) -> Unit) =
        postProducts("requestProductListByGroup", json, callback)

    /** Posts and reads the payload as VIP products (none when the request fails). */
    private fun postProducts(name: String, json: JSONObject, callback: (ArrayList<VipProductBean>) -> Unit) =
        post(name, json) { answer ->
            val list = answer?.optJSONArray("")?.toString() ?: "[]"
            // When the request fails or the payload is not a JSON array, optJSONArray yields null
            // and "[]" is parsed, so the callback gets an empty list rather than null. Otherwise
            // the array is turned back into text and Gson maps each element to a VipProductBean.
            callback(GsonUtils.fromJson(list, GsonUtils.getListType(VipProductBean::class.java)))
        }
}
