/*
 * Shows a bottom popup for one SoundBean where the user picks one or more sound types, previews
 * the audio and applies the sound to every picked type. onCreate fills the header, builds the type
 * list and wires the play and set buttons. The selectedTypes set drives both the list's highlight
 * state and what applyAllSoundSettings loops over. Applying is gated: paid access, or a reward
 * already earned in this dialog instance, goes straight through; otherwise an unlock chooser leads
 * to a rewarded ad or a VIP dialog, and either can end in the same apply path. The preview
 * MediaPlayer is created on first play and released on dismiss.
 */
package com.dalritro.pipi.wallpaper.sound.dialog

import android.app.Activity
import android.media.MediaPlayer
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.ChargeThemeSetDialog
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.SetType
import com.dalritro.pipi.wallpaper.databinding.DialogSoundSetBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutItemSoundSetTypeBinding
import com.dalritro.pipi.wallpaper.sound.SoundSetGuideActivity
import com.dalritro.pipi.wallpaper.sound.SoundSettingHelper
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.SoundBean
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.DensityUtils
import unnamed.EventTracker3
import unnamed.OpenVipListener
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.loadRound

/**
 * 音效设置底部弹窗
 * 支持多选类型、试听、VIP/激励广告解锁
 */
class SoundSetDialog(
    private val activity: FragmentActivity,
    private val soundBean: SoundBean
) : BaseBottomPopupView(activity) {

    /**
     * Assigned in onCreate. Every method that touches views, including player and ad callbacks
     * through updateSelectedState and applyAllSoundSettings, assumes onCreate has already run.
     */
    private lateinit var binding: DialogSoundSetBinding

    // 选中的音效类型集合
    private val selectedTypes = mutableSetOf<SoundType>()

    // 所有可用的音效类型
    private val types = soundBean.types.mapNotNull { SoundType.Companion.fromTypeName(it) }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below types and selectedTypes or it would read them before they are set. Because types
     * drops names that fromTypeName cannot map, the default is the first recognised type. An empty
     * types list leaves nothing selected.
     */
    init {
        // 默认选中第一个类型
        if (types.isNotEmpty()) {
            selectedTypes.add(types.first())
        }
    }

    // 试听用的 MediaPlayer
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Tracks whether preview audio is running. It decides which branch togglePlayback takes and
     * the play button's selected state.
     */
    private var isPlaying = false
    /**
     * Set only by the prepared listener. It lets startPreview restart an existing player without
     * preparing it again, and it stays false while prepareAsync is still pending.
     */
    private var isPrepared = false

    // 是否已解锁（激励广告观看后）
    private var isUnlocked = false

    companion object {
        /**
         * Wraps a new dialog for the given bean in DialogHelper's builder and shows it at once.
         */
        fun show(
            activity: FragmentActivity,
            soundBean: SoundBean
        ) {
            DialogHelper.DialogBuilder(activity)
                .asCustom(SoundSetDialog(activity, soundBean))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_sound_set

    override fun onCreate() {
        super.onCreate()
        logSetEvent("", StringDecoder.decode(""))
        // The binding is taken from the inflated root by id, so dialog_sound_set must contain
        // csl_sound_set_root.
        binding = DialogSoundSetBinding.bind(findViewById(R.id.csl_sound_set_root))

        val thumbUrl = soundBean.thumbUrl
        // The URL is trimmed before loading, and the corners get a 10dp radius converted to pixels
        // for this activity's density.
        binding.ivThumb.loadRound(soundBean.thumbUrl.trim(), DensityUtils.dp2px(10, activity))
        // 设置点击事件
        binding.btnSet.setOnClickListener {
            showSetOptions()
        }
        binding.tvName.setText(soundBean.name)
        binding.tvDes.setText(soundBean.des)

        // Builds one row per recognised type; each row's highlight comes from the default
        // selection made in init.
        initTypeList()
        notifySelectionChanged()

        binding.ivPlay.setOnClickListener {
            togglePlayback()
        }
    }

    override fun onShow() {
        super.onShow()
    }


    override fun onDismiss() {
        super.onDismiss()
        // 释放 MediaPlayer 资源
        releasePlayer()
    }

    /**
     * 释放 MediaPlayer
     */
    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        isPlaying = false
        isPrepared = false
    }

    /**
     * 初始化类型选择列表
     */
    private fun initTypeList() {
        // Vertical linear list with 8dp gaps between rows.
        binding.rvType.linear().divider {
            setDivider(DensityUtils.dp2px(8, activity))
            orientation = DividerOrientation.VERTICAL
        }.setup {
            addType<SoundType>(R.layout.layout_item_sound_set_type)

            // Tapping a row toggles its type in selectedTypes, but the last selected type cannot
            // be removed. Example: with {charging, alarm}, tapping alarm leaves {charging};
            // tapping charging then keeps it and shows a toast.
            onClick(R.id.ll_type) {
                val type = getModel<SoundType>()
                if (selectedTypes.contains(type)) {
                    // 至少保留一个选中
                    if (selectedTypes.size > 1) {
                        selectedTypes.remove(type)
                    } else {
                        ToastHelper.showToast(StringDecoder.decode(""))
                    }
                } else {
                    selectedTypes.add(type)
                }
                // Rebinding only the tapped row is enough because onBind reads selectedTypes to
                // set isSelected.
                notifyItemChanged(adapterPosition)
                notifySelectionChanged()
            }

            onBind {
                val type = getModel<SoundType>()
                // The row binding is rebuilt from the recycled itemView on every bind, and the
                // selected flag is recomputed each time, so recycled rows never keep a stale
                // highlight.
                val typeBinding = LayoutItemSoundSetTypeBinding.bind(itemView)
                typeBinding.tvTypeName.text = type.typeName
                typeBinding.ivTypeIcon.setImageResource(getTypeIconRes(type))
                typeBinding.llType.isSelected = selectedTypes.contains(type)
            }
        }.models = types
    }

    /**
     * 获取音效类型图标
     */
    private fun getTypeIconRes(soundType: SoundType): Int {
        // The when has no else branch, so as an expression it compiles only while it covers every
        // SoundType value; a new type needs an icon branch here.
        return when (soundType) {
            SoundType.charging -> R.mipmap.ic_sound_type_charging
            SoundType.chargeDisconnect -> R.mipmap.ic_sound_type_charge_disconnect
            SoundType.wechat -> R.mipmap.ic_sound_type_wechat
            SoundType.qq -> R.mipmap.ic_sound_type_qq
            SoundType.ringtone -> R.mipmap.ic_sound_type_ringtone
            SoundType.alarm -> R.mipmap.ic_sound_type_alarm
        }
    }

    /**
     * 音效设置事件上报
     */
    fun logSetEvent(eventName: String, pageTitle: String, soundTypeParam: String? = null) {
        // Shared by the open, preview and set actions. soundType is sent as empty when no value is
        // passed, and the sound name always comes from soundBean.
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
            eventAction = StringDecoder.decode(""),
            resolutionKey = StringDecoder.decode(""),
            eventName = eventName,
            pageTitle = pageTitle,
            soundName = soundBean.name,
            soundType = soundTypeParam ?: ""
        ))
    }

    /**
     * 显示设置选项
     */
    private fun showSetOptions() {
        // Joins the selected type names into one event parameter, in the set's insertion order.
        val typeParam = selectedTypes.joinToString(StringDecoder.decode("")) { it.typeName }
        logSetEvent(StringDecoder.decode(""), StringDecoder.decode(""), typeParam)
        // 检查是否有权限直接设置（付费用户 或 已通过激励广告解锁）
        val hasPermission = AppManager.hasAnyPaidAccess() || isUnlocked

        // isUnlocked belongs to this dialog instance, so after one reward, later taps on set apply
        // directly.
        if (hasPermission) {
            applyAllSoundSettings()
        } else {
            // Logged only on the path that is about to show the unlock chooser.
            logClickEvent("", StringDecoder.decode(""))
            // 显示解锁选项弹窗
            ChargeThemeSetDialog.show(activity, isSoundSet = true) { type ->
                when (type) {
                    SetType.cancel -> {
                        logClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }

                    SetType.watchAd -> {
                        // Nothing is applied here; the ad flow applies the settings itself from
                        // onRewarded.
                        logClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        // 加载并展示激励广告
                        loadMotivationalAd(activity)
                    }

                    SetType.vipUnlock -> {
                        // Only result 1 (onSuccess) applies the settings. Codes 2, 3 and 4 do
                        // nothing and isUnlocked is not set, so the next tap checks paid access
                        // again.
                        logClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        // VIP解锁 - 显示开通VIP弹窗
                        showVipUnlockDialog(activity, EventHelper()) { result ->
                            if (result == 1) {
                                applyAllSoundSettings()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用所有选中类型的音效设置
     */
    private fun applyAllSoundSettings() {
        // The set can only be empty when types was empty, because the row click handler never
        // removes the last selected type.
        if (selectedTypes.isEmpty()) {
            ToastHelper.showToast(StringDecoder.decode(""))
            return
        }

        // 统计各项设置结果
        var successCount = 0
        var failCount = 0
        val failedTypes = mutableListOf<String>()
        // The total is captured before the loop so the completion check compares against the
        // number of types requested.
        val totalCount = selectedTypes.size

        // 循环设置所有选中的类型
        selectedTypes.forEach { soundType ->
            SoundSettingHelper.applySound(
                context = binding.root.context,
                soundType = soundType,
                resourceUrl = soundBean.resourceUrl,
                soundName = soundBean.name
            ) { success, message ->
                if (success) {
                    // Each applySound callback bumps exactly one counter, and the result is shown
                    // once, when the two counters add up to totalCount. Example with three types
                    // where charging and alarm succeed and qq fails: after the third callback 2 +
                    // 1 == 3, so the mixed-result toast shows once with 2 and 1. This holds
                    // whether callbacks arrive synchronously or later, as long as each type
                    // reports once.
                    successCount++
                } else {
                    failCount++
                    failedTypes.add(soundType.typeName)
                }
                // 当所有类型都已处理完成时，显示结果
                if (successCount + failCount == totalCount) {
                    showSetResultToast(successCount, failCount, failedTypes)
                }
            }
        }
    }

    /**
     * 显示设置结果提示
     */
    private fun showSetResultToast(successCount: Int, failCount: Int, failedTypes: List<String>) {
        when {
            // Checked first, so any run with no failures counts as full success. successCount == 0
            // then covers the case where every type failed, and else covers mixed results.
            failCount == 0 -> {
                // 全部成功
                logClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                // The success count goes into the message only when more than one type succeeded.
                if (successCount > 1) {
                    ToastHelper.showToast(StringDecoder.decode("") + successCount + StringDecoder.decode(""))
                } else {
                    ToastHelper.showToast(StringDecoder.decode(""))
                }
            }
            successCount == 0 -> {
                // 全部失败
                ToastHelper.showToast(StringDecoder.decode(""))
            }
            else -> {
                // 部分成功
                logClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                ToastHelper.showToast(StringDecoder.decode("") + successCount + StringDecoder.decode("") + failCount + StringDecoder.decode(""))
            }
        }
        // Runs after every outcome, including when all types failed. The guide screen opens
        // whenever sound and wallpaper are not both reported ready.
        if (!SoundSetGuideActivity.isSoundAndWallpaperReady(context)) {
            SoundSetGuideActivity.launchActivity(context)
        }
    }

    /**
     * 通用点击事件上报
     */
    private fun logClickEvent(eventName: String, pageTitle: String, extraParam: String? = null) {
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
            eventAction = StringDecoder.decode(""),
            resolutionKey = StringDecoder.decode(""),
            eventName = eventName,
            pageTitle = pageTitle,
            soundName = soundBean.name
        ))
    }

    /**
     * 切换播放/暂停
     */
    private fun togglePlayback() {
        // The isPlaying flag decides the branch, not the player's own state.
        if (isPlaying) {
            pausePreview()
        } else {
            startPreview()
        }
    }

    /**
     * 开始试听
     */
    private fun startPreview() {
        logSetEvent(StringDecoder.decode(""), StringDecoder.decode(""))

        // First play creates the player and prepares it asynchronously; playback starts in the
        // prepared listener, not here. A second tap before preparation ends finds a player with
        // isPrepared false, so it only logs and does nothing else.
        if (mediaPlayer == null) {
            // 首次播放，初始化 MediaPlayer
            mediaPlayer = MediaPlayer().apply {
                setDataSource(soundBean.resourceUrl)
                setOnPreparedListener {
                    this@SoundSetDialog.isPrepared = true
                    start()
                    this@SoundSetDialog.isPlaying = true
                    updateSelectedState()
                }
                // On completion the flag is cleared first so the button shows stopped. The player
                // is then rewound to 0 and paused, so it stays prepared for the next start.
                setOnCompletionListener {
                    // 播放完成，重置到开头并暂停
                    this@SoundSetDialog.isPlaying = false
                    updateSelectedState()
                    mediaPlayer?.seekTo(0)
                    mediaPlayer?.pause()
                }
                prepareAsync()
            }
        } else if (isPrepared) {
            // 已有 MediaPlayer 且已准备好，直接开始播放
            mediaPlayer?.start()
            isPlaying = true
            updateSelectedState()
        }
    }

    /**
     * 暂停试听
     */
    private fun pausePreview() {
        logSetEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // Pauses only if the player reports it is playing, but the flag and the button are reset
        // either way.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        isPlaying = false
        updateSelectedState()
    }

    private fun notifySelectionChanged() {}

    /**
     * 更新播放按钮选中状态
     */
    private fun updateSelectedState() {
        // ivPlay's selected state is the play/pause visual, and every change to isPlaying is
        // followed by this call.
        binding.ivPlay.isSelected = isPlaying
    }


    /**
     * 加载激励广告
     */
    private fun loadMotivationalAd(activity: Activity) {
        // The progress bar is shown before the ad loads and is dismissed in onAdClosed or
        // onAdFailed.
        AppManager.showProgressBar(StringDecoder.decode(""), 1)
        AdController.AdControllerBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
            .enableForceShow().enableShowOnLoad().setListener(object : AdControllerListener() {
                override fun onRewarded(controller: AdController) {
                    // The reward marks this dialog as unlocked, logs the reward with the sound
                    // name, and then applies all selected types immediately.
                    isUnlocked = true
                    // 记录激励事件
                    EventTracker3.track(
                        StringDecoder.decode(""), EventTracker3.buildEvent(
                            eventAction = StringDecoder.decode(""),
                            resolutionKey = StringDecoder.decode(""),
                            eventName = StringDecoder.decode(""),
                            pageTitle = StringDecoder.decode(""),
                            actionContent = soundBean.name
                        )
                    )
                    applyAllSoundSettings()
                }

                override fun onAdClosed(controller: AdController) {
                    AppManager.dismissProgressBar()
                }

                override fun onAdFailed(controller: AdController) {
                    // On failure the progress bar is removed and a short toast is shown;
                    // isUnlocked stays false.
                    AppManager.dismissProgressBar()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdShown(controller: AdController) {
                    // 记录广告显示事件
                    EventTracker3.track(
                        StringDecoder.decode(""), EventTracker3.buildEvent(
                            eventAction = StringDecoder.decode(""),
                            resolutionKey = StringDecoder.decode(""),
                            eventName = "",
                            pageTitle = StringDecoder.decode(""),
                            actionContent = soundBean.name
                        )
                    )
                }

            }).build().apply { loadAd(activity) }
    }

    /**
     * 显示VIP解锁弹窗
     */
    private fun showVipUnlockDialog(activity: Activity, eventHelper: EventHelper, callback: (Int) -> Unit) {
        // Shows a non-cancelable VIP dialog. Each listener outcome is turned into a numeric code
        // for callback: 1 success, 2 cancel, 3 error, 4 complete.
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(
                NewOpenVipDialog.Builder(activity)
                    .setEventHelper(eventHelper)
                    .setListener(object : OpenVipListener {
                        override fun onSuccess() {
                            callback(1)
                        }

                        override fun onOpenCancel() {
                            callback(2)
                        }

                        override fun onOpenError() {
                            callback(3)
                        }

                        override fun onOpenComplete() {
                            callback(4)
                        }
                    })
                    .build()
            )
            .show()
    }
}
