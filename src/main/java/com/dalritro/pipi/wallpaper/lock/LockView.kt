/*
 * Runs a lock-setup panel: a TextLockerView where the user enters text and then draws a line
 * twice, plus buttons, a voice checkbox and a row of locked-app icons. The constructor inflates
 * the layout and posts postInit, which resets to input mode and then wires the listeners. Tapping
 * tvSet needs at least one locked app, may pass through a payment check and a rewarded ad, and
 * then refreshLockState moves from input mode to draw-line mode. The locker's state callbacks
 * handle both draw passes; a matching second pass leads to the password-protection dialog and
 * TextLockManager.setTextLock, whose completion resets the panel. Three progress booleans carry
 * state between these steps and are cleared only by resetToInputMode.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.greenrobot.eventbus.EventBus
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AppLifecycleTracker
import unnamed.IntPairCallback
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

/**
 * Configured through the chainable setters; showRewardAd and openWallPaperThen do nothing while
 * activity is null, so the ad path of onTvSetClick silently stops without one.
 */
class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private fun onRootClick(v: View) {
        Tag.log(StringDecoder.decode(""))
    }

    /**
     * Hides the guide animation that showLottieGuide made visible.
     */
    private fun onLottieClick(v: View) {
        findViewById<LottieAnimationView>(R.id.lav).visibility = View.GONE
    }

    /**
     * When no bean was set, wallPaperBean?.id.toString() yields the string "null" rather than
     * throwing, so tracking still fires; the same holds for every contentId in this class.
     */
    private fun onTextLockGuideClick(v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString()
            )
        )
        WallpaperCourseLauncher.showTextLock(context)
    }

    /**
     * The tracking extra is derived from lockPassword through TextLockManager.getTrackType before
     * the parameter screen opens.
     */
    private fun onTextLockSetClick(v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                extra = TextLockManager.getTrackType(lockPassword)
            )
        )
        TextLockParameterActivity.startActivity(context)
    }

    /**
     * Main action button: validates locked apps, decides whether an ad is needed, then advances
     * the lock flow through refreshLockState.
     */
    private fun onTvSetClick(v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                extra = TextLockManager.getTrackType(lockPassword)
            )
        )
        // A null or empty locked-app list shows a toast and stops, so no mode change happens until
        // apps are chosen through onAddAppClick.
        if (TextLockManager.getLockedApps() == null || TextLockManager.getLockedApps()?.size == 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // True only when the host activity is a DetailActivity whose quantityValue() contains 1;
        // any other activity, a null activity or a null result gives false.
        val isUnlocked = (this.activity as? DetailActivity)?.quantityValue()?.contains(1) == true
        // The ad route is taken only if all three hold: no paid access, ads allowed, and not
        // unlocked; failing any one goes straight to refreshLockState.
        if (!AppManager.hasAnyPaidAccess() && AdManager.canShowAd() && !isUnlocked) {
            // firstLineDone is set by onAdRewarded, so after one rewarded view later taps skip the
            // payment check and ad until resetToInputMode clears it.
            if (firstLineDone == true) {
                refreshLockState()
            } else {
                // Order matters: the payment check must succeed, then the ad must grant a reward
                // and close; if either step fails, refreshLockState never runs and the view stays
                // as it was.
                openWallPaperThen {
                    showRewardAd {
                        refreshLockState()
                    }
                }
            }
        } else {
            refreshLockState()
        }
    }

    private fun onAddAppClick(v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                extra = TextLockManager.getTrackType(lockPassword)
            )
        )
        popSelectDialog()
    }

    /**
     * Persists the voice option as a service flag. Because restoreState sets isChecked, a later
     * resetToInputMode reaches this listener too whenever the stored flag differs from the box.
     */
    private fun onVoiceCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                extra = TextLockManager.getTrackType(lockPassword)
            )
        )
        if (isChecked) {
            TextLockManager.markServiceFlag()
        } else {
            TextLockManager.clearServiceFlag()
        }
    }

    private fun onHomeCheckChanged(button: CompoundButton, isChecked: Boolean) {
    }

    /**
     * Each setter returns this so the three can be chained right after construction.
     */
    fun setBean(v: WallPaperBean?): LockView { wallPaperBean = v
        return this}

    fun setLockPassword(v: String?): LockView { lockPassword = v
        return this}

    fun setActivity(v: Activity?): LockView { activity = v
        return this}

    /**
     * Set true only when a rewarded ad grants its reward; lets onTvSetClick skip the ad route.
     */
    private var firstLineDone = false

    /**
     * Set when the second drawn line matched the first; refreshLockState then goes to the
     * finishing step instead of back to draw-line mode.
     */
    private var secondLineDone = false

    /**
     * Becomes true once the PwdProtectDialog callback has run, so later finishing steps call
     * setTextLock without showing the dialog again.
     */
    private var pendingAfterDraw = false

    private var activity: Activity? = null

    private var lockPassword: String? = null

    private var wallPaperBean: WallPaperBean? = null

    init {
        // Keeping the root clickable makes it consume taps on its empty areas, which end in
        // onRootClick instead of reaching views behind it.
        setClickable(true)
        View.inflate(context, R.layout.layout_text_lock_view, this)
        // Child views exist after inflate, but postInit is deferred through the view's message
        // queue, so listeners are wired only after the constructor returns and the posted task
        // runs.
        post { postInit() }
    }

    /**
     * Created on first use, which is refreshAppIcons inside the first resetToInputMode, before
     * initAppIconList attaches it to the RecyclerView.
     */
    private val appIconAdapter: AppIconAdapter by lazy { AppIconAdapter() }

    // 布局完成后初始化
    private fun postInit(){
        // resetToInputMode runs before initEvent, so its programmatic isChecked change does not
        // trigger onVoiceCheckedChanged on startup.
        resetToInputMode()
        onPostInit()
        initAppIconList()
        initEvent()
    }

    private fun onPostInit() {
    }

    private fun initEvent(){
        setOnClickListener(this::onRootClick)
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener(this::onLottieClick)
        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener(this::onTextLockGuideClick)
        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener(this::onTextLockSetClick)
        findViewById<TextView>(R.id.tvSet).setOnClickListener(this::onTvSetClick)
        // The locker reports its drawing progress here; only the second successful pass changes
        // the flow, the other states update the hint text or tracking.
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { s ->

            when (s) {
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // 第一次画线完成
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    // After the first line the locker waits for a second, matching line; only the
                    // hint changes here.
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    // 第二次画线完成
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                    // The flag is set before the mode switch and execAfter4DrawLineFinish so
                    // refreshLockState, reached again from tvSet, resumes at the finishing step.
                    secondLineDone = true
                    // CLOSE mode stops further drawing while the finishing step runs, and
                    // dispatchTouchEvent still keeps the parent from intercepting touches in this
                    // mode.
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)
                    // Re-enables the button that setDrawLineMode greyed out, so the user can retry
                    // the finishing step if the dialog is dismissed.
                    enableTvSet()

                    execAfter4DrawLineFinish()
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    // 第二次画线时，和第一次不一致错误
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    // A mismatch leaves secondLineDone false and the mode unchanged, so the user
                    // can draw again.
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                LockViewState.CELL_TEXT_CHANGE -> {
                    // 输入框格子内容改变
                    EventBus.getDefault().post(RefreshEvent())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    // 点击输入框格子
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString(),
                            extra = TextLockManager.getTrackType(lockPassword)
                        )
                    )
                }
                else -> {
                }
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener(this::onAddAppClick)
        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener(this::onVoiceCheckedChanged)

        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener(this::onHomeCheckChanged)
    }

    /**
     * Shows the guide only while the option is disabled and then enables it, so the animation
     * appears at most once as long as that stored option stays set.
     */
    private fun showLottieGuide(){
        if (TextLockManager.isOptionEnabled()==false) {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
            TextLockManager.enableOption()
        }
    }

    /**
     * The completion callback calls resetToInputMode, which clears all progress flags and resets
     * the locker for a new setup.
     */
    private fun setTextLock(){
        TextLockManager.setTextLock(activity,wallPaperBean) {
            resetToInputMode()
        }
    }

    /**
     * The first time it shows PwdProtectDialog and applies the lock only from its callback; once
     * pendingAfterDraw is true it applies the lock directly.
     */
    private fun execAfter4DrawLineFinish(){
        if (pendingAfterDraw==false) {
            popSetPwdProtectDialog {
                pendingAfterDraw = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    /**
     * The chosen list replaces the stored locked apps and a RefreshEvent is posted; the icon row
     * itself is redrawn by refreshAppIcons when restoreState runs.
     */
    private fun popSelectDialog(){
        DialogBuilder(context)
            .setDialog(TextLockSelectAppDialog(context,PageTag.DYNAMIC_DETAIL){ list ->
                TextLockManager.setLockedApps(list)
                EventBus.getDefault().post(RefreshEvent())

            })
            .show()

    }

    /**
     * The dialog's position argument is ignored; callBack runs only when the dialog invokes its
     * lambda, so dismissing it leaves pendingAfterDraw false.
     */
    private fun popSetPwdProtectDialog(callBack: () -> Unit){
        DialogBuilder(context)
            .setDialog(PwdProtectDialog(context,{ position ->
                callBack()
            }))
            .show()

    }

    /**
     * Paired with setDrawLineMode, which applies the grey background and clears clickability.
     */
    private fun enableTvSet(){
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_common_button_c24)
        // 设置 可点击
        findViewById<TextView>(R.id.tvSet).setClickable(true)
    }

    /**
     * Picks the next step. Example: tip not shown, secondLineDone false, locker in INPUT_TEXT
     * gives the guide plus draw-line mode; secondLineDone true gives the finishing step; tip shown
     * skips straight to setTextLock.
     */
    private fun refreshLockState(){
        if (TextLockManager.isTipShown()==true) {
            setTextLock()
        } else {
            if (secondLineDone==false) {
                // In any mode other than INPUT_TEXT nothing changes apart from a console print, so
                // repeated taps during drawing have no effect.
                if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.INPUT_TEXT) {
                    showLottieGuide()
                    setDrawLineMode()
                } else {
                    System.out.println(StringDecoder.decode(""))
                }
            } else {
                execAfter4DrawLineFinish()
            }
        }
    }

    /**
     * Greys out and disables tvSet while drawing, so the flow cannot advance until
     * FINISH_DRAW_LINE_FOR_SECOND re-enables it.
     */
    fun setDrawLineMode(){
        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")

        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)

        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        findViewById<TextView>(R.id.tvSet).setClickable(false)
    }

    /**
     * Loads a rewarded ad that shows as soon as it loads; callBack runs only after the reward was
     * granted and the ad was closed.
     */
    private fun showRewardAd(callBack: () -> Unit){
        activity?.let {
            EventTracker3.trackEvent(StringDecoder.decode(""), 1)

            val runSdkNYDC = AdController.AdControllerBuilder(AdTag.AD_44024)
                .enableForceShow()
                .enableShowOnLoad()
                .setListener(object : AdControllerListener() {
                    // Kept per listener, so each ad load starts unverified and an earlier reward
                    // cannot carry over to a new ad.
                    private var isRewardVerify = false

                    override fun onAdShow(controller: AdController) {
                        AppLifecycleTracker.markAdReady()
                    }

                    override fun onAdRewarded(controller: AdController) {
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                        firstLineDone = true
                        isRewardVerify = true
                    }

                    // Closing before the reward leaves isRewardVerify false, so the lock flow does
                    // not advance.
                    override fun onAdClosed(controller: AdController) {
                        AppLifecycleTracker.markAdReady()
                        if (isRewardVerify) callBack()
                    }

                    // On failure only tracking runs; callBack is never invoked, so the user must
                    // tap tvSet again.
                    override fun onAdFailed(controller: AdController) {
                        super.onAdFailed(controller)
                        EventTracker3.track(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                source = StringDecoder.decode(""),
                                contentId = StringDecoder.decode("")
                            )
                        )
                    }
                })
                .build()
            runSdkNYDC.loadAd(it)
        }
    }

    // 先走壁纸模块的前置流程，完成后再执行回调
    private fun openWallPaperThen(callBack: () -> Unit){
        activity?.let {
            val helper = EventHelper().apply {
                bean = wallPaperBean
                actionType = 11
                fromPage = StringDecoder.decode("")
            }
            WallPaperModuleHelper.checkPaymentAccess(it, helper, object : IntPairCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    callBack()
                }

                // Failure is ignored, so the callback chain and the ad never start.
                override fun onFailure(result: Int) {}
            })
        }
    }

    /**
     * Lays the icons out in one horizontal row, all sharing the lazily created adapter.
     */
    private fun initAppIconList(){
        findViewById<RecyclerView>(R.id.rcvListApp).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvListApp).adapter = appIconAdapter
    }

    /**
     * Example: five locked apps give a slice of indices 0..2, three icons, and tv1 visible; three
     * apps show all three with tv1 invisible; a null list leaves the adapter and tv1 unchanged.
     */
    private fun refreshAppIcons(){
        val lockedApps = TextLockManager.getLockedApps()

        if(lockedApps != null){
            if( lockedApps.size > 3 ){
                // 只取 前3个
                var partList = lockedApps.slice(IntRange(0, 2))
                appIconAdapter.setList(ArrayList(partList))
                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(lockedApps)
                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE

            }
        }

    }

    /**
    画线或关闭模式下按下时，禁止父布局拦截触摸事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // ViewGroup resets the disallow flag at the start of each gesture, so it has to be
        // requested again on every ACTION_DOWN; in INPUT_TEXT mode the parent may still intercept.
        if (ev?.action == MotionEvent.ACTION_DOWN){
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE ||
                findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE){
                this.parent.requestDisallowInterceptTouchEvent(true)
            }

        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears all three progress flags, so the next tvSet tap may show the ad, draw twice and ask
     * for password protection again.
     */
    fun resetToInputMode(){
        firstLineDone = false
        secondLineDone = false
        pendingAfterDraw = false

        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")

        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)


        enableTvSet()
        restoreState()
    }

    /**
     * Also called by resetToInputMode; reloads the icons and the voice box from TextLockManager
     * and clears the locker through reset().
     */
    fun restoreState(){
        refreshAppIcons()
        // 是否启用语音
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked = TextLockManager.isServiceFlagSet()
        findViewById<TextLockerView>(R.id.textLockView).reset()
    }

}
