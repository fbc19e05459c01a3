/*
 * Acts as the presenter for widget screens and keeps one optional listener per feature. Network
 * requests go through WallpaperJsBridge, and database work is queued as ThreadUtils tasks on the
 * IO pool; both send their results back through those listener fields instead of return values.
 * Registration overwrites a field, and every delivery null-checks it, so results that arrive
 * before a listener is registered are dropped. onWidgetSelected uses VIP status to choose between
 * notifying at once, showing an ad first, or opening the VIP page. Ad completion comes back in
 * through notifyCallbacks to reach notifyByType.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetPresenter2 {
    /**
     * Only fetchWidgetList's parsed list is delivered here.
     */
    var syncCallback: WidgetListView2? = null
    /**
     * Receives detail results, showDefault on detail failure, single-row loads, inserts, updates,
     * load errors and every notify type other than 2, 3 and 4.
     */
    var widgetListCallback: WidgetListCallback? = null

    /**
     * Receives type-2 notifications and FindWidgetTask matches.
     */
    var widgetCallback: WidgetCallback? = null
    /**
     * Receives the lists produced by the code, key and island queries.
     */
    var dbCallback: WidgetDbCallback? = null
    /**
     * Receives type-3 notifications and the pet list from fetchIslandPets.
     */
    var islandPetCallback: IslandPetCallback? = null
    /**
     * Receives type-4 notifications and the matched AirPods style list.
     */
    var airpodsCallback: AirpodsCallback? = null

    /**
     * The constant 109 goes into the body of every request built here.
     */
    private val widgetType = 109

    /**
     * Each register method only replaces its field, so only the latest listener of each kind
     * receives results.
     */
    fun registerSyncCallback(callback: WidgetListView2) {
        syncCallback = callback
    }

    fun registerWidgetListCallback(callback: WidgetListCallback) {
        widgetListCallback = callback
    }

    fun registerWidgetCallback(callback: WidgetCallback) {
        widgetCallback = callback
    }

    fun registerDbCallback(callback: WidgetDbCallback) {
        dbCallback = callback
    }

    fun registerIslandPetCallback(callback: IslandPetCallback) {
        islandPetCallback = callback
    }

    fun registerAirpodsCallback(callback: AirpodsCallback) {
        airpodsCallback = callback
    }

    /**
     * Sends type 3 to islandPetCallback, 2 to widgetCallback and 4 to airpodsCallback, and any
     * other value goes to widgetListCallback; for example targetType 7 becomes
     * widgetListCallback.onNotify(7).
     */
    private fun notifyByType(targetType: Int) {
        when (targetType) {
            3 -> islandPetCallback?.onNotify(targetType)
            2 -> widgetCallback?.onNotify(targetType)
            4 -> airpodsCallback?.onNotify(targetType)
            else -> widgetListCallback?.onNotify(targetType)
        }
    }

    /**
     * The body holds three decoded keys, set to a constant 1, the widget id and widgetType. On
     * success, one decoded field of the reply is parsed as a WidgetDetailInfoDto.
     */
    fun requestWidgetDetail(widgetId: String) {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), widgetId)
            put(StringDecoder.decode(""), widgetType)
        }
        WallpaperJsBridge().requestDetail(body, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response, a null parse result or a null widgetInfoList ends without any
                // callback; only failure triggers showDefault.
                val widgetDetail = response
                    ?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, WidgetDetailInfoDto::class.java) }
                widgetDetail?.widgetInfoList?.let { widgets ->
                    widgetListCallback?.onWidgetsLoaded(widgets)
                }
            }

            override fun onFailure(response: JSONObject?) {
                widgetListCallback?.showDefault()
            }
        })
    }

    /**
     * Only syncCallback gets the parsed WidgetListDto, and failure reports nothing at all.
     */
    fun fetchWidgetList(category: String = "") {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), category)
            put(StringDecoder.decode(""), widgetType)
        }
        WallpaperJsBridge().requestList(body, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response
                    ?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }
                dto?.let { syncCallback?.onWidgetListLoaded(it) }
            }

            override fun onFailure(response: JSONObject?) {}
        })
    }

    /**
     * Builds the pet picker list from the reply's first widgetInfoList group and keeps only the
     * entries that PetResolver maps to a known pet.
     */
    fun fetchIslandPets() {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), widgetType)
        }
        WallpaperJsBridge().requestList(body, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response
                    ?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }

                val petList = mutableListOf<IslandPetBean>()
                // The default pet comes first on both success and failure, so onPetsLoaded never
                // receives an empty list.
                petList.add(0, IslandPetBean.defaultPet())

                // Only the first group is read; a null DTO, no groups or a null widgetList give no
                // remote pets.
                val remotePets = dto?.widgetInfoList?.firstOrNull()?.widgetList ?: emptyList<WidgetInfoBean>()
                remotePets.forEach { bean ->
                    val petEnum = PetResolver.resolve(bean.widgetCode ?: "")
                    val petBean = IslandPetBean().apply {
                        pet = petEnum
                        widgetInfoBean = bean
                    }
                    // Beans that resolve to IslandPetEnum.Null are dropped: three remote beans
                    // with one unknown code yield three entries, the default plus two.
                    if (petEnum != IslandPetEnum.Null) {
                        petList.add(petBean)
                    }
                }
                islandPetCallback?.onPetsLoaded(petList)
            }

            // On failure the listener gets showDefault first and then a list that holds only the
            // default pet.
            override fun onFailure(response: JSONObject?) {
                islandPetCallback?.showDefault()
                val fallback = mutableListOf<IslandPetBean>()
                fallback.add(0, IslandPetBean.defaultPet())
                islandPetCallback?.onPetsLoaded(fallback)
            }
        })
    }

    /**
     * Compares each bean in the first group with AirpodsStyleEnum by widgetCode and skips beans
     * that have no matching style, so onLoaded may get an empty list.
     */
    fun fetchAirpodsList() {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), widgetType)
        }
        WallpaperJsBridge().requestList(body, object : NetCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = response
                    ?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }

                val items = mutableListOf<AirpodsItem>()
                val widgetInfos = dto?.widgetInfoList ?: emptyList()
                if (widgetInfos.isNotEmpty()) {
                    val widgetList = widgetInfos[0].widgetList ?: emptyList<WidgetInfoBean>()
                    widgetList.forEach { bean ->
                        val style = AirpodsStyleEnum.values().firstOrNull {
                            bean.widgetCode == it.widgetCode
                        }
                        style?.let { items.add(AirpodsItem(bean, it)) }
                    }
                }
                airpodsCallback?.onLoaded(items)
            }

            override fun onFailure(response: JSONObject?) {
                islandPetCallback?.showDefault()
            }
        })
    }

    /**
     * This method and the ones below each queue one task on ThreadUtils' IO pool and return at
     * once; their results come later through the listener fields.
     */
    fun loadWidgetsByCode(widgetCode: String) {
        ThreadUtils.executeByIo(LoadWidgetsByCodeTask(widgetCode, this))
    }

    fun queryWidgetsForIsland(widget: WidgetInfo, configKey: String) {
        ThreadUtils.executeByIo(LoadWidgetsForIslandTask(widget, configKey, this))
    }

    fun loadWidgetById(widgetId: Int) {
        ThreadUtils.executeByIo(LoadWidgetByIdTask(widgetId, this))
    }

    fun insertWidgetAsync(widget: WidgetInfo, position: Int) {
        ThreadUtils.executeByIo(InsertWidgetTask(widget, this, position))
    }

    fun updateWidget(widget: WidgetInfo) {
        ThreadUtils.executeByIo(UpdateWidgetTask(widget, this))
    }

    fun loadWidgetsByKey(configKey: String) {
        ThreadUtils.executeByIo(LoadWidgetsByKeyTask(configKey, this))
    }

    fun deleteWidget(widget: WidgetInfo, configKey: String) {
        ThreadUtils.executeByIo(DeleteWidgetTask(widget, configKey, this))
    }

    fun resolveWidget(widget: WidgetInfo) {
        ThreadUtils.executeByIo(FindWidgetTask(widget, this))
    }

    /**
     * Decides whether a picked item opens. VIP status is read from widgetInfo first, then from
     * widgetInfoBean.
     */
    fun onWidgetSelected(
        activity: Activity,
        widgetInfo: WidgetInfo? = null,
        widgetInfoBean: WidgetInfoBean? = null,
        targetType: Int
    ) {
        // With widgetInfo null and a bean vipStatus of 0, vipType is 0; when both are null it
        // falls back to 2, which opens directly.
        val vipType = widgetInfo?.vipStatus
            ?: widgetInfoBean?.vipStatus
            ?: 2

        // Type 3 logs action 12 with only the bean; other types log action 13 and prefer
        // widgetInfo over the bean. The helper is used only when the dialog or the VIP page is
        // shown.
        val eventHelper = if (targetType == 3) {
            EventHelper().apply {
                this.bean = widgetInfoBean
                this.actionType = 12
                this.fromPage = StringDecoder.decode("")
            }
        } else {
            EventHelper().apply {
                this.bean = widgetInfo ?: widgetInfoBean
                this.actionType = 13
                this.fromPage = StringDecoder.decode("")
            }
        }

        // vip status 2 opens directly, 0 is unlocked by an ad, 1 needs the VIP check
        when {
            // hasVipTypeOne is checked first, so those users skip both the ad and the VIP page
            // whatever vipType is.
            AppManager.hasVipTypeOne() || vipType == 2 -> notifyByType(targetType)
            vipType == 0 -> {
                // If pinning is supported, the ad starts at once; otherwise the support dialog
                // must be confirmed first.
                if (!ShortcutWidgetHelper.isPinWidgetSupported()) {
                    showRewardAd(activity, widgetInfo, widgetInfoBean, eventHelper, targetType)
                } else {
                    showAdThenNotify(activity, widgetInfo, widgetInfoBean, targetType)
                }
            }

            // A vipType other than 0, 1 or 2 matches no branch, so nothing happens.
            vipType == 1 -> {
                // With vipType 1, isAdAllowed returning true notifies directly; otherwise the VIP
                // page opens and no notification is sent from here.
                if (AppManager.isAdAllowed()) {
                    notifyByType(targetType)
                } else {
                    VipRouter.openVipPage(activity, eventHelper)
                }
            }
        }
    }

    /**
     * Only the dialog's onConfirm goes on to the ad, and no other outcome is handled here.
     */
    private fun showRewardAd(
        activity: Activity,
        widgetInfo: WidgetInfo?,
        widgetInfoBean: WidgetInfoBean?,
        eventHelper: EventHelper,
        targetType: Int
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : SupportAuthorListener {
                override fun onConfirm() {
                    showAdThenNotify(activity, widgetInfo, widgetInfoBean, targetType)
                }
            })
    }

    /**
     * Shows a progress bar, then builds an ad with AdTag.AD_44025 for type 3 or AdTag.AD_44029 for
     * any other type, forced and shown once loaded. WidgetAdListener later dismisses the bar and
     * unlocks the type.
     */
    private fun showAdThenNotify(
        activity: Activity,
        widgetInfo: WidgetInfo?,
        widgetInfoBean: WidgetInfoBean?,
        targetType: Int
    ) {
        AppManager.showProgressBar(StringDecoder.decode(""), 1, activity)
        AdController.AdControllerBuilder(
            if (targetType == 3) AdTag.AD_44025 else AdTag.AD_44029
        )
            .enableForceShow().enableShowOnLoad()
            .setContainer(AdRequestConfig())
            .setListener(WidgetAdListener(activity, this, targetType))
            .build()
            .loadAd(activity)
    }

    companion object {
        /**
         * Gives WidgetAdListener, which lives outside this class, a way to reach the private
         * notifyByType.
         */
        fun notifyCallbacks(presenter: WidgetPresenter2, targetType: Int) {
            presenter.notifyByType(targetType)
        }
    }
}
