/*
 * Fetches the video-community feed and, when a video is tapped, opens the screen for the resource
 * it links to. loadVideos pages the feed through WallpaperJsBridge and hands the parsed list, or
 * null, to its callback. jumpToDetail chooses a branch by sourceType. Most branches fetch the
 * resource through queryConfig or queryById, both of which go through requestJson, then parse the
 * reply and start the matching activity tagged PageTag.VIDEO_COMMUNITY. The transparent and theme
 * branches start their screens without any request.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallpaperJsBridge
import unnamed.WidgetNavigator

/** 视频社区。 */
object VideoCommunityPresenter {

    /** 查询视频列表。 */
    fun loadVideos(
        page: Int,
        pageSize: Int,
        callback: (ArrayList<VideoCommunityBean>?) -> Unit,
    ) {
        // The body carries the page number and page size under decoded keys; both values are sent
        // as given, with no range check.
        val req = JSONObject()
        req.put(StringDecoder.decode(""), page)
        req.put(StringDecoder.decode(""), pageSize)

        val jsBridge = WallpaperJsBridge()
        // A new bridge is made for each call, and the callback runs from the bridge's success or
        // failure hook.
        jsBridge.requestVideoList(req, object : NetCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // A null result makes data null; otherwise the list is read from the string under
                // the decoded key and turned into VideoCommunityBean items.
                val data = result?.run {
                    val listData = optString(StringDecoder.decode(""))
                    val type = GsonUtils.getListType(VideoCommunityBean::class.java)
                    GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(listData, type)
                }
                // Since the callback returns Unit, let never yields null here, so the callback
                // runs exactly once, with the list or with null.
                data?.let(callback) ?: callback(null)
            }

            // A failure also reports null, so the caller cannot tell it apart from a success that
            // held no list.
            override fun onFailure(rawResult: JSONObject?) = callback(null)
        })
    }

    fun queryConfig(
        configId: String,
        sourceType: String,
        callback: (JSONObject) -> Unit,
    ) {
        // The request has the same shape as queryById's, but is keyed by configId instead of the
        // bean's id.
        val req = JSONObject()
        req.put(StringDecoder.decode(""), configId)
        req.put(StringDecoder.decode(""), sourceType)
        requestJson(req, callback)
    }

    /** 端上详情。 */
    fun jumpToDetail(
        activity: Context,
        bean: VideoConfigBean,
    ) {
        // The cases are tested in order against decoded type strings and only the first match
        // runs; with no else branch, an unknown sourceType does nothing.
        when (bean.sourceType) {
            StringDecoder.decode("") -> {
                // The reply arrives later; if parseFirst returns null, nothing is opened and the
                // user gets no message.
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WallPaperBean>()
                    data?.let { d ->
                        val pageTag = PageTag.VIDEO_COMMUNITY
                        // The single bean is wrapped in a one-item page at index 0, so the detail
                        // screen shows exactly this resource.
                        DetailPresenter.openDetail(
                            activity,
                            WallPaperPage(listOf(d), 0),
                            pageTag = pageTag,
                            wallpaperType = 0
                        )
                    }
                }
            }

            // Same flow as the branch above, but the detail screen is opened with wallpaperType 1
            // instead of 0.
            StringDecoder.decode("") -> {
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WallPaperBean>()
                    data?.let { d ->
                        val pageTag = PageTag.VIDEO_COMMUNITY
                        DetailPresenter.openDetail(
                            activity,
                            WallPaperPage(listOf(d), 0),
                            pageTag = pageTag,
                            wallpaperType = 1
                        )
                    }
                }
            }

            StringDecoder.decode("") -> { // 重力

                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<GravityBean>()
                    data?.let { d ->
                        GravityPreviewActivity.launcher.start(
                            activity,
                            GravityBeanList().apply {
                                // The list holds only the fetched bean, and position 0 selects it
                                // as the one to preview.
                                setListData(listOf(d))
                                position = 0
                            },
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decode("") -> { // 魔法

                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<MagicBean>()
                    data?.let {
                        // The magic preview takes the parsed bean directly rather than a list
                        // wrapper.
                        MagicPreviewActicity.launcher.launch(
                            activity,
                            it,
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<LandingBean>()
                    data?.let {
                        LandingPreviewActivity.launcher.start(
                            activity,
                            LandingBeanList().apply {
                                // As in the gravity branch, a one-item list with position 0 makes
                                // the fetched bean the previewed item.
                                setListData(arrayListOf(it))
                                position = 0
                            },
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<PetBean>()
                    data?.let {
                        // The pet screen receives the parsed bean and the community tag.
                        PetDetailAct.start(
                            activity,
                            it,
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decode("") -> {
                // No request is made; configId and the rest of the bean are not used here.
                TransparentActivity.start(
                    activity,
                    PageTag.VIDEO_COMMUNITY
                )
            }

            StringDecoder.decode("") -> { // 主题
                // The theme screen is given configId itself instead of a bean fetched here.
                ThemeDetailAct.start(
                    activity,
                    bean.configId,
                    pageTag = PageTag.VIDEO_COMMUNITY
                )
            }

            StringDecoder.decode("") -> {  // 小部件
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WidgetInfoBean>()

                    data?.let {
                        val widgetCode = data.widgetCode
                        val widgetCategory = data.widgetCategory
                        // TextUtils.isEmpty treats null as empty, so once both checks pass the
                        // following !! cannot throw.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                            WidgetNavigator.openWidgetDetail(activity, widgetCode!!, widgetCategory!!)
                        }
                    }
                }
            }

            // 资源专辑（图集）
            StringDecoder.decode("") -> {
                // Unlike the other branches this looks up by bean.id, and it keeps the whole
                // returned list rather than only its first item.
                queryById(bean.id, bean.sourceType) {
                    val data: ArrayList<WallPaperBean> = it.run {
                        val listData = optString(StringDecoder.decode(""))
                        val type = GsonUtils.getListType(WallPaperBean::class.java)
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            listData,
                            type
                        )
                    }
                    // Every parsed wallpaper in the album is passed to the multiclass screen in
                    // the order the reply lists them.
                    MulticlassWallpaperAct.launcher.start(
                        activity,
                        data,
                        PageTag.VIDEO_COMMUNITY
                    )
                }
            }

            StringDecoder.decode("") -> {
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WallPaperBean>()
                    data?.let {
                        // The decorate screen receives the parsed WallPaperBean.
                        DecorateDetailActivity.launcher.start(
                            activity,
                            it,
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decode("") -> { // 锁屏文字
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WallPaperBean>()
                    data?.let {
                        val pageTag = PageTag.VIDEO_COMMUNITY
                        // Only this branch sets ext to 1 on the tag before opening the lock-screen
                        // text scene.
                        pageTag.ext = 1
                        DetailPresenter.openDetail(
                            activity, WallPaperPage(listOf(it), 0), pageTag = pageTag, wallpaperType = 0, targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)
                    }
                }
            }

            // Opens the normal detail screen at wallpaperType 0, with the scene set to charging
            // animation.
            StringDecoder.decode("") -> { // 充电动画
                queryConfig(bean.configId, bean.sourceType) {
                    val data = it.parseFirst<WallPaperBean>()
                    data?.let {
                        val pageTag = PageTag.VIDEO_COMMUNITY
                        DetailPresenter.openDetail(
                            activity, WallPaperPage(listOf(it), 0), pageTag = pageTag, wallpaperType = 0, targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM)
                    }
                }
            }
        }
    }

    private fun requestJson(req: JSONObject, callback: (JSONObject) -> Unit) {
        // The progress bar is shown before the request and dismissed on both success and failure.
        AppManager.showProgressBar()
        WallpaperJsBridge().requestDetail(req, object : NetCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                AppManager.dismissProgressBar()
                // The callback runs only on success with a non-null result; a failure or a null
                // result just hides the bar, and the caller hears nothing.
                result?.let(callback)
            }

            override fun onFailure(rawResult: JSONObject?) =
                AppManager.dismissProgressBar()
        })
    }

    fun queryById(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        // Same request shape as queryConfig, but keyed by the resource's own id.
        val req = JSONObject()
        req.put(StringDecoder.decode(""), id)
        req.put(StringDecoder.decode(""), sourceType)
        requestJson(req, callback)
    }

    /** 取列表数据的第一项，解析失败或为空时返回 null。 */
    inline fun <reified T> JSONObject.parseFirst(): T? = try {
        // Because T is reified, T::class builds the list type at each call site; for example, a
        // reply listing two beans yields the first, and an empty list makes the [0] lookup throw,
        // which returns null.
        val listData = optString(StringDecoder.decode(""))
        val type = GsonUtils.getListType(T::class.java)
        GsonUtils.fromJson<ArrayList<T>>(listData, type)[0]
    } catch (e: Exception) {
        null
    }
}
