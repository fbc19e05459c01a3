/*
 * A centered popup that follows a completed setup, with the SetSuccessScene choosing its tracking
 * events, report, toggle row, ad slot and extra button. onCreate first records an exposure event,
 * plus a ReportEvent for scenes without their own branch. It then shows or hides the open/close
 * toggle row, wires the click handlers and loads a flow ad into flAd. The toggle handlers change
 * feature state through ChargeManager, TextLockManager or WallPaperModuleHelper, post EventBus
 * events, and restyle both buttons through updateVoiceSwitch. Dismissal ends in onDismiss, which
 * calls the CloseCallback unless the multiclass jump has set closeState to 1 and moved that call
 * to the launched activity's destroy.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.ChannelType
import unnamed.ChargeToggleEvent
import unnamed.EventTracker3
import unnamed.ExecInfo
import unnamed.NetworkProvider
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.StringDecoder
import unnamed.WallpaperSwitchEvent

/**
 * activity is used for page tags, ad loading and launching the multiclass page. bean supplies the
 * exec id for tracking and reports, and is the WallPaperBean passed on by onMulticlassClick.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecInfo? = null
) :
    BaseCenterPopupView(activity) {
    // 为1时表示已跳转多分类壁纸页，关闭弹窗时不再触发回调
    var closeState = 0

    /**
     * super runs first. The callback then fires only while closeState is 0. After
     * onMulticlassClick sets it to 1, the same callback is called from MulticlassWallpaperAct's
     * destroy callback instead, so it is not also called here.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (closeState == 0) {
            callback?.close()
        }
    }


    /**
     * Tracking and reporting run outside the try. The view setup and ad loading run inside it, so
     * an exception from a cast, a missing view or a colour parse skips every later step, including
     * the remaining listeners and the ad.
     */
    override fun onCreate() {
        super.onCreate()
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                // CHARGE_ANIM and TEXT_LOCK events carry the exec id, or an empty id when bean is
                // null.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""), execId = bean?.getExecId() ?: "",
                        sceneInfo = StringDecoder.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""), execId = bean?.getExecId() ?: "",
                        pageLink = PageTagHelper.getPageTag(activity).info
                    )
                )
            }

            // MULTICLASS_WALLPAPER tracks without exec id, tab name or page link.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode("")
                    )
                )
            }

            else -> {
                // Any scene other than the three above gets the fullest event: category name, exec
                // id, user sex, page link and sceneInfo. It is also the only branch that sends a
                // ReportEvent.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        tabName = DetailPresenter.category?.name ?: "", execId = bean?.getExecId() ?: "",
                        sex = AppManager.userSex, pageLink = PageTagHelper.getPageTag(activity).info,
                        sceneInfo = sceneType.getInfo()
                    )
                )
                // The provider is picked from sceneType.getCode(). Codes 0, 1, 3, 7 and 8 map to
                // their own getters. Any other code, for example 5, falls back to
                // getProviderDefault().
                ReportSender.send(
                    ReportEvent(
                        bean?.getExecId() ?: "", when (sceneType.getCode()) {
                            0 -> NetworkProvider.getProvider0()
                            1 -> NetworkProvider.getProvider1()
                            3 -> NetworkProvider.getProvider3()
                            7 -> NetworkProvider.getProvider7()
                            8 -> NetworkProvider.getProvider8()
                            else -> NetworkProvider.getProviderDefault()
                        }, ChannelType.getDefaultChannel()
                    ).apply {
                        // Gravity and magic scenes take the category code from their preview
                        // launchers. Static and dynamic take DetailPresenter.category's id as
                        // text, so an id of 42 becomes "42" and a null category becomes "". Every
                        // other scene sends an empty code.
                        eventCode = when (sceneType) {
                            SetSuccessScene.GRAVITY_WALLPAPER -> {
                                LandingPreviewActivity.launcher.category?.code ?: ""
                            }

                            SetSuccessScene.MAGIC_WALLPAPER -> {
                                MagicPreviewActicity.launcher.category?.code ?: ""
                            }

                            SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.DYNAMIC_WALLPAPER -> {
                                (DetailPresenter.category?.id ?: "").toString()
                            }

                            else -> ""
                        }
                        // Both values are stringified from AppManager at the moment the popup is
                        // created.
                        firstDay = AppManager.firstDayValue.toString()
                        userSex = AppManager.userSex.toString()
                    }
                )
            }
        }
        try {
            when (sceneType) {
                // Charging animation: the toggle row starts from ChargeManager.isPlaying(), and a
                // coloured hint line is shown.
                SetSuccessScene.CHARGE_ANIM -> {
                    (findCachedView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupView.findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(ChargeManager.isPlaying())
                    popupView.findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // Each setForegroundColor call colours the segment appended just before it,
                    // giving three separately coloured segments. Color.parseColor throws on an
                    // unparseable value, and the catch below would absorb that.
                    SpanUtils.with(popupView.findViewById(R.id.tvHint))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .create()
                }

                // The static wallpaper scene shares the text-lock branch, so its toggle also
                // reflects TextLockManager's service flag.
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    (findCachedView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupView.findViewById<TextView>(R.id.tvVoiceHint).text =
                        StringDecoder.decode("")
                    updateVoiceSwitch(TextLockManager.instance.isServiceFlagSet())
                }

                // For dynamic wallpapers the stored setting is inverted. A saved false shows the
                // open state, matching the false saved by the open click and the true saved by the
                // close click. clMulti is made visible only in this scene.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    (findCachedView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupView.findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(
                        !WallPaperModuleHelper.shared.isSettingEnabled()
                    )
                    (findCachedView(R.id.clMulti) as ConstraintLayout).visibility = View.VISIBLE
                }

                else -> {
                    (findCachedView(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.GONE
                }
            }
            // Confirming always tracks and then dismisses.
            popupView.findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener(this::onSureClick)
            // The open button always restyles first. Scenes that reach the else branch, such as
            // MULTICLASS_WALLPAPER whose row is GONE, get only the restyle.
            popupView.findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                updateVoiceSwitch(true)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.copy(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                        // The animation starts before ChargeToggleEvent(true) is posted, so
                        // subscribers react after the state has changed.
                        ChargeManager.playAnimation()
                        EventBus.getDefault().post(ChargeToggleEvent(true))
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.copy(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                        // The flag set here is what isServiceFlagSet() reads when this popup opens
                        // again for TEXT_LOCK or STATIC_WALLPAPER.
                        TextLockManager.instance.markServiceFlag()
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.copy(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                        // Saving false switches the dynamic wallpaper setting on.
                        // WallpaperSwitchEvent carries no payload, so subscribers must read the
                        // setting back.
                        WallPaperModuleHelper.shared.saveBooleanSetting(false)
                        EventBus.getDefault().post(WallpaperSwitchEvent())
                    }

                    else -> {

                    }
                }
            }
            // The close button handler mirrors the open handler but only acts for CHARGE_ANIM and
            // DYNAMIC_WALLPAPER.
            popupView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setOnClickListener(this::onCloseVoiceClick)
            // The close icon tracks and dismisses like confirm, but under its own events.
            popupView.findViewById<ImageView>(R.id.imgSettingClose)
                .setOnClickListener(this::onSettingCloseClick)
            (findCachedView(R.id.tvSetMulticlass) as TextView).setOnClickListener(this::onMulticlassClick)
            // The ad code is chosen per scene: TEXT_LOCK uses AD_33032, MULTICLASS_WALLPAPER uses
            // AD_33034, and the rest use decoded codes. enableForceShow is set, and the result
            // renders into flAd as a FLOW ad loaded against activity.
            AdController.AdControllerBuilder(
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D -> {
                        StringDecoder.decode("")
                    }

                    SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                    SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                    else -> StringDecoder.decode("")
                }, StringDecoder.decode(""), AdType.FLOW
            ).enableForceShow().setContainer(
                AdRequestConfig().apply {
                    setBannerContainer(
                        popupView.findViewById(
                            R.id.flAd
                        )
                    )
                }
            ).build().loadAd(activity)
        } catch (e: Exception) {

        }

    }

    /**
     * Every scene inflates this single layout and only changes visibility and content inside it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    /**
     * Clearing viewCache drops references to this popup's views, so findCachedView looks them up
     * again if it is called later.
     */
    override fun onDestroy() {
        viewCache.clear()
    }


    /**
     * 更新声音开关
     */
    private fun updateVoiceSwitch(flag: Boolean) {
        // true highlights the open side: the tv22 text, the green img22 icon and the accented
        // flOpenVoice background. The tv21/img21 pair and flCloseVoice take the neutral look.
        // false swaps every one of these.
        if (flag) {
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.bg_common_button
                )
            )
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close)
            (findCachedView(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open_green)
            // These two backgrounds are always set as a pair, so exactly one button shows the
            // accent background.
            popupView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            popupView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.bg_common_button
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close_green)
            (findCachedView(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open)
            popupView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            popupView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * 关闭声音
     */
    private fun onCloseVoiceClick(view: View) {
        // The styling changes for every scene, but only charging animation and dynamic wallpaper
        // have an off action. Text lock keeps its service flag set.
        updateVoiceSwitch(false)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                // The animation pauses before ChargeToggleEvent(false) is posted, mirroring the
                // open path.
                ChargeManager.pauseAnimation()
                EventBus.getDefault().post(ChargeToggleEvent(false))
            }

            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // true switches the dynamic wallpaper setting off, the inverse of the false saved
                // by the open click.
                WallPaperModuleHelper.shared.saveBooleanSetting(true)
                EventBus.getDefault().post(WallpaperSwitchEvent())
            }

            else -> {

            }
        }
    }

    /**
     * 点击确定
     */
    private fun onSureClick(view: View) {
        // The event chosen depends on the scene. Afterwards dismiss() reaches onDismiss with
        // closeState still 0, so the callback fires.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            else -> {
                // The fallback event adds sceneInfo, because it covers several scenes that the
                // fixed strings cannot tell apart.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        sceneInfo = sceneType.getInfo()
                    )
                )
            }
        }
        dismiss()
    }

    /**
     * 点击关闭
     */
    private fun onSettingCloseClick(view: View) {
        // The branches are the same as in onSureClick but with their own events. Dismissing here
        // also ends in the callback.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            }

            else -> {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.copy(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        sceneInfo = sceneType.getInfo()
                    )
                )
            }
        }
        dismiss()
    }

    /**
     * The click does nothing unless bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER,
     * the only scene that makes clMulti visible.
     */
    private fun onMulticlassClick(view: View) {
        if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            // This must be set before dismiss(), so onDismiss skips the callback. Otherwise the
            // callback would run now and again when the multiclass page is destroyed.
            closeState = 1
            dismiss()
            // The destroy callback is registered before launch, so the caller's close() runs once
            // the multiclass page goes away rather than when this popup closes.
            MulticlassWallpaperAct.launcher.setDestroyCallback {
                callback?.close()
            }
            // The cast is safe to make here because of the type check at the top of this method.
            MulticlassWallpaperAct.launcher.launch(activity, bean as WallPaperBean)
        }
    }

    /**
     * As a fun interface, the callback can be passed as a Kotlin lambda.
     */
    fun interface CloseCallback {
        fun close()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * On a hit, the cached view is returned. On a miss, findViewById runs and a non-null result is
     * stored, so the second lookup of R.id.tv21 skips the search. A null result is not cached and
     * is searched again on each call. The callers' casts then fail on that null, and the try in
     * onCreate catches it.
     */
    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View?>(resId)?.also { viewCache[resId] = it }
    }
}
