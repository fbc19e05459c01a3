/*
 * Applies static and video wallpapers, builds the file paths wallpapers are stored and cached
 * under, gates paid actions behind VIP, single-pay and reward-ad dialogs, and runs the chain that
 * follows a successful set. That chain starts at handleSetSuccessful. It bumps per-type counters
 * in SPUtils, lowers the remaining-set count, reports to the server, then shows a success dialog.
 * The dialog's callback posts EventBus events and may open a recommendation dialog that leads
 * through a reward ad into another detail screen. Payment checks answer through the callback's
 * onSuccess or onFailure, often only after a dialog closes. Shared state lives in this object's
 * fields and in SPUtils keys, so every caller sees the same values.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList


import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AdEntryRecorder
import unnamed.AdLoader
import unnamed.DailyCountHelper
import unnamed.DialogHelper
import unnamed.ExecInfo as ExecBean
import unnamed.ExternalJumpHelper
import unnamed.OnRecommendClickListener
import unnamed.RequestCallback
import unnamed.IntPairCallback as ResultCallback
import unnamed.RewardAdPolicy
import unnamed.SetSuccessEvent
import unnamed.StaticGuideEvent
import unnamed.EventTracker3 as StatisticsHelper
import unnamed.StringDecoder
import unnamed.SupportAuthorListener
import unnamed.UnlockGuideEvent
import unnamed.WallpaperModel
import unnamed.WallpaperSettingState
import unnamed.WallpaperTypeHelper
import unnamed.WallPaperPage
import unnamed.WallpaperTypeHelper.getTypeSetCount
import unnamed.WallpaperTypeHelper.typeSetKey

object WallPaperModuleHelper {

    /**
     * Weak, so this process-wide object does not keep a popup view, or the activity behind it,
     * alive; it is only stored and returned through the accessors further down.
     */
    private var popupViewRef: WeakReference<BasePopupView>? = null
    /**
     * Written by openVideoWallpaper and setDetain4Detail and read by isDetain4Detail; the value
     * holds until overwritten, because the object lives as long as the process.
     */
    private var detain4Detail: Boolean = false

    var cachedPath: String = ""

    /** The helper itself, under the name most callers reach it by. */
    val shared: WallPaperModuleHelper get() = this

    /**
     * Runs as the callback of SettingSuccessfulDialog. The multiclass scene returns at once, so it
     * gets neither an event nor the recommendation dialog. Scenes not listed in the when, such as
     * touch wallpaper, post no event but can still reach the recommendation dialog.
     */
    private fun dispatchSetSuccessEvent(activity: Activity, setSuccessScene: SetSuccessScene, bean: ExecBean?) {
        if (SetSuccessScene.MULTICLASS_WALLPAPER == setSuccessScene) {
            return
        }
        Tag.log(StringDecoder.decode("") + setSuccessScene.getInfo())
        when (setSuccessScene) {
            // The video count is read after handleSetSuccessful has already incremented it. The
            // first video set reads 1 and posts the static guide event, the second reads 2 and
            // posts the unlock guide, and later sets post a plain SetSuccessEvent. In IAP mode a
            // plain event is always posted.
            SetSuccessScene.DYNAMIC_WALLPAPER -> if (getTypeSetCount(WallpaperEnumType.VideoWallpaper) == 1 && !AppManager.isIapMode()) {
                postStaticEvent(activity)
            } else if (getTypeSetCount(WallpaperEnumType.VideoWallpaper) == 2 && !AppManager.isIapMode()) {
                postUnlockEvent()
            } else {
                EventBus.getDefault().post(SetSuccessEvent())
            }
            SetSuccessScene.STATIC_WALLPAPER -> EventBus.getDefault().post(SetSuccessEvent())
            SetSuccessScene.CHARGE_ANIM -> EventBus.getDefault().post(SetSuccessEvent())
            SetSuccessScene.WALLPAPER_3D -> EventBus.getDefault().post(SetSuccessEvent())
            SetSuccessScene.GRAVITY_WALLPAPER -> EventBus.getDefault().post(SetSuccessEvent())
            // Text lock is the only scene that posts the event with the argument 2.
            SetSuccessScene.TEXT_LOCK -> EventBus.getDefault().post(SetSuccessEvent(2))
            else -> {
            }
        }
        // Guarded by the type check because showSetSuccessRecommendDialog casts the bean to
        // BaseBean.
        if (bean is BaseBean) showSetSuccessRecommendDialog(activity, setSuccessScene, bean)
    }

    /**
     * Checks in order. First, a free play through FreeVipHelper answers success(0) with no dialog.
     * In IAP mode, a null or non-VIP bean fails and a VIP bean opens the VIP dialog. Outside IAP
     * mode, a VIP bean opens the dialog, and so does a first-day user while the DailyCountHelper
     * counter is still below 1. Everything else fails with 0.
     */
    private fun checkVipAndPay(activity: Activity, helper: EventHelper, onResult: ResultCallback<Int, Int>) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (bean != null) {
            val vipHelper = FreeVipHelper
            if (vipHelper.isSupportedType(actionType)) {
                if (vipHelper.canPlayFree(bean.getExecId())) {
                    onResult.onSuccess(Integer.valueOf(0))
                    return
                }
            }
        }
        val helper2 = AppManager
        if (helper2.isIapMode()) {
            if (bean == null || bean.getExecVipFeatures() != 1) {
                onResult.onFailure(Integer.valueOf(0))
                return
            }
            // Payment state is read when the dialog answers, not now. The caller gets success only
            // if the dialog left payment enabled; either way the dialog's own Int result is
            // forwarded.
            popOpenVipDialog(activity, helper) { result ->
                if (AppManager.isPaymentEnabled()) onResult.onSuccess(result) else onResult.onFailure(result)
            }
            return
        }
        if (bean != null && bean.getExecVipFeatures() == 1) {
            popOpenVipDialog(activity, helper) { result ->
                if (AppManager.isPaymentEnabled()) onResult.onSuccess(result) else onResult.onFailure(result)
            }
        } else if (helper2.isFirstDayUser() && DailyCountHelper.getCount(StringDecoder.decode("")) < 1) {
            // Cleared before the dialog is built, so the VIP dialog made from this helper sees
            // false.
            helper.isDetain4DetailVip = false
            popOpenVipDialog(activity, helper) { result ->
                if (AppManager.isPaymentEnabled()) onResult.onSuccess(result) else onResult.onFailure(result)
            }
            // Added straight after show(), which does not wait for the dialog. The count rises
            // even if the user dismisses it, so the counter check lets the dialog through only
            // while the counter is 0.
            DailyCountHelper.addCount(StringDecoder.decode(""))
        } else {
            onResult.onFailure(Integer.valueOf(0))
        }
    }

    /**
     * Sends the scene info, the bean's exec id (empty text when there is no bean) and the page
     * tag's info as fromPage. showSettingSuccessfulDialog calls this first, so the stat goes out
     * even on the assorted-ad branch.
     */
    private fun sendSetSuccessStat(setSuccessScene: SetSuccessScene, bean: ExecBean?, pageTag: PageTag) {
        StatisticsHelper.report(
            StringDecoder.decode(""),
            StatisticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                setSuccessScene.getInfo(),
                bean?.getExecId() ?: "",
                fromPage = pageTag.info
            )
        )
    }

    /**
     * When payment is enabled the action runs at once and no ad loads. Otherwise the action runs
     * only from the ad's callback, so it depends on the reward ad reporting back.
     */
    private fun showRewardAd(activity: Activity, setSuccessScene: SetSuccessScene, str: String, action: Function0<Unit>) {
        if (AppManager.isPaymentEnabled()) {
            action.invoke()
            return
        }
        // The type string is compared against each decoded value in order and the first match
        // wins; any unmatched type falls to AD_44033.
        val adTag = when (str) {
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        // Recorded before the ad is built, so the entry counts even if the ad never shows.
        AdEntryRecorder.record()
        AdLoader.Builder(adTag).rewardVideo()
            .setPolicy(RewardAdPolicy())
            .setCallback { action.invoke() }
            .build()
            .show(activity)
    }

    /**
     * Persists the bean as the last-used wallpaper, once its file is known to exist. A missing
     * local path is derived from getWallpaperFilePath. Type 0 is checked as a plain file path,
     * type 1 as a content Uri resolved through UriUtils; other types skip the existence check.
     * Returning false makes startVideoWallpaper stop before touching the service.
     */
    private fun saveLocalWallpaper(context: Context, wallPaperBean: WallPaperBean): Boolean {
        var localPathBean = wallPaperBean.localPathBean
        if (localPathBean == null) {
            localPathBean = LocalPathBean(getWallpaperFilePath(context, wallPaperBean))
        }
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) {
                return false
            }
        } else if (localPathBean.type == 1 && !UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) {
            return false
        }
        // Assigned before serializing, so the stored JSON carries the path that loadLastWallpaper
        // later reads back.
        wallPaperBean.localPathBean = localPathBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    /**
     * Both the activity and the bean are cast, so callers must pass a FragmentActivity and a
     * BaseBean or this throws ClassCastException. A click runs through showRewardAd, and the
     * detail screen opens only from the ad's callback.
     */
    private fun showSetSuccessRecommendDialog(activity: Activity, setSuccessScene: SetSuccessScene, bean: ExecBean?) {
        DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(SetSuccessRecommendDialog(activity as FragmentActivity, setSuccessScene, bean as BaseBean).apply {
            setSuccessRecommendClickCallback = OnRecommendClickListener { clickedBean, type ->
                showRewardAd(activity, setSuccessScene, type) {
                    openDetailByType(activity as FragmentActivity, clickedBean, setSuccessScene, type)
                }
            }
        }).show()
    }

    /**
     * Picks a target screen by the recommendation type string. Each branch checks the bean's
     * runtime type and returns quietly on a mismatch. finishDetailActivities runs before the new
     * screen opens, so the new screen replaces any detail screen already on the stack.
     */
    private fun openDetailByType(activity: FragmentActivity, baseBean: BaseBean, setSuccessScene: SetSuccessScene, str: String) {
        when (str) {
            StringDecoder.decode("") -> {
                if (baseBean is WallPaperBean) {
                    val pageTag = if (StringDecoder.decode("") == str) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    finishDetailActivities()
                    val list = ArrayList<WallPaperBean>()
                    list.add(baseBean)
                    // The single bean is wrapped as a one-item page positioned at index 0, so the
                    // detail screen opens on exactly this wallpaper.
                    val pageData = WallPaperPage(list, 0)
                    // One-element set types: [0] or [1] depending on which decoded type matches
                    // str, or null when neither does.
                    val iArr: IntArray?
                    if (StringDecoder.decode("") == str) {
                        iArr = intArrayOf(0)
                    } else {
                        iArr = if (StringDecoder.decode("") == str) {
                            intArrayOf(1)
                        } else {
                            null
                        }
                    }
                    // The text-lock target scene is chosen only when str equals that decoded
                    // value; all other types open the common scene.
                    val targetScene = if (StringDecoder.decode("") == str) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                    DetailPresenter.openDetail(activity, pageData, pageTag, setTypes = iArr, targetScene = targetScene)
                    return
                }
                return
            }
            StringDecoder.decode("") -> {
                if (baseBean is WallPaperBean) {
                    val pageTag = if (StringDecoder.decode("") == str) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    finishDetailActivities()
                    val list = ArrayList<WallPaperBean>()
                    list.add(baseBean)
                    val pageData = WallPaperPage(list, 0)
                    // Built the same way as iArr above: [0], [1] or null, decided by comparing str
                    // again.
                    val iArr2: IntArray?
                    if (StringDecoder.decode("") == str) {
                        iArr2 = intArrayOf(0)
                    } else {
                        iArr2 = if (StringDecoder.decode("") == str) {
                            intArrayOf(1)
                        } else {
                            null
                        }
                    }
                    val targetScene = if (StringDecoder.decode("") == str) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                    DetailPresenter.openDetail(activity, pageData, pageTag, setTypes = iArr2, targetScene = targetScene)
                    return
                }
                return
            }
            StringDecoder.decode("") -> {
                if (baseBean is WallPaperBean) {
                    finishDetailActivities()
                    // The decorate detail screen opens straight from the bean, with true as the
                    // third argument.
                    DecorateDetailActivity.openFromBean(activity, baseBean, true)
                    return
                }
                return
            }
            StringDecoder.decode("") -> {
                if (baseBean is ThemeBean) {
                    finishDetailActivities()
                    // The theme detail screen opens by the bean's exec id, again with true passed.
                    ThemeDetailAct.start(activity, baseBean.getExecId(), true)
                    return
                }
                return
            }
            else -> return
        }
    }

    /**
     * The dialog gets the caller's callback directly. Its own callback falls back to
     * checkVipAndPay with the same callback, so the VIP path can still answer the caller.
     */
    private fun popSinglePayDialog(activity: Activity, baseBean: EventHelper, onResult: ResultCallback<Int, Int>) {
        DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, baseBean, onResult).apply { setCallback { checkVipAndPay(activity, baseBean, onResult) } }).show()
    }

    /**
     * The Int the VIP dialog reports is passed on unchanged; the callers decide success or failure
     * from AppManager afterwards.
     */
    private fun popOpenVipDialog(activity: Activity, helper: EventHelper, onResult: Function1<Int, Unit>) {
        val dialogBuilder = DialogHelper.DialogBuilder(activity).setCancelable(false)
        val vipDialogBuilder = NewOpenVipDialog.Builder(activity)
        vipDialogBuilder.setEventHelper(helper)
        vipDialogBuilder.setCallback { result -> onResult.invoke(result) }
        dialogBuilder.setDialog(vipDialogBuilder.build()).show()
    }

    private fun postUnlockEvent() {
        // Only reached from dispatchSetSuccessEvent on the second video wallpaper set.
        Tag.log(StringDecoder.decode(""))
        EventBus.getDefault().post(UnlockGuideEvent())
    }

    /**
     * When getExternalFilesDir returns null, `null + ""` yields the text "null", so the result is
     * never null; the same holds for the other directory helpers built this way.
     */
    private fun getExternalFilesPath(context: Context): String {
        val file = context.getExternalFilesDir(StringDecoder.decode(""))
        return file?.absolutePath + ""
    }

    /**
     * The flag is stored before the start is attempted and stays set even if startVideoWallpaper
     * returns early.
     */
    fun openVideoWallpaper(wallPaperBean: WallPaperBean, activity: Activity, requestCode: Int, isDetain4Detail: Boolean = false) {
        detain4Detail = isDetain4Detail
        startVideoWallpaper(wallPaperBean, activity, requestCode)
    }

    /**
     * The local file is saved and checked first, and a missing file stops everything. The service
     * is then put in single mode. If this app's service is already the live wallpaper, only a
     * command is sent and no picker opens; otherwise the system chooser is launched with the
     * service's ComponentName as an extra, and the answer arrives in the activity's
     * onActivityResult under requestCode.
     */
    fun startVideoWallpaper(wallPaperBean: WallPaperBean, activity: Activity, requestCode: Int) {
        if (!saveLocalWallpaper(activity, wallPaperBean)) {
            return
        }
        VideoWallpaperService.setSingleMode()
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.sendCommand(activity)
            return
        }
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""), ComponentName(activity, VideoWallpaperService::class.java))
        try {
            // Both marks are set before the launch so they are in place when the user comes back
            // from the system screen. A launch that throws is logged and the activity's result is
            // set to canceled.
            WallpaperSettingState.markSetting()
            ExternalJumpHelper.markJump(activity)
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            activity.setResult(Activity.RESULT_CANCELED)
        }
    }

    // Hands the image to the ROM's own wallpaper setting screen.
    private fun xiaomiSetWallpaper(context: Context, path: String) {
        // A missing file does nothing and exceptions are only logged. The file goes out as a
        // content Uri with a read grant so the receiving screen can open it. An Activity context
        // starts it for result with request code 2 and marks the jump; any other context uses
        // plain startActivity.
        try {
            val wallpaperFile = File(path)
            if (wallpaperFile.exists()) {
                val imageUri = UriUtils.file2Uri(wallpaperFile)
                val wpm = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
                val setWallPaper = Intent(StringDecoder.decode(""))
                setWallPaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setWallPaper.setDataAndType(imageUri, StringDecoder.decode(""))
                setWallPaper.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                setWallPaper.setComponent(wpm)
                if (context is Activity) {
                    ExternalJumpHelper.markJump(context)
                    context.startActivityForResult(setWallPaper, 2)
                } else {
                    context.startActivity(setWallPaper)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun postStaticEvent(activity: Activity) {
        // Only reached from dispatchSetSuccessEvent on the first video wallpaper set; the activity
        // argument is not used.
        Tag.log(StringDecoder.decode(""))
        EventBus.getDefault().post(StaticGuideEvent())
    }

    /**
     * Returns false only when the file is missing. On Xiaomi the lock and all types are handed to
     * the ROM screen and still return true, before anything is applied. IOException from setStream
     * is not caught here and reaches the caller.
     */
    @RequiresApi(24)
    fun setStaticWallpaper(context: Context, path: String, type: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        val wallpaperFile = File(path)
        if (!wallpaperFile.exists()) {
            return false
        }
        val manager = WallpaperManager.getInstance(context)
        // Asks the system for a wallpaper of exactly the screen's width and height before any
        // stream is set.
        manager.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        val inputStream = FileInputStream(wallpaperFile)
        when (type) {
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                if (RomUtils.isXiaomi()) {
                    xiaomiSetWallpaper(context, path)
                } else {
                    // This setStream overload with a FLAG_LOCK target needs API 24, hence the
                    // annotation on the method.
                    manager.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK)
                }
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> if (Build.VERSION.SDK_INT >= 24) {
                manager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM)
            } else {
                manager.setStream(inputStream)
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) {
                    xiaomiSetWallpaper(context, path)
                } else if (RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().getName()) {
                    // These ROMs need the lock screen and the desktop set one after the other.
                    manager.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK)
                    // The recursive call opens its own FileInputStream, so the stream the lock
                    // call consumed is not read again for the desktop.
                    setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                } else {
                    // Other ROMs take one call with both flags OR-ed together.
                    manager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * A null bean sends nothing. Dynamic and static sets send action type 3; 3D sends a detail
     * request; every other scene sends nothing. Integer.parseInt throws NumberFormatException for
     * a non-numeric exec id, and that stops handleSetSuccessful before its dialog.
     */
    private fun reportSetSuccessToServer(setSuccessScene: SetSuccessScene, bean: ExecBean? = null) {
        if (bean == null) {
            return
        }
        if (setSuccessScene == SetSuccessScene.DYNAMIC_WALLPAPER || setSuccessScene == SetSuccessScene.STATIC_WALLPAPER) {
            reportWallpaperAction(3, Integer.parseInt(bean.getExecId()), info2 = RequestCallback { })
        } else if (setSuccessScene == SetSuccessScene.WALLPAPER_3D) {
            reportWallpaperDetail(Integer.parseInt(bean.getExecId()), RequestCallback { })
        }
    }

    /**
     * Stats go out first. A dynamic set whose bean is an assorted ad opens
     * AssortedWallpaperActivity instead, with no dialog and no events. Decorate uses its own
     * dialog, which receives onDismiss. All other scenes use SettingSuccessfulDialog, whose
     * callback runs dispatchSetSuccessEvent; onDismiss is not passed to it.
     */
    fun showSettingSuccessfulDialog(activity: Activity, setSuccessScene: SetSuccessScene, bean: ExecBean?, pageTag: PageTag = PageTag.UNKNOWN, onDismiss: Function1<Int, Unit> = { }) {
        sendSetSuccessStat(setSuccessScene, bean, pageTag)
        if (setSuccessScene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(bean)) {
            AssortedWallpaperActivity.startActivity(activity, bean)
            return
        }
        if (setSuccessScene == SetSuccessScene.DECORATE_WALLPAPER) {
            DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(SettingSuccessful4DecorateDialog(activity, setSuccessScene, bean, onDismiss)).show()
        } else {
            DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(SettingSuccessfulDialog(activity, setSuccessScene, { dispatchSetSuccessEvent(activity, setSuccessScene, bean) }, bean)).show()
        }
    }

    /**
     * Starts VideoWallpaperService with one string extra; startVideoWallpaperBackground does the
     * same with its own decoded key and value.
     */
    fun startVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * Checks run in order and every immediate answer carries 0. Enabled payment, or a bean
     * FreeVipHelper already unlocked, succeeds. Any paid access fails while ads can show and
     * succeeds otherwise. An IAA-only VIP bean that FreeVipHelper reports as available gets the
     * single-pay dialog, and the rest go to checkVipAndPay.
     */
    fun checkPaymentAccess(activity: Activity, baseBean: EventHelper, onResult: ResultCallback<Int, Int>) {
        val bean = baseBean.bean
        // Evaluated and discarded; only checkVipAndPay reads actionType, from the helper itself.
        baseBean.actionType
        val helper = AppManager
        if (helper.isPaymentEnabled()) {
            onResult.onSuccess(0)
            return
        }
        if (bean != null && bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            onResult.onSuccess(0)
            return
        }
        if (helper.hasAnyPaidAccess()) {
            if (AdManager.canShowAd()) {
                onResult.onFailure(0)
                return
            } else {
                onResult.onSuccess(0)
                return
            }
        }
        // All of these must hold for the single-pay dialog: IAA mode without IAP, a non-null VIP
        // bean (features 1) that is a BaseBean, and FreeVipHelper reporting VIP as available for
        // it.
        if (helper.isIaaMode() && !helper.isIapMode() && bean != null && bean.getExecVipFeatures() == 1 && bean is BaseBean && FreeVipHelper.isVipAvailableFor(bean)) {
            popSinglePayDialog(activity, baseBean, onResult)
        } else {
            checkVipAndPay(activity, baseBean, onResult)
        }
    }

    /**
     * The current time makes each name distinct: id 7 with extension png gives "<files
     * dir>/7_<millis>.png". Two calls in the same millisecond give the same path.
     */
    fun getQrCodeFilePath(context: Context, qRCodeWpBean: QRCodeWpBean, fileExtension: String): String {
        return "${getExternalFilesPath(context)}${File.separator}${qRCodeWpBean.id}_${System.currentTimeMillis()}.${fileExtension}"
    }

    fun startVideoWallpaperBackground(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * Only the bean id is sent, as action type 2; the activity and the list position are not part
     * of the request.
     */
    fun reportWallpaperClick(activity: Activity, layoutPosition: Int, wallPaperBean: WallPaperBean) {
        reportWallpaperAction(2, wallPaperBean.id, info2 = RequestCallback { })
    }

    /**
     * Sends type, wallpaper id and info (0 unless given) as a JSON body through a new
     * WallpaperModel. The result reaches the optional callback; with no callback it is dropped.
     */
    fun reportWallpaperAction(type: Int, wpId: Int, info: Int = 0, info2: RequestCallback? = null) {
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decode(""), type)
        jSONObject.put(StringDecoder.decode(""), wpId)
        jSONObject.put(StringDecoder.decode(""), info)
        WallpaperModel().reportAction(jSONObject) { result -> info2?.onResult(result) }
    }

    /**
     * Sends only the wallpaper id; used for 3D wallpaper sets in reportSetSuccessToServer.
     */
    private fun reportWallpaperDetail(wpId: Int, info: RequestCallback? = null) {
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decode(""), wpId)
        WallpaperModel().requestDetail(jSONObject) { result -> info?.onResult(result) }
    }

    /**
     * May return a reference whose view has already been collected, so callers must check get()
     * for null.
     */
    fun getPopupViewRef(): WeakReference<BasePopupView>? {
        return popupViewRef
    }

    fun setPopupViewRef(reference: WeakReference<BasePopupView>?) {
        popupViewRef = reference
    }

    /**
     * Files directory named by a decoded name; getWallpaperFilePath builds on it.
     */
    private fun getWallpaperDirPath(context: Context): String {
        val file = context.getExternalFilesDir(StringDecoder.decode(""))
        return file?.absolutePath + ""
    }

    /**
     * Files directory used by getWallpaperPathWithSuffix.
     */
    private fun getMakeDirPath(context: Context): String {
        val file = context.getExternalFilesDir(StringDecoder.decode(""))
        return file?.absolutePath + ""
    }

    /**
     * Cache root for downloaded wallpapers. If the external cache directory is null, the path
     * begins with the text "null".
     */
    fun getCacheRootPath(context: Context): String {
        val file = context.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}"
    }

    /**
     * Shape is <cache>/<dir>/<videoId><suffix>, so each community video keeps one fixed path and a
     * second download lands on the same file.
     */
    fun getVideoCommunityPath(context: Context, bean: VideoCommunityBean): String {
        val file = context.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${bean.videoId}${StringDecoder.decode("")}"
    }

    fun getVideoTempPath(context: Context): String {
        val file = context.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}"
    }

    fun getCacheVideoPath(context: Context): String {
        val file = context.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}"
    }

    /**
     * Shape is <cache root>/<id><suffix>: one fixed cache file per wallpaper id.
     */
    fun getWallpaperCachePath(context: Context, wallPaperBean: WallPaperBean): String {
        return "${getCacheRootPath(context)}${File.separator}${wallPaperBean.id}${StringDecoder.decode("")}"
    }

    /**
     * Same naming as getQrCodeFilePath, but placed under getVideoTempPath in the cache.
     */
    fun getQrCodeCachePath(context: Context, qRCodeWpBean: QRCodeWpBean, fileExtension: String): String {
        return "${getVideoTempPath(context)}${File.separator}${qRCodeWpBean.id}_${System.currentTimeMillis()}.${fileExtension}"
    }

    /**
     * Uses the application context so it needs no caller context. It ends with a separator, so
     * callers append file names directly; a null application gives a path starting with "null".
     */
    fun getCacheDownloadDir(): String {
        val context = MainApplication.getApplication()?.getApplicationContext()
        val file = context?.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}"
    }

    /** The folder of the pictures a user makes wallpapers from (the make screens' previews). */
    fun getMakeWallpaperDir(): String {
        // Unlike the other helpers this uses the literal folder "make" under the files root taken
        // with a null type, and it ends with a separator.
        val context = MainApplication.getApplication()?.getApplicationContext()
        return "${context?.getExternalFilesDir(null)?.absolutePath}${File.separator}make${File.separator}"
    }

    fun getWallpaperTempDir(): String {
        val context = MainApplication.getApplication()?.getApplicationContext()
        val file = context?.getExternalCacheDir()
        // Ends with a separator like getCacheDownloadDir; only the decoded folder name differs
        // between this and the next two.
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}"
    }

    fun getWallpaperCacheDir(): String {
        val context = MainApplication.getApplication()?.getApplicationContext()
        val file = context?.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}"
    }

    fun getTempCacheDir(): String {
        val context = MainApplication.getApplication()?.getApplicationContext()
        val file = context?.getExternalCacheDir()
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}"
    }

    /**
     * User-made wallpapers use their make id as the whole file name, with no suffix. Made and
     * plain wallpapers use the numeric id plus a decoded suffix, chosen separately for each case.
     * saveLocalWallpaper and getLocalPath both resolve through here.
     */
    fun getWallpaperFilePath(context: Context, wallPaperBean: WallPaperBean): String {
        return when {
            wallPaperBean.userMakeWallpaper -> "${getWallpaperDirPath(context)}${File.separator}${wallPaperBean.userMakeWallpaperId}"
            wallPaperBean.make -> "${getWallpaperDirPath(context)}${File.separator}${wallPaperBean.id}${StringDecoder.decode("")}"
            else -> "${getWallpaperDirPath(context)}${File.separator}${wallPaperBean.id}${StringDecoder.decode("")}"
        }
    }

    /** Where a wallpaper's downloaded file lies (the same place [getWallpaperFilePath] names). */
    fun getLocalPath(context: Context, wallPaperBean: WallPaperBean): String = getWallpaperFilePath(context, wallPaperBean)

    /**
     * Made wallpapers get a decoded piece between id and extension. Others are named id.extension,
     * so id 12 with "mp4" gives "<make dir>/12.mp4".
     */
    fun getWallpaperPathWithSuffix(context: Context, wallPaperBean: WallPaperBean, fileExtension: String): String {
        return if (wallPaperBean.make) {
            "${getMakeDirPath(context)}${File.separator}${wallPaperBean.id}${StringDecoder.decode("")}$fileExtension"
        } else {
            "${getMakeDirPath(context)}${File.separator}${wallPaperBean.id}.$fileExtension"
        }
    }

    /**
     * The fresh bean carries only the flag and the id, so saveLocalWallpaper derives the path from
     * the user-make branch and checks that file. It also replaces the stored last-wallpaper JSON.
     */
    fun setUserMakeWallpaper(activity: Activity, wallPaperId: String, requestCode: Int) {
        val wallPaperBean = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = wallPaperId
        }
        startVideoWallpaper(wallPaperBean, activity, requestCode)
    }

    fun getTempFilePath(context: Context, fileName: String, fileExtension: String): String {
        val file = context.getExternalCacheDir()
        // Shape is <cache>/<a>/<b><fileName>/<c><extension><d>, where each lettered part is a
        // decoded piece.
        return "${file?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}$fileName${File.separator}${StringDecoder.decode("")}$fileExtension${StringDecoder.decode("")}"
    }

    /**
     * Read-add-write with no bounds, so a negative count lowers the total: old 3 with count 2
     * stores 5, and with count -5 stores -2.
     */
    fun recordSetCount(count: Int) {
        val oldCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val setCount = oldCount + count
        Tag.logDebug(StringDecoder.decode("") + oldCount + StringDecoder.decode("") + count + StringDecoder.decode("") + setCount)
        SPUtils.getInstance().put(StringDecoder.decode(""), setCount)
    }

    /**
     * The total is bumped too unless the type already is AllWallpaper, so a single set never
     * counts twice there. A first video set moves video 0 to 1 and, say, all 4 to 5.
     */
    private fun recordWallpaperSetCount(typeCode: Int) {
        val typeEnum = WallpaperTypeHelper.fromCode(typeCode)
        SPUtils.getInstance().put(typeSetKey(typeEnum), getTypeSetCount(typeEnum) + 1)
        if (typeEnum != WallpaperEnumType.AllWallpaper) {
            SPUtils.getInstance().put(typeSetKey(WallpaperEnumType.AllWallpaper), getTypeSetCount(WallpaperEnumType.AllWallpaper) + 1)
        }
    }

    /**
     * Skipped entirely when auto pay is ready. A missing key reads as 1, so the first decrement
     * stores 0; at 0 nothing is written, so the value never drops below 0 here.
     */
    fun decrementSetCount() {
        if (AppManager.isAutoPayReady()) {
            return
        }
        val setCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
        if (setCount > 0) {
            SPUtils.getInstance().put(StringDecoder.decode(""), setCount - 1)
        }
    }

    private fun maybeDecrementSetCount(setSuccessScene: SetSuccessScene) {
        when (setSuccessScene) {
            // Touch wallpaper sets do not use up a remaining set; every other scene does.
            SetSuccessScene.TOUCH_WALLPAPER -> return
            else -> decrementSetCount()
        }
    }

    /**
     * Closes the detail, decorate-detail and theme-detail screens so the screen opened next is not
     * stacked on top of an old one.
     */
    private fun finishDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * Order matters. The type count is recorded first, so dispatchSetSuccessEvent later reads the
     * new value (1 on the first video set). The server report runs before the dialog, so a failing
     * id parse means no dialog.
     */
    fun handleSetSuccessful(activity: Activity, setSuccessScene: SetSuccessScene, bean: ExecBean? = null, pageTag: PageTag = PageTag.UNKNOWN, onDismiss: Function1<Int, Unit> = { }) {
        recordWallpaperSetCount(setSuccessScene.getCode())
        maybeDecrementSetCount(setSuccessScene)
        reportSetSuccessToServer(setSuccessScene, bean)
        showSettingSuccessfulDialog(activity, setSuccessScene, bean, pageTag, onDismiss)
    }

    /** [handleSetSuccessful] under the name most set screens call it by. */
    fun callBySetSuccessful(activity: Activity, setSuccessScene: SetSuccessScene, bean: ExecBean? = null, parentPage: PageTag = PageTag.UNKNOWN) =
        handleSetSuccessful(activity, setSuccessScene, bean, parentPage)

    fun increaseSetCount() {
        // Reads with a default of 0 and stores the value plus one; there is no upper bound.
        val setCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        SPUtils.getInstance().put(StringDecoder.decode(""), setCount)
    }

    fun getDailyCount(): Int {
        // Reads the stored count, 0 when the key has never been written.
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
    }

    /**
     * Reads the JSON saved by saveLocalWallpaper; any exception while reading or parsing yields
     * null.
     */
    fun loadLastWallpaper(): WallPaperBean? {
        var wallPaperBean: WallPaperBean? = null
        return try {
            val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
            GsonUtils.fromJson<WallPaperBean>(json, WallPaperBean::class.java)
        } catch (e: Exception) {
            wallPaperBean
        }
    }

    fun downloadWallpaperWithProgress(activity: Activity, wallPaperBean: WallPaperBean, position: Int = 0, holder: BaseViewHolder? = null) {
        // The progress view shows before the download and hides in the callback handed to
        // DownloadHelper. With no holder nothing on screen changes, but the download still runs
        // with the given position.
        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.setVisibility(View.VISIBLE)
        DownloadHelper.downloadWallpaper(activity, wallPaperBean, {
            holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.setVisibility(View.GONE)
        }, position)
    }

    fun showSetupStaticDialog(activity: Activity, wallPaperBean: WallPaperBean) {
        // Non-cancelable, so the dialog can only close through its own buttons.
        DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(SetupStaticWallpaperDialog(activity, wallPaperBean)).show()
    }

    @Throws(IOException::class)
    fun applyMakeWallpaper(activity: Activity, path: String?) {
        // A null path makes the File constructor throw NullPointerException.
        val wallpaperFile = File(path)
        if (wallpaperFile.exists()) {
            val manager = WallpaperManager.getInstance(activity)
            manager.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            val inputStream = FileInputStream(wallpaperFile)
            // Sets only the desktop on API 24 and above; older systems get the plain setStream,
            // which targets the home wallpaper.
            if (Build.VERSION.SDK_INT >= 24) {
                manager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM)
            } else {
                manager.setStream(inputStream)
            }
            // The success dialog is shown only after setStream returns; an IOException from it
            // propagates as declared, and neither dialog appears.
            DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode(""))).show()
            return
        }
        DialogHelper.DialogBuilder(activity).setCancelable(false).setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null)).show()
    }

    fun showShareDialog(activity: Activity, wallPaperBean: WallPaperBean?, shareType: Int) {
        // The share type and the possibly null bean are passed straight to ShareDialog.
        DialogHelper.DialogBuilder(activity).setDialog(ShareDialog(activity, shareType, wallPaperBean)).show()
    }

    /**
     * Sends three fields as JSON; the result callback ignores the response.
     */
    fun reportWallpaperStats(wallpaperId: Int, statType: Int, actionType: Int) {
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decode(""), wallpaperId)
        jSONObject.put(StringDecoder.decode(""), statType)
        jSONObject.put(StringDecoder.decode(""), actionType)
        WallpaperModel().reportStats(jSONObject) { }
    }

    fun isDetain4Detail(): Boolean {
        return detain4Detail
    }

    fun setDetain4Detail(isDetain4Detail: Boolean) {
        detain4Detail = isDetain4Detail
    }

    /**
     * Source type 0 treats path as a file path and 1 as a content Uri, matching the local path
     * types in saveLocalWallpaper. Only the desktop is set on API 24 and above. Returns false when
     * the file is missing, and true once the stream is handed over.
     */
    fun setWallpaperFromFile(activity: Activity, path: String, sourceType: Int = 0): Boolean {
        val wallpaperFile: File = when (sourceType) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path))
            else -> File("")
        }
        if (wallpaperFile.exists()) {
            val manager = WallpaperManager.getInstance(activity)
            manager.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            val inputStream = FileInputStream(wallpaperFile)
            if (Build.VERSION.SDK_INT >= 24) {
                manager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM)
            } else {
                manager.setStream(inputStream)
            }
            return true
        }
        return false
    }

    /**
     * True only when the current live wallpaper is this app's VideoWallpaperService, by service
     * class name and package, both compared ignoring case. A static wallpaper has no
     * WallpaperInfo, so the answer is false.
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        val wallpaperInfo = WallpaperManager.getInstance(context)?.getWallpaperInfo()
        return wallpaperInfo != null && context != null && VideoWallpaperService::class.java.getName().equals(wallpaperInfo.getServiceName(), ignoreCase = true) && context.getPackageName().equals(wallpaperInfo.getPackageName(), ignoreCase = true)
    }

    fun saveBooleanSetting(type: Boolean) {
        // Writes one boolean key; isSettingEnabled reads the same decoded key.
        SPUtils.getInstance().put(StringDecoder.decode(""), type)
    }

    /** The live wallpaper's sound setting under the name the success dialogs use (true: muted). */
    fun setCallVoiceEnabled(enabled: Boolean) = saveBooleanSetting(enabled)

    /**
     * Delegates straight to isSettingEnabled, so both return the same stored flag.
     */
    fun isCallVoiceEnabled(): Boolean = isSettingEnabled()

    fun isSettingEnabled(): Boolean {
        // Defaults to true, so before any write this reports enabled.
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)
    }

    /**
     * When the key has never been written, IAA mode counts as 1 remaining set and every other mode
     * as 0. Any stored non-zero value counts as remaining.
     */
    fun hasRemainingSets(): Boolean {
        val defaultCount = if (AppManager.isIaaMode()) 1 else {
            AppManager.isFirstDayUser()
            0
        }
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), defaultCount) != 0
    }

    fun showSupportAuthorDialog(activity: Activity, baseBean: EventHelper, onClick: SupportAuthorListener) {
        // Passes the click listener and the helper straight to SupportAuthorDialog.
        DialogHelper.DialogBuilder(activity).setDialog(SupportAuthorDialog(activity, onClick, baseBean)).show()
    }

    /**
     * A shorter gate than checkPaymentAccess: only enabled payment short-circuits to success(0).
     * Otherwise it goes straight to checkVipAndPay, without the unlock, ad or single-pay checks.
     */
    fun checkPayAccess(activity: Activity, baseBean: EventHelper, onResult: ResultCallback<Int, Int>) {
        if (AppManager.isPaymentEnabled()) {
            onResult.onSuccess(0)
        } else {
            checkVipAndPay(activity, baseBean, onResult)
        }
    }
}
