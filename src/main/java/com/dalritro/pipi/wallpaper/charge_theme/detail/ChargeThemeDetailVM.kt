/*
 * Drives the action that sets one ChargeAnimBean as the charging theme. bind stores the bean and
 * an EventHelper, and onClickSet then checks paid access, the bean's vipFeatures and login state.
 * Logged-out users see a choice dialog that leads to a rewarded ad or a VIP purchase. Each path
 * that succeeds ends in ensureOverlayAndApply, which asks for draw-over-other-apps permission if
 * it is missing and then calls applyBean. bind must come before onClickSet, which otherwise
 * returns without doing anything.
 */
package com.dalritro.pipi.wallpaper.charge_theme.detail

import android.app.Activity
import android.content.Context
import android.app.WallpaperManager
import android.text.TextUtils

import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.ChargeThemeSetDialog
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.SetType
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.sound.SoundSettingHelper
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.wp.SoundWpService
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog

import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AppEnvironment
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.LoginState
import unnamed.SoundResultListener
import unnamed.StringDecoder

class ChargeThemeDetailVM : ViewModel() {

    /**
     * Null until bind. Action methods read the bean from here when they run, so a later bind
     * changes what still-pending callbacks apply.
     */
    private var animBean: ChargeAnimBean? = null
    private var eventHelper: EventHelper? = null

    /**
     * Sets both fields together, which is why onClickSet can use eventHelper!! once animBean has
     * passed its null check. Each call creates a new EventHelper.
     */
    fun bind(bean: ChargeAnimBean) {
        animBean = bean
        eventHelper = EventHelper()
    }

    fun onClickSet(activity: Activity) {
        // Without a bound bean, nothing is tracked or shown.
        val bean = animBean ?: return
        trackTheme(StringDecoder.decode(""), StringDecoder.decode(""))

        // Paid access, or a bean with vipFeatures equal to 0, skips every gate. For example,
        // vipFeatures 0 goes straight to the permission check even when logged out.
        if (AppManager.hasAnyPaidAccess() || bean.vipFeatures == 0) {
            ensureOverlayAndApply(activity)
            return
        }

        // Only logged-out users get the choice dialog. A logged-in user without paid access falls
        // through to the final ensureOverlayAndApply, the same as a free bean.
        if (!LoginState.isLoggedIn()) {
            trackEvent("", StringDecoder.decode(""))
            ChargeThemeSetDialog.show(activity, false) { type ->
                when (type) {
                    SetType.watchAd -> {
                        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        loadMotivationalAd(activity)
                    }

                    SetType.vipUnlock -> {
                        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        // Applies only when the dialog reports RESULT_PAID. Any other result code
                        // leaves the theme unchanged.
                        showNewOpenVip(activity, eventHelper!!) { code ->
                            if (code == NewOpenVipDialog.RESULT_PAID) {
                                ensureOverlayAndApply(activity)
                            }
                        }
                    }

                    SetType.cancel -> {
                        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }

                    else -> {}
                }
            }
            return
        }

        ensureOverlayAndApply(activity)
    }

    private fun loadMotivationalAd(activity: Activity) {
        // This progress bar is dismissed in onFailed and onClosed. onRewarded does not dismiss it.
        AppManager.showProgressBar(StringDecoder.decode(""), 1)
        // Built to show as soon as loading finishes. The reward, not the close, triggers the
        // apply.
        AdController.AdControllerBuilder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.MOTIVATIONAL
        )
            .enableForceShow()
            .enableShowOnLoad()
            .setListener(object : AdControllerListener() {
                // Applies the theme as soon as the reward arrives, without waiting for the ad to
                // close. themeId is empty when no bean is bound.
                override fun onRewarded(ad: AdController) {
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.copy(
                            category = StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            label = StringDecoder.decode(""),
                            source = StringDecoder.decode(""),
                            themeId = animBean?.themeTitle.orEmpty()
                        )
                    )
                    ensureOverlayAndApply(activity)
                }

                // A failed load only removes the progress bar. It shows no toast and does not
                // apply the theme.
                override fun onFailed(ad: AdController) {
                    AppManager.dismissProgressBar()
                }

                override fun onShown(ad: AdController) {
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.copy(
                            category = StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            label = "",
                            source = StringDecoder.decode(""),
                            themeId = animBean?.themeTitle.orEmpty()
                        )
                    )
                }

