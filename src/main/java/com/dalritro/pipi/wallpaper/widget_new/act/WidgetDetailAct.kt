/*
 * Shows a horizontally paged gallery of widget previews, lets the user edit the selected one, and
 * either saves it to the user's collection or asks the launcher to pin it. readIntentExtras copies
 * the launch extras into fields, and handleIntentAction then asks the presenter for one widget by
 * id (play mode) or a list by code (preview mode). Results come back through the
 * WidgetListCallback overrides, which build widgetProviders and feed both the list adapter and the
 * index dots. When a scroll settles on a page, the code sets currentIndex, attaches that provider
 * to configContainer and publishes a WidgetDetailState in the companion object. Save and
 * add-to-desktop clicks go to presenter.onWidgetSelected, and a pin request is guarded by a
 * five-second timeout that PinSuccessEvent cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseWidgetView
import unnamed.Callback3
import unnamed.DesktopAudioWidget
import unnamed.DialogHelper
import unnamed.EffectEvent
import unnamed.EventTracker3
import unnamed.PinSuccessEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetConfig2
import unnamed.WidgetInfo
import unnamed.WidgetListCallback
import unnamed.WidgetPresenter2
import unnamed.WidgetRendererFactory
import unnamed.WidgetUpdateEvent

class WidgetDetailAct : BaseActivity(), WidgetListCallback {
    /**
     * One renderer per loaded widget, in page order. The same list is handed to
     * listAdapter.setList, so indices here, adapter positions and currentIndex all refer to the
     * same page.
     */
    var widgetProviders = ArrayList<BaseWidgetView>()

    /**
     * 列表适配器
     */
    private val listAdapter by lazy {
        WidgetDetailListAdapter()
    }
    /**
     * Recreated on each load with the provider count. It stays null until the first load, so the
     * scroll listener's selection update is skipped until then.
     */
    private var indexAdapter: IndexAdapter? = null

    /**
     * 查询中间层
     */
    private val presenter by lazy {
        // Lazy, so the callback is registered on first use. That first use is always a request
        // (load, select or update), so no result can arrive before registration.
        WidgetPresenter2().apply {
            registerWidgetListCallback(this@WidgetDetailAct)
        }
    }

    /**
     * Launch parameters copied from the intent by readIntentExtras. An empty string or -1 means
     * the extra was absent.
     */
    private var mode: String = ""
    private var targetCode = ""
    private var appWidgetId = -1
    private var groupId = -1
    private var defaultWidgetCode = ""
    private var defaultTitle = ""
    /**
     * Page the gallery last settled on, with -1 meaning none yet. Reset on every new intent, so
     * the first idle scroll after a load always counts as a change.
     */
    private var currentIndex = -1
    private var fromSaved = false

    /**
     * Snapshot of the selected page, held statically so other code can read the current widget
     * code and unlock path. The activity is held through a WeakReference so the static slot does
     * not keep a finished activity alive.
     */
    data class WidgetDetailState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * Used only to post and cancel the pin timeout.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 添加桌面控件Runnable
     */
    private val pinOverTimeRunnable by lazy {
        // Posted 5000 ms after a pin request in onWidgetChanged. If no PinSuccessEvent removes it
        // first, it stops the button spinner, posts the config event in one mode, and closes the
        // screen.
        Runnable {
            abAddToDesktop.hideLoading()
            if (mode == StringDecoder.decode("")) {
                notifyWidgetEvent()
            }
            finish()
        }
    }


    companion object {
        @JvmField
        val MODE_PREVIEW: String = StringDecoder.decode("")

        @JvmField
        val MODE_PLAY: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        //状态信息
        private var currentState: WidgetDetailState? = null

        fun getCurrentWidgetState(): WidgetDetailState? {
            return currentState
        }

        fun setCurrentState(state: WidgetDetailState?) {
            currentState = state
        }

        /**
         * The starters differ only in which extras they attach. readIntentExtras reads a missing
         * string extra as empty and a missing int as -1, so any field a starter omits keeps its
         * default.
         */
        fun startWithCode(context: Context, widgetCode: String, extraValue: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), extraValue)
            context.startActivity(intent)
        }

        fun startWithWidget(context: Context, info: WidgetInfo) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), info.id)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, appWidgetId: Int, info: WidgetInfo): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), info.id)
            intent.putExtra(StringDecoder.decode(""), appWidgetId)
            // FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-activity
            // context. The intent is returned rather than started, so the caller decides how to
            // launch it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        fun startWithBean(context: Context, extraValue: String, bean: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), bean.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), extraValue)
            context.startActivity(intent)
        }

        fun startFromSaved(context: Context, widgetCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), true)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId() = R.layout.activity_widget_detail_new

    override fun initData() {
        super.initData()
        // Registration is paired with the unregister in onDestroy. It happens before the extras
        // are read so that the pin and effect events are received for the whole life of the
        // screen.
        EventBus.getDefault().register(this)
        // Without an intent no extras are read and no event is tracked. The fields keep their
        // defaults, so handleIntentAction later loads nothing.
        val intent = intent ?: return
        // loadData calls handleIntentAction, which depends on the fields set here, so this must
        // run before loadData.
        readIntentExtras(intent)
        EventTracker3.onEvent(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (ShortcutWidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )
    }


    override fun initView() =
        super.initView().also {
            rcvList.apply {
                // The scroll listener casts this manager to LinearLayoutManager, so the gallery
                // manager has to be one. PagerSnapHelper makes each fling settle on a single page.
                layoutManager = GalleryLayoutManager(this@WidgetDetailAct, RecyclerView.HORIZONTAL, false)
                PagerSnapHelper().attachToRecyclerView(this)
                adapter = listAdapter
            }
        }

    override fun onBackPressed() {
        // With no unsaved edits the screen closes at once. Otherwise it asks for confirmation:
        // choice 0 only logs and keeps the screen open, while choice 1 logs and then finishes.
        if (!configContainer.isChange) {
            super.onBackPressed()
        } else {
            val widgetCode = resolveDisplayCode()
            val state = getCurrentWidgetState()
            val currentCode = state?.currentWidgetCode ?: ""
            EventTracker3.onEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetCode = widgetCode,
                    widgetNowCode = currentCode
                )
            )
            DialogHelper.DialogBuilder(this).setDialog(CustomDialog(this@WidgetDetailAct, StringDecoder.decode(""),
                "", StringDecoder.decode(""), StringDecoder.decode(""), object : Callback3<Int> {
                    override fun call(t: Int) {
                        when (t) {
                            0 -> {
                                val widgetCodeSave = resolveDisplayCode()
                                val stateSave = getCurrentWidgetState()
                                val currentCodeSave = stateSave?.currentWidgetCode ?: ""
                                EventTracker3.onEvent(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        widgetCode = widgetCodeSave,
                                        widgetNowCode = currentCodeSave
                                    )
                                )
                            }
                            1 -> {
                                val widgetCodeCancel = resolveDisplayCode()
                                val stateCancel = getCurrentWidgetState()
                                val currentCodeCancel = stateCancel?.currentWidgetCode ?: ""
                                EventTracker3.onEvent(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        widgetCode = widgetCodeCancel,
                                        widgetNowCode = currentCodeCancel
                                    )
                                )
                                this@WidgetDetailAct.finish()
                            }
                        }
                    }
                })).show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The timeout is cancelled so that a pending pin runnable cannot call hideLoading and
        // finish on a destroyed activity.
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    private fun clearCurrentState() {
        currentState = null
    }

    /**
     * Pinning was confirmed, so the pending timeout is dropped before it can close the screen.
     * Preview mode then finishes, while play mode stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: PinSuccessEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abAddToDesktop.hideLoading()
        val widgetCode = resolveDisplayCode()
        val state = getCurrentWidgetState()
        val currentCode = state?.currentWidgetCode ?: ""
        EventTracker3.onEvent(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetCode = widgetCode,
                widgetNowCode = currentCode
            )
        )
        if (mode == MODE_PREVIEW) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEffectPreview(event: EffectEvent) {
        // Plays the chosen effect over the effectsPreview view.
        DesktopAudioWidget.showEffectOnView(this, effectsPreview, event.effect)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // The old pages are cleared first so they do not stay visible while the new request runs.
        // readIntentExtras then resets currentIndex to -1.
        listAdapter.setList(ArrayList())
        readIntentExtras(intent)
        // Loading starts here directly because loadData is not called again for a reused activity.
        handleIntentAction(intent)
    }

    override fun loadData() {
        super.loadData()
        val intent = this.intent ?: return
        handleIntentAction(intent)
    }

    override fun initListener() {
        super.initListener()
        close.setOnClickListener(::onCloseClick)
        tvGuide.setOnClickListener(::onTipClick)
        abSaveToMyWidget.let {
            // The 800 ms single debounce stops a double tap from sending two save or pin requests.
            ClickUtils.applySingleDebouncing(it, 800, ::onSaveClick)
        }

        abAddToDesktop.let {
            ClickUtils.applySingleDebouncing(it, 800, ::onAddToDesktopClick)
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once the snap has finished. findFirstCompletelyVisibleItemPosition
                // returns -1 while no page is fully shown, and an unchanged index is ignored. For
                // example, swiping from page 0 to 1 gives first = 1, which differs from 0, so the
                // page is updated.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = rcvList.layoutManager
                    val first = (lm as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (first == -1) return
                    if (currentIndex == first) {
                        return
                    }
                    indexAdapter?.selectedIndex = first
                    val item = listAdapter.data[first]
                    showWidgetDetail(item)
                    tvTitle.text = item.dataHolder.name
                    item.getSubtitle().let {
                        if (it.isEmpty()) {
                            tvTips.setVisibility(View.GONE)
                        } else {
                            tvTips.setVisibility(View.VISIBLE)
                            tvTips.setText(it)
                        }
                    }
                    // currentIndex must be set before updateCurrentState and postNavigationEvents,
                    // because both read it. The state must be updated before the events are
                    // posted, because postNavigationEvents reads that state.
                    currentIndex = first
                    updateCurrentState()
                    postNavigationEvents()
                    refreshButtons(item.dataHolder)
                }
            }
        })
        // When payment is enabled the guide link is hidden.
        if (AppManager.isPaymentEnabled()) {
            tvGuide.visibility = View.GONE
        }
    }

    /**
     * Builds the unlock label from vipStatus. Paid access or status 2 wins first. Status 0 picks
     * between two labels depending on NewAppWidgetManager.isSupported(), status 1 has its own
     * label, and any other status gives an empty string. For example, status 1 with paid access
     * takes the first label, not the status-1 label.
     */
    private fun updateCurrentState() {
        val index = currentIndex
        if (index < 0 || index >= widgetProviders.size) return
        val provider = widgetProviders[currentIndex]
        val state = WidgetDetailState().apply {
            weakAct = WeakReference<WidgetDetailAct>(this@WidgetDetailAct)
            val timeWay = provider.dataHolder.vipStatus
            unlockWay = if (AppManager.hasAnyPaidAccess() || timeWay == 2) {
                StringDecoder.decode("")
            } else when (timeWay) {
                0 -> if (NewAppWidgetManager.isSupported()) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }

                1 -> StringDecoder.decode("")
                else -> ""
            }
            currentWidgetCode = provider.dataHolder.code
        }
        setCurrentState(state)
    }

    private fun applyWidget(id: Int) {
        // The progress bar is dismissed in onWidgetLoaded, onWidgetsLoaded or onError.
        AppManager.showProgressBar(activity = this)
        presenter.loadWidgetById(id)
    }

    private fun applyWidgetCode(code: String) {
        AppManager.showProgressBar(activity = this)
        presenter.requestWidgetDetail(code)
    }

    /**
     * Sends one event for the current page, then one for each neighbour that exists. With 3 pages,
     * index 0 logs the current page and page 1; index 2 logs the current page and page 1; index 1
     * logs all three. Nothing is sent if no state has been published.
     */
    private fun postNavigationEvents() {
        val state = getCurrentWidgetState() ?: return
        EventTracker3.onEvent(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                jumpSource = state.unlockWay,
                widgetCode = resolveDisplayCode(),
                widgetNowCode = state.currentWidgetCode
            )
        )
        if (currentIndex > 0) {
            val widgetItem = widgetProviders[currentIndex - 1]
            EventTracker3.onEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = state.unlockWay,
                    widgetCode = resolveDisplayCode(widgetItem.dataHolder.code),
                    widgetNowCode = widgetItem.dataHolder.code
                )
            )
        }
        if (currentIndex < widgetProviders.size - 1) {
            val widgetItem = widgetProviders[currentIndex + 1]
            EventTracker3.onEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = state.unlockWay,
                    widgetCode = resolveDisplayCode(widgetItem.dataHolder.code),
                    widgetNowCode = widgetItem.dataHolder.code
                )
            )
        }
    }

    private fun handleIntentAction(intent: Intent) {
        // Play mode needs a widget id and preview mode needs a target code. Without them, or in
        // any other mode, nothing is requested and the gallery stays empty.
        if (mode == MODE_PLAY) {
            if (appWidgetId != -1) {
                applyWidget(appWidgetId)
            }
        } else if (mode == MODE_PREVIEW) {
            if (targetCode.isNotEmpty()) {
                applyWidgetCode(targetCode)
            }
        }
    }

    private fun refreshButtons(item: WidgetInfo) {
        // Icon rule: status 0 on a supported device without paid access shows the play icon;
        // status 1 without paid access shows the VIP icon; otherwise both icons are hidden.
        if (NewAppWidgetManager.isSupported() && item.vipStatus == 0 && !AppManager.hasAnyPaidAccess()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (item.vipStatus == 1 && !AppManager.hasAnyPaidAccess()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            abAddToDesktop.setIconVisible(View.GONE)
            abSaveToMyWidget.setIconVisible(View.GONE)
        }

        // Labels are set only outside play mode, and isPaidEnabled additionally requires payment
        // to be enabled. For example, status 0 on a supported device without paid access but with
        // payment disabled shows the play icon yet uses the second labels.
        if (mode != MODE_PLAY) {
            val isPaidEnabled = NewAppWidgetManager.isSupported() && item.vipStatus == 0 && !AppManager.hasAnyPaidAccess() && AppManager.isPaymentEnabled()
            abSaveToMyWidget.setText(StringDecoder.decode(if (isPaidEnabled) {
                ""
            } else {
                ""
            }))
            abAddToDesktop.setText(
                StringDecoder.decode(if (isPaidEnabled) {
                    ""
                } else {
                    ""
                })
            )
        }
    }

    /**
     * Returns an empty string whenever no page is selected, even if a code is passed. An empty
     * argument means the current page's code. In preview mode the checks run in order: a code
     * other than targetCode first, then defaultTitle, then fromSaved. For example, with targetCode
     * "A", passing neighbour "B" takes the first branch and appends "A", not "B". Play mode
     * depends only on groupId, and any other mode returns an empty string.
     */
    fun resolveDisplayCode(code: String = ""): String {
        var displayCode = code
        if (currentIndex < 0 || currentIndex >= widgetProviders.size) return ""
        val widget = widgetProviders[currentIndex]
        if (displayCode.isEmpty()) {
            displayCode = widget.dataHolder.code
        }
        var result = ""
        when (mode) {
            MODE_PREVIEW -> {
                result = when {
                    displayCode != targetCode -> {
                        StringDecoder.decode("") + targetCode
                    }
                    defaultTitle.isNotEmpty() -> {
                        StringDecoder.decode("") + defaultTitle
                    }
                    fromSaved -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        StringDecoder.decode("") + defaultWidgetCode
                    }
                }
            }
            MODE_PLAY -> {
                result = if (groupId != -1) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            }
        }
        return result
    }

    private fun readIntentExtras(intent: Intent) {
        // Absent string extras become empty strings and absent int extras become -1. These
        // sentinels are what handleIntentAction, resolveDisplayCode and refreshPinnedWidget test
        // for.
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        targetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        groupId = intent.getIntExtra(StringDecoder.decode(""), -1)
        defaultWidgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        defaultTitle = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        fromSaved = intent.getBooleanExtra(StringDecoder.decode(""), false)
        currentIndex = -1
        // wPre is true in play mode or when pinning is unsupported. In that case the add button is
        // hidden and the save button takes the other background. A preview launch on a device that
        // supports pinning gives false, so both buttons are shown.
        val wPre = !(mode != MODE_PLAY && ShortcutWidgetHelper.isPinWidgetSupported())
        abAddToDesktop.setVisibility(if (wPre) View.GONE else View.VISIBLE)
        abSaveToMyWidget.setBackgroundResource(if (wPre) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)
        if (mode == MODE_PLAY) {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        } else {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        }
    }

    /**
     * Posts WidgetConfig2 with the display code and the current widget code. The current code is
     * empty when no state has been published.
     */
    private fun notifyWidgetEvent() {
        val bus = EventBus.getDefault()
        val code = resolveDisplayCode()
        val state = getCurrentWidgetState()
        val currentCode = state?.currentWidgetCode ?: ""

        bus.post(WidgetConfig2(code, currentCode))
    }

    fun onTipClick(view: View) {
        WallpaperCourseLauncher.showNewWidget(this)
    }

    fun onCloseClick(view: View) = onBackPressed()

    protected fun onSaveClick(view: View) {
        if (currentIndex < 0 || currentIndex >= widgetProviders.size) return
        val widget = widgetProviders[currentIndex]
        val state = getCurrentWidgetState()
        val unlockWay = state?.unlockWay ?: ""
        EventTracker3.onEvent(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                jumpSource = unlockWay,
                widgetCode = resolveDisplayCode(),
                widgetNowCode = widget.dataHolder.code
            )
        )
        // Type 0 is used by the save button and type 1 by the add-to-desktop button.
        presenter.onWidgetSelected(this@WidgetDetailAct, widget.dataHolder, targetType = 0)
    }

    fun onAddToDesktopClick(view: View) {
        if (currentIndex < 0 || currentIndex >= widgetProviders.size) return
        val widget = widgetProviders[currentIndex]
        val state = getCurrentWidgetState()
        val unlockWay = state?.unlockWay ?: ""
        EventTracker3.onEvent(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                jumpSource = unlockWay,
                widgetCode = resolveDisplayCode(),
                widgetNowCode = widget.dataHolder.code
            )
        )
        presenter.onWidgetSelected(this@WidgetDetailAct, widget.dataHolder, targetType = 1)
    }

    override fun onWidgetChanged(info: WidgetInfo, type: Int) {
        // Type 0 logs, shows a toast, posts events that depend on the mode and launch title, and
        // then finishes.
        if (type == 0) {
            val unlockWay = getCurrentWidgetState()?.unlockWay ?: ""
            EventTracker3.onEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    widgetCode = resolveDisplayCode(),
                    widgetNowCode = info.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // In preview mode without pin support, the config event is posted here because no pin
            // flow will post it later.
            if (!ShortcutWidgetHelper.isPinWidgetSupported() && mode == MODE_PREVIEW) {
                notifyWidgetEvent()
            }
            if (mode == MODE_PLAY) {
                EventBus.getDefault().post(WidgetUpdateEvent(info.id))
            } else if (mode == MODE_PREVIEW && defaultTitle.isNotEmpty()) {
                EventBus.getDefault().post(WidgetUpdateEvent(info.id))
            }
            finish()
        } else {
            val unlockWay = getCurrentWidgetState()?.unlockWay ?: ""
            EventTracker3.onEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    widgetCode = resolveDisplayCode(),
                    widgetNowCode = info.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            configContainer.isChange = false
            NewAppWidgetManager.requestPinWidget(this, info)
            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            if (mode == MODE_PREVIEW && defaultTitle.isNotEmpty()) {
                EventBus.getDefault().post(WidgetUpdateEvent(info.id))
            }
        }
    }

    override fun onWidgetLoaded(data: WidgetInfo) {
        AppManager.dismissProgressBar(this)
        // Only play mode uses this single-widget path. If the factory returns null the gallery is
        // left empty.
        if (mode == MODE_PLAY) {
            widgetProviders.clear()
            WidgetRendererFactory.create(data)?.also {
                it.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetProviders.add(it)
            }
            listAdapter.setList(widgetProviders)
            indexAdapter = IndexAdapter.create(this, rcvIndexList, widgetProviders.size)
            // The scroll is posted so it runs after the new list has been laid out.
            rcvList?.post {
                scrollListToStart()
            }
            // Pushes the loaded data to the pinned home-screen instance when both ids are known.
            refreshPinnedWidget(data.code)
        }
    }

    override fun onWidgetsLoaded(list: List<WidgetInfoBean>) {
        AppManager.dismissProgressBar(this)
        widgetProviders.clear()
        for (bean in list) {
            val info = bean.toMyAppWidgetPo()
            // Widgets the factory cannot render are skipped, so provider positions may not match
            // positions in the incoming list.
            val provider = WidgetRendererFactory.create(info) ?: continue
            provider.scene = WidgetProviderScene.WIDGET_DETAIL
            widgetProviders.add(provider)
        }
        listAdapter.setList(widgetProviders)
        indexAdapter = IndexAdapter.create(this, rcvIndexList, widgetProviders.size)
        // scrollToSelected is posted so the target position exists in the layout before scrolling.
        rcvList.post {
            scrollToSelected()
        }
    }

    private fun refreshPinnedWidget(widgetCode: String) {
        if (mode == MODE_PLAY) {
            // Both the group and the widget id are needed to find the pinned instance.
            if (groupId != -1 && appWidgetId != -1) {
                NewAppWidgetManager.refreshSupportedWidget(this, widgetCode, appWidgetId, groupId)
            }
        }
    }

    /**
     * Flags outside 0 and 1, an invalid index, or a mode other than play or preview are ignored.
     */
    override fun onNotify(flag: Int) {
        if (currentIndex < 0 || currentIndex >= widgetProviders.size) return
        val provider = widgetProviders[currentIndex]
        when (flag) {
            0 -> {//更新
                // Quick-start providers save their icons first. Play mode then updates the
                // existing record, while preview mode inserts a new one with type 0. submit is
                // called after the write is started.
                if (mode == MODE_PLAY) {
                    if (provider is QuickStartBarEditProvider) {
                        provider.saveWidgetIcons()
                    }
                    if (provider is QuickStartGridProvider) {
                        provider.saveIconOnSaveMyWidget()
                    }
                    val data = provider.getData()
                    presenter.updateWidget(data)
                    configContainer.submit()
                } else if (mode == MODE_PREVIEW) {
                    if (provider is QuickStartBarEditProvider) {
                        provider.saveWidgetIcons()
                    }
                    if (provider is QuickStartGridProvider) {
                        provider.saveIconOnSaveMyWidget()
                    }
                    val data = provider.getData()
                    presenter.insertWidgetAsync(data, 0)
                    configContainer.submit()
                }
            }
            1 -> {//添加桌面控件
                // Only preview mode inserts with type 1 for pinning. The spinner on the add button
                // stays until PinSuccessEvent arrives or the timeout fires.
                if (mode == MODE_PREVIEW) {
                    val data = provider.getData()
                    if (provider is QuickStartBarEditProvider) {
                        provider.saveWidgetIcons()
                    }
                    if (provider is QuickStartGridProvider) {
                        provider.saveIconOnSaveMyWidget()
                    }
                    presenter.insertWidgetAsync(data, 1)
                    abAddToDesktop.showLoading()
                    configContainer.submit()
                }
            }
        }
    }

    override fun onError(httpCode: Int) {
        // Only the progress bar is dismissed. The current list and selection are left as they
        // were.
        AppManager.dismissProgressBar(this)
    }

    private fun showWidgetDetail(item: BaseWidgetView) {
        // The config panel edits whichever provider is attached here, so its saved data follows
        // the page that is shown.
        configContainer.attachProvider(item)
    }


    private fun scrollListToStart() {
        rcvList.smoothScrollToPosition(0)
    }

    /**
     * Scrolls to the first provider whose code matches targetCode, or to page 0 if none matches.
     * With codes [A, B, C], target C scrolls to 2 and target Z scrolls to 0.
     */
    private fun scrollToSelected() {
        val realIndex = widgetProviders.indexOfFirst { it.dataHolder.code == targetCode }
        var inx = 0
        if (realIndex >= 0) inx = realIndex
        rcvList.smoothScrollToPosition(inx)
    }
}
