/*
 * Lets the user pick an island pet, preview its size and position, switch three island features on
 * or off, and then apply everything to DesktopIslandManager. Loading runs initData to
 * presenter.fetchIslandPets to onPetsLoaded, which selects a pet in IslandMainPet; the select
 * listener then recomputes the tracking fields, the add button and the Lottie preview. The add
 * button hands the selected widget to the presenter, and the IslandPetCallback path into onNotify
 * with action 3 persists the settings. After the permission dialog confirms, a success dialog may
 * load an interstitial ad at random. The three tracking fields are filled by updateWidgetState and
 * read by every reportEvent call and dialog.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.IslandPetCallback
import unnamed.StringDecoder
import unnamed.WidgetPresenter2

/**
 * @Description 灵动岛准备信息页面
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), IslandPetCallback {

    companion object Launcher {
        /**
         * Starts the screen from any context; a context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity, which is why only this variant adds it.
         */
        fun launchNewTask(context: Context, kind: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), kind)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as launchWithKind but also passes threePath as an extra and adds no task flag, so
         * the caller must be able to start activities directly.
         */
        fun launchWithPath(
            context: Context,
            kind: String,
            threePath: String
        ) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), threePath)
            intent.putExtra(StringDecoder.decode(""), kind)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun launchWithKind(context: Context, kind: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), kind)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun launch(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView; onNewIntent checks isInitialized before touching it, because it is
     * lateinit.
     */
    private lateinit var islandPet: IslandMainPet

    /**
     * Filled by updateWidgetState from the launch source and passed into every tracking event and
     * dialog.
     */
    private var pendingWidgetCode = ""

    /**
     * Widget code of the selected pet, or empty when nothing is selected.
     */
    private var currentWidgetCode = ""

    /**
     * Label chosen from the selected pet's VIP state; it is sent as widgetName in tracking.
     */
    private var statusText = ""

    /**
     * Lazy, so the callback is registered on first use, which is initData's fetch or the
     * add-button click, and before any pet results can arrive.
     */
    private val presenter: WidgetPresenter2 by lazy {
        WidgetPresenter2().also {
            it.registerIslandPetCallback(this)
        }
    }

    private fun refreshCloseButton() {
        // Shows the close action only while the island feature is reported as enabled; call it
        // again after any change to that state.
        val show = DesktopIslandManager.isIslandFeatureEnabled()
        findViewById<TextView>(R.id.tvCloseIsland).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Every event carries the current tracking fields, so events reflect the last
     * updateWidgetState run and not a later selection.
     */
    private fun reportEvent(action: String, button: String = StringDecoder.decode(""), dialogNm: String = "", source: String = StringDecoder.decode("")) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                eventNm = StringDecoder.decode(""),
                source = source,
                action = action,
                button = button,
                dialogNm = dialogNm,
                widgetName = statusText,
                pendingWidgetCode = pendingWidgetCode,
                currentWidgetCode = currentWidgetCode
            )
        )
    }

    /**
     * With no widget info the VIP icon is hidden; otherwise the base activity decides the icon
     * from the bean.
     */
    private fun updateAddButton(widgetInfo: WidgetInfoBean?) {
        if (widgetInfo == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            super.updateVipIcon(widgetInfo, findViewById<AddWidgetButton>(R.id.abIsland))
        }
    }

    /**
     * 显示设置成功的弹窗
     */
    private fun showSettingSucceedDialog() {
        // The lambda runs from the success dialog; it only rolls for the ad and does not change
        // island settings.
        DialogBuilder(this).asCustom(
            DesktopIslandSettingSuccessfulDialog(this, pendingWidgetCode, currentWidgetCode, statusText) {
                // Falls back to 30 when no ad config is loaded. preValue is 0..99, so a rate of 30
                // shows the ad for 30 of 100 values, a rate of 0 or less never shows it, and 100
                // or more always does.
                val rate = AdManager.adConfig?.closedInsetScreensProbability ?: 30
                val preValue = (Math.random() * 100).toInt()
                Tag.log(StringDecoder.decode("") + preValue + StringDecoder.decode("") + rate)
                if (preValue < rate) {
                    AdController.AdControllerBuilder(AdTag.AD_22018)
                        .enableForceShow().enableShowOnLoad()
                        .setContainer(AdRequestConfig())
                        .build()
                        .loadAd(this)
                }
            }
        ).show()
    }

    /**
     * Copies persisted state into the controls so that onNotify writes back what the user sees.
     */
    private fun refreshSwitches() {
        val islandManager = DesktopIslandManager
        val isWxPrompt = islandManager.isPromptShown()
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = isWxPrompt
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = islandManager.isIslandVisible()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = islandManager.isChargeEnabled()

        // 设置预览位置
        findViewById<DragProgressBar>(R.id.islandSizeProgress).progress = islandManager.horizontalOffset
        // The pairing is crossed by name: the size bar holds horizontalOffset and the margins bar
        // holds scale. onNotify saves them in the same pairing, so both places must change
        // together.
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress = islandManager.scale
        findViewById<DragProgressBar>(R.id.islandTopProgress).progress = islandManager.verticalOffset

        refreshCloseButton()
    }

    /**
     * 重新设置页面参数
     */
    private fun updateWidgetState() {
        // Shadows the lateinit field with a local so the later reads use one reference.
        val islandPet = islandPet
        // Empty when no pet is selected or the pet has no widget info.
        val widgetCode = islandPet.getSelectedPet()?.widgetInfoBean?.widgetCode ?: ""
        pendingWidgetCode = when (launchSource) {
            // For the first source, the result depends on whether the selected widget differs from
            // the kind the screen was opened with.
            StringDecoder.decode("") -> if (widgetCode != kind) StringDecoder.decode("") + kind else StringDecoder.decode("") + subtitle
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }

        currentWidgetCode = widgetCode

        // 设置组件VIP状态
        val vipStatus = islandPet.getSelectedPet()?.widgetInfoBean?.vipStatus ?: 2
        statusText = if (AppManager.hasAnyPaidAccess() || vipStatus == 2) {
            StringDecoder.decode("")
        } else {
            when (vipStatus) {
                0 -> {
                    // Status 0 picks between two labels depending on whether NewAppWidgetManager
                    // reports support.
                    if (NewAppWidgetManager.isSupported()) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("")
                    }
                }

                1 -> {
                    StringDecoder.decode("")
                }

                else -> ""
            }
        }
    }

    override fun initView() {
        // Must run before initEvent, which attaches the select listener to islandPet.
        islandPet = IslandMainPet(this, findViewById(R.id.petLayout))
        refreshSwitches()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // Clears the previous selection before refreshing the controls and reloading, so the list
        // is selected again for the new intent's kind.
        if (::islandPet.isInitialized) {
            islandPet.reset()
        }
        //初始化其他view
        refreshSwitches()
        initData()
    }

    /**
     * Only action 3 is handled; any other value does nothing.
     */
    override fun onNotify(action: Int) {
        // 写入灵动岛的一些参数设置
        when (action) {
            3 -> {
                // Without a selected pet nothing is saved or shown.
                val bean = islandPet.getSelectedPet() ?: return
                val islandManager = DesktopIslandManager
                // 保存宠物选择后的其他参数
                islandManager.horizontalOffset = findViewById<DragProgressBar>(R.id.islandSizeProgress).progress
                islandManager.scale = findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress
                islandManager.verticalOffset = findViewById<DragProgressBar>(R.id.islandTopProgress).progress

                // Collects a label for each enabled switch; the labels are joined into the second
                // event's dialog name field.
                val checkList: ArrayList<String> = ArrayList()
                // 微信
                val isWxPrompt = findViewById<CheckBox>(R.id.islandWxSwitch).isChecked
                if (isWxPrompt) {
                    islandManager.markPromptShown()
                    checkList.add(StringDecoder.decode(""))
                } else {
                    islandManager.clearPromptShown()
                }
                // 音乐
                val isPrompt = findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked
                if (isPrompt) {
                    islandManager.showIsland()
                    checkList.add(StringDecoder.decode(""))
                } else {
                    islandManager.hideIsland()
                }
                // 充电
                val isChargeEnability = findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked
                if (isChargeEnability) {
                    islandManager.enableChargeEnabled()
                    checkList.add(StringDecoder.decode(""))
                } else {
                    islandManager.disableChargeEnabled()
                }
                // 保存岛台预览调整后的坐标值
                findViewById<View>(R.id.islandPreview)?.let { v ->
                    islandManager.saveIslandBean(
                        DesktopIsLandBean(v.x, v.y, v.measuredWidth, v.measuredHeight, previewScale)
                    )
                }

                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), checkList.joinToString(StringDecoder.decode("")))
                // 添加灵动岛
                DialogBuilder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        DesktopIslandPermissionDialog(
                            this,
                            pendingWidgetCode,
                            currentWidgetCode,
                            statusText,
                            callback = {
                                islandManager.selectedPet = bean.widgetInfoBean?.widgetCode ?: ""
                                // 设置灵动岛
                                islandManager.initFromActivity(this)

                                ToastUtils.showLong(StringDecoder.decode(""))

                                //更新关闭功能显示状态
                                refreshCloseButton()

                                //展示设置成功的弹窗
                                showSettingSucceedDialog()
                            }
                        )
                    ).show()
            }
        }
    }

    override fun getDefaultKind(): String {
        // The last pet applied through the permission dialog becomes the default selection.
        return DesktopIslandManager.selectedPet
    }

    override fun initData() {
        super.initData()
        // Checks VIP state before fetching pets; results come back through onPetsLoaded or
        // showDefault.
        AppManager.checkVipState(activity = this)
        presenter.fetchIslandPets()
    }

    override fun showDefault() {
        AppManager.dismissProgressBar(this)
    }

    /**
     * Both the success and default paths dismiss the progress bar, so the loading spinner ends
     * either way.
     */
    override fun onPetsLoaded(petList: List<IslandPetBean>) {
        AppManager.dismissProgressBar(this)
        // Selects the entry matching the launch kind; the select listener then updates the state,
        // button and preview.
        islandPet.selectByWidgetCode(ArrayList(petList), kind)
        val button = ""
        reportEvent(button, StringDecoder.decode(""))
    }

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    override fun initEvent() {
        // 返回点击
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // 悬浮开关
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }

        // 岛台预览的UI结合
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                // DebouncingUtils lets at most one report per view through each 1000 ms, so
                // dragging reports once per second while the preview still updates on every
                // callback.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    if (islandPet.getSelectedPet() != null) {
                        reportEvent(StringDecoder.decode(""), dialogNm = StringDecoder.decode(""))
                    }
                }
                // Maps progress to a scale around 1: progress 0 gives 0.4, progress 50 gives 1.0
                // and progress 100 gives 1.6.
                previewScale = 1f + ((progress - 50) / 100f) * 1.2f
                findViewById<View>(R.id.islandPreview).scaleX = previewScale
                findViewById<View>(R.id.islandPreview).scaleY = previewScale
            }
        })
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    if (islandPet.getSelectedPet() != null) {
                        reportEvent(StringDecoder.decode(""), dialogNm = StringDecoder.decode(""))
                    }
                }
                // 预览岛台：左右移动
                val offsetX = (progress - 50) / 80f * (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(142f)).toFloat()
                findViewById<View>(R.id.islandPreview).x = offsetX
            }
        })
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    if (islandPet.getSelectedPet() != null) {
                        reportEvent(StringDecoder.decode(""), dialogNm = StringDecoder.decode(""))
                    }
                }
                // 预览岛台：上下移动
                val offsetY = (progress - 50) / 80f * (ConvertUtils.dp2px(200f))
                findViewById<View>(R.id.islandPreview).y = offsetY
            }
        })

        // 添加组件
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // 未选择默认包岛台
            val bean =
                islandPet.getSelectedPet() ?: return@setOnClickListener
            // Does nothing when no pet is selected; otherwise it reports the click and passes the
            // widget to the presenter with target type 3.
            reportEvent(StringDecoder.decode(""))
            presenter.onWidgetSelected(this, widgetInfoBean = bean.widgetInfoBean, targetType = 3)
        }

        // 前往修复
        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            //弹窗去修复
            DialogBuilder(this)
                .dismissOnTouchOutside(false)
                .asCustom(DesktopIslandRepairDialog(this, pendingWidgetCode, currentWidgetCode, statusText))
                .show()
        }

        // 岛台关闭功能
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            // The close action is reported only when a pet is selected, but the feature is
            // disabled in every case.
            if (islandPet.getSelectedPet() != null) {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // 关闭灵动岛
            com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager.disableIslandFeature()
            // Re-reads the feature state so the close button hides once the feature is off.
            refreshCloseButton()
        }

        // 选择宠物，刷新详情
        islandPet.setOnSelectListener { pos, userTouch ->
            // 未选择默认包岛台
            val bean =
                islandPet.getSelectedPet() ?: return@setOnSelectListener

            // Runs before updateAddButton and the report so both see the new tracking fields.
            updateWidgetState()

            updateAddButton(bean.widgetInfoBean)

            if (userTouch) {
                // 为true，代表用户自己手动点击，需要上报
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // The Null pet hides the preview animation and stops it.
            if (bean.pet == IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setVisibility(View.GONE)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                // An image assets folder is set only when the pet names one; animations without
                // image assets load from the file name alone.
                if (bean.pet.lottieImageAssets.length > 0) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie)
                        .setImageAssetsFolder(bean.pet.lottieImageAssets)
                }
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setAnimation(bean.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }

    /**
     * Written by the size bar callback and saved in the island bean in onNotify; it stays 1 until
     * the bar is moved.
     */
    var previewScale = 1f
}