                // Shows the toast whether or not onRewarded ran for this ad.
                override fun onClosed(ad: AdController) {
                    AppManager.dismissProgressBar()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
            .loadAd(activity)
    }

    private fun showNewOpenVip(
        activity: Activity,
        eventHelper: EventHelper,
        callback: (Int) -> Unit
    ) {
        // Not cancelable, so the dialog itself has to finish, and it passes its result code to
        // callback.
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                NewOpenVipDialog.Builder(activity).apply {
                    setEventHelper(eventHelper)
                    setCallback(callback)
                }.build()
            ).show()
    }

    /**
     * When overlay permission is missing, this returns after showing the request dialog, and the
     * bean is applied later from onGranted. Only onConfirm starts the system request, and a denial
     * leaves the theme unapplied.
     */
    private fun ensureOverlayAndApply(context: Context) {
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            DialogHelper.DialogBuilder(context)
                .setDialog(
                    RequestFloatPermissionDialog(
                        context,
                        object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                PermissionUtils.requestDrawOverlays(object :
                                    PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        // Reads animBean again here, so if bind replaced it in the
                                        // meantime, the newer bean is applied.
                                        animBean?.let { applyBean(context, it) }
                                    }

                                    override fun onDenied() {
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                    }
                                })
                            }
                        })
                )
                .show()
            return
        }
        animBean?.let { applyBean(context, it) }
    }

    /**
     * Each step stands alone. An empty tone URL or a null or empty bgUrl skips only that step, and
     * the tracking and toast at the end always run.
     */
    private fun applyBean(context: Context, bean: ChargeAnimBean) {
        // 1. 保存充电动画配置
        ChargeManager.applyAnimBean(bean)

        // 2. 设置充电动画音效（若有）为充电通知音
        val soundUrl = bean.tone?.resourceUrl.orEmpty()
        if (soundUrl.isNotEmpty()) {
            SoundSettingHelper.applySound(
                context = context,
                soundType = SoundType.charging,
                soundUrl = soundUrl,
                soundModel = null,
                listener = object : SoundResultListener {
                    // The result is ignored, so a sound failure is not shown to the user and does
                    // not block the wallpaper step.
                    override fun onResult(success: Boolean, msg: String) {}
                }
            )
        }

        // 3. 设置充电动画背景（若有）为动态壁纸
        val bgUrl = bean.bgUrl
        if (!bgUrl.isNullOrEmpty()) {
            // When this app's SoundWpService is already the live wallpaper, the image is only
            // cached. Otherwise it is cached and the wallpaper is set.
            if (isWallpaperActive(context)) {
                SoundWpService.cacheImageToPrivateDir(context, bgUrl)
            } else {
                SoundWpService.cacheImageAndSetWallpaper(context, bgUrl)
            }
        }

        // 4. 埋点与提示
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    private fun isWallpaperActive(context: Context): Boolean {
        // Returns false when no live wallpaper is set, because wallpaperInfo is null for a static
        // wallpaper. Returns true only when both the package and the service class match this
        // app's SoundWpService.
        val manager = WallpaperManager.getInstance(context) ?: return false
        val info = manager.wallpaperInfo ?: return false
        return TextUtils.equals(context.packageName, info.packageName) &&
            TextUtils.equals(info.serviceName, SoundWpService::class.java.name)
    }

    /**
     * The two arguments become label and source. The event's category and action come from fixed
     * decoded strings, not from the parameters with those names.
     */
    fun trackTheme(category: String, action: String) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = category,
                source = action,
                themeTitle = animBean?.themeTitle.orEmpty()
            )
        )
    }

    /**
     * Builds the same event as trackTheme: label and source come from the arguments, and
     * themeTitle comes from the bound bean, empty if there is none.
     */
    fun trackEvent(category: String, action: String) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = category,
                source = action,
                themeTitle = animBean?.themeTitle.orEmpty()
            )
        )
    }
}
