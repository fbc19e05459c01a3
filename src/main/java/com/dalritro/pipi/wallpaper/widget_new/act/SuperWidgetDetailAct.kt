/*
 * Shows one super widget in detail, previews it, and lets the user add it to the home screen and
 * optionally set its background as wallpaper. loadData shows the loading view and asks
 * widgetPresenter for the widgets of `kind`, and onWidgetInfoLoaded stores widgetInfo, renders the
 * preview and adjusts the apply button. A tap on the apply button hands widgetInfo to
 * myWidgetPresenter, which reports back through the WidgetCallback methods onNotify and
 * onWidgetFound; onWidgetFound either binds the widget to an id taken from the intent or requests
 * a pin and starts a 5000 ms timeout. A PinSuccessEvent from EventBus cancels that timeout and
 * closes the screen, while the timeout path resets the button and shows the manual guide. initData
 * registers with EventBus and onDestroy unregisters.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEnvironment
import unnamed.DialogHelper.DialogBuilder
import unnamed.ElementBuilder
import unnamed.EventTracker3
import unnamed.ExternalPaths
import unnamed.ImageLoader2
import unnamed.PinSuccessEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetAddedEvent
import unnamed.WidgetCallback
import unnamed.WidgetInfo
import unnamed.WidgetPresenter
import unnamed.WidgetPresenter2
import unnamed.WidgetRendererFactory

class SuperWidgetDetailAct : BaseWidgetActivity(), WidgetCallback {

    /**
     * Created on first access, which happens in loadData, with this activity attached as its view.
     */
    private val widgetPresenter by lazy {
        WidgetPresenter().attachView(this)
    }
    /**
     * apply returns the presenter itself after this activity is registered as its WidgetCallback,
     * so onNotify and onWidgetFound are delivered here.
     */
    private val myWidgetPresenter by lazy {
        WidgetPresenter2().apply { registerWidgetCallback(this@SuperWidgetDetailAct) }
    }

    /**
     * The single Handler that both posts and removes pinOverTimeRunnable; removeCallbacks only
     * matches a runnable posted to this same handler.
     */
    private val mainHandler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    // Runs when pinning got no confirmation in time: resets the button and shows the manual guide
    private val pinOverTimeRunnable by lazy {
        // Posted 5000 ms after a pin request in onWidgetFound and removed in onMessageEvent and
        // onDestroy, so it runs only if neither of those comes first.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).setAdded()
            showGuideDialog()
        }
    }

    /**
     * Null until onWidgetInfoLoaded; every reader either returns early or falls back to an empty
     * string while it is null.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Stays null if the factory returns no view, in which case nothing is added to the container
     * and no location is requested.
     */
    private var widgetView: SuperWidgetDetailView? = null
    /**
     * Built lazily, so it is only constructed when requestLocation reaches one of the weather
     * widget types.
     */
    private val locationHelper by lazy { WidgetDetailLocationHelper(this) }

    /**
     * Picks a label from vipStatus and the user's paid access, for use as tracking state. With no
     * paid access, vipStatus 0 takes the first inner branch and 1 the second, while null or any
     * other value except 2 gives "". vipStatus 2, or any paid access, takes the outer else.
     */
    private fun getVipTipText(): String {
        // Returns an empty string while widgetInfo is not yet loaded.
        val info = widgetInfo ?: return ""
        val isVipCode = info.vipStatus

        val vipText = when {
            !AppManager.hasAnyPaidAccess() && (isVipCode == null || isVipCode != 2) -> when {
                isVipCode == 0 -> {
                    if (!NewAppWidgetManager.isSupported()) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("")
                    }
                }
                isVipCode == 1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            else -> {
                StringDecoder.decode("")
            }
        }
        return vipText
    }

    companion object {
        /**
         * Each launcher puts the caller's values plus one fixed extra into the intent and starts
         * this activity from the given context without adding flags. This is the only launcher
         * that passes an int id, which onWidgetFound reads back with getIntExtra.
         */
        fun startWithId(context: Context, id: Int, widgetKind: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetKind)
            intent.putExtra(StringDecoder.decode(""), id)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startActivity(intent)
        }

        /**
         * Passes both a code and a kind but no int id.
         */
        fun startWithCodes(
            context: Context,
            widgetKind: String,
            widgetCode: String
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), widgetKind)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startActivity(intent)
        }

        /**
         * Passes only the widget code, with no kind or id.
         */
        fun startWithCode(context: Context, widgetCode: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startActivity(intent)
        }

        /**
         * Passes only the widget type string.
         */
        fun startWithType(context: Context, widgetType: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetType)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startActivity(intent)
        }
    }


    override fun initData() {
        super.initData()
        // Registered after the base initData; it must be balanced by the unregister in onDestroy,
        // or EventBus keeps a reference to the finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending pin timeout so it cannot touch the views or open a dialog after
        // destruction.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reached from the pin timeout and from onWidgetFound when pinning is not supported. It
     * records the guide display, then shows the dialog with the same size tag and widget code.
     */
    private fun showGuideDialog() {
        val currentWidgetCode = widgetInfo?.widgetCode ?: ""

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                abName = StringDecoder.decode(""),
                abList = StringDecoder.decode(""),
                widgetApply = StringDecoder.decode(""),
                widgetGuide = StringDecoder.decode(""),
                size = getWidgetSizeTag(),
                widgetType = currentWidgetCode
            )
        )

        val dialog = SuperWidgetGuideDialog(this, getWidgetSizeTag(), currentWidgetCode)
        DialogBuilder(this).setDialog(dialog).show()
    }

    private fun requestLocation() {
        val widgetCode = widgetInfo?.widgetCode
        // Only these two widget types request location. They stop early when the environment
        // restricts location, and a location error is ignored, so the preview simply has no
        // weather.
        if (widgetCode == WidgetType.Super_Smart_Purple_46.code || widgetCode == WidgetType.Super_Simple_MoonNight_46.code) {
            if (AppEnvironment.isLocationRestricted()) {
                return
            }
            // widgetView is read when the result arrives, so the weather goes to the preview that
            // exists at that moment.
            locationHelper.requestLocation(
                onSuccess = { info ->
                    widgetView?.loadWeather(info)
                },
                onError = {
                }
            )
        }
    }

    /**
     * Downloads the widget background into a directory built from its code. append receives the
     * saved file path and tries to set it as wallpaper, build dismisses the progress bar with a
     * toast, and progress updates are ignored.
     */
    private fun downloadBackground() {
        val bean = widgetInfo ?: return
        // A null widget code becomes an empty string before the directory path is built.
        val widgetCode = bean.widgetCode ?: ""
        val widgetDir = ExternalPaths.buildDirPath(this, widgetCode)

        DownloadHelper.download(
            fileUrl = bean.widgetBackgroundUrl,
            savePath = widgetDir,
            progressListener = object : ElementBuilder<String> {
                override fun append(filePath: String) {
                    AppManager.dismissProgressBar(this@SuperWidgetDetailAct)

                    // The file is checked before the wallpaper call, which gives three outcomes,
                    // each with its own toast: set, not set, and missing file.
                    if (File(filePath).exists()) {
                        // The path wrapped in the bean is the same filePath; it is read back from
                        // localPathBean for the wallpaper call.
                        val wallPaper = WallPaperBean().apply {
                            localPathBean = LocalPathBean(filePath)
                        }
                        val success = WallPaperModuleHelper.setWallpaperFromFile(
                            this@SuperWidgetDetailAct,
                            wallPaper.localPathBean?.path ?: ""
                        )
                        if (success) {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }

                override fun build() {
                    AppManager.dismissProgressBar(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun setRange(progress: Int, total: Int) {
                }
            }
        )
    }

    /**
     * Delivered on the main thread. It records the success, then cancels the timeout before
     * finishing, so the guide dialog cannot appear after a confirmed pin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PinSuccessEvent) {
        EventTracker3.track(
            (StringDecoder.decode("")),
            EventTracker3.copy(
                abName = StringDecoder.decode(""),
                abList = StringDecoder.decode(""),
                widgetApply = StringDecoder.decode(""),
                widgetGuide = StringDecoder.decode(""),
                size = getWidgetSizeTag(),
                widgetType = widgetInfo?.widgetCode ?: ""
            )
        )

        mainHandler.removeCallbacks(pinOverTimeRunnable)

        findViewById<AddWidgetButton>(R.id.abApply).setAdded()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    /**
     * The id argument is not used. The current widgetInfo is converted and passed to
     * resolveWidget, and nothing happens before data is loaded.
     */
    override fun onNotify(id: Int) {
        val currentInfo = widgetInfo ?: return
        val myWidget = currentInfo.toMyAppWidgetPo()
        myWidgetPresenter.resolveWidget(myWidget)
    }

    /**
     * Hides the loading view and stores the info first, so later clicks and callbacks can read
     * widgetInfo.
     */
    override fun onWidgetInfoLoaded(info: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE

        this.widgetInfo = info
        // A null background URL is passed to the image loader as an empty string.
        ImageLoader2.with(this).load(info.widgetBackgroundUrl ?: "").into(findViewById<ImageView>(R.id.bg))

        widgetView =
            WidgetRendererFactory.createSuperWidget(this, info)
        // The preview is added only when the factory produced a view, and location is requested
        // after it is attached so loadWeather has a target.
        widgetView?.let {
            findViewById<FrameLayout>(R.id.widgetContainer).addView(
                it
            )
            requestLocation()
        }

        val button = findViewById<AddWidgetButton>(R.id.abApply)
        updateVipIcon(info, button)

        // Example: pinning supported, vipStatus 0, no paid access and payments enabled means the
        // button text is replaced. If any of these fails, the text set so far is kept.
        if (NewAppWidgetManager.isSupported()) {
            if (info.vipStatus == 0 && !AppManager.hasAnyPaidAccess() && AppManager.isPaymentEnabled()) {
                findViewById<AddWidgetButton>(R.id.abApply).setText(StringDecoder.decode(""))
            }
        }
    }

    /**
     * Any load failure, whatever its code, hides the loading view and shows the same toast.
     */
    override fun onLoadError(code: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    /**
     * Records the page view and the pin-support state, then wires the close button and the
     * debounced apply button.
     */
    override fun initView() {
        super.initView()

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                abName = StringDecoder.decode(""),
                abList = StringDecoder.decode(""),
                widgetApply = StringDecoder.decode(""),
                widgetGuide = StringDecoder.decode(""),
                state = getVipTipText(),
                size = getWidgetSizeTag(),
                widgetType = kind
            )
        )

        val addTip = if (ShortcutWidgetHelper.isPinWidgetSupported()) {
            ""
        } else {
            ""
        }
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                abName = StringDecoder.decode(""),
                abList = StringDecoder.decode(""),
                widgetApply = "",
                widgetGuide = StringDecoder.decode(""),
                state = StringDecoder.decode(addTip)
            )
        )

        // Records the close, including the widget code when it is known, before finishing.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.copy(
                    abName = StringDecoder.decode(""),
                    abList = StringDecoder.decode(""),
                    widgetApply = StringDecoder.decode(""),
                    widgetGuide = StringDecoder.decode(""),
                    extra = widgetInfo?.widgetCode ?: "",
                    action = StringDecoder.decode("")
                )
            )
            finish()
        }

        // Taps within 800 ms of the last accepted tap are dropped, and taps before widgetInfo
        // loads do nothing. An accepted tap records the apply and passes the info to
        // myWidgetPresenter.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800) {
            val currentInfo = widgetInfo ?: return@applySingleDebouncing

            EventTracker3.track(
                (StringDecoder.decode("")),
                EventTracker3.copy(
                    abName = StringDecoder.decode(""),
                    abList = StringDecoder.decode(""),
                    widgetApply = StringDecoder.decode(""),
                    widgetGuide = StringDecoder.decode(""),
                    state = getVipTipText(),
                    size = getWidgetSizeTag(),
                    action = StringDecoder.decode(""),
                    widgetType = currentInfo.widgetCode ?: ""
                )
            )

            myWidgetPresenter.onWidgetSelected(this, widgetInfoBean = currentInfo, targetType = 2)
        }
    }

    /**
     * Maps getSizeType to a size label for tracking. Only the fourth case appends subtitle, and an
     * unmatched size gives "".
     */
    fun getWidgetSizeTag():String{
        return when (getSizeType()) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("") + subtitle
            else -> ""
        }
    }

    /**
     * Two paths depend on the size type. One reads the int id extra, defaulting to 0, and binds
     * the widget only when it is non-zero, then posts WidgetAddedEvent and finishes. The other
     * requests a pin, or shows the guide if pinning is unsupported. In both paths the wallpaper
     * step below still runs afterwards.
     */
    override fun onWidgetFound(widget: WidgetInfo) {
        if (getSizeType() == StringDecoder.decode("")){
            val rawId = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (rawId != 0) {
                NewAppWidgetManager.onWidgetAdded(this, widget, rawId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetAddedEvent(rawId))
                finish()
            }
        } else{
            val applyTip = getVipTipText()
            EventTracker3.track(
                (StringDecoder.decode("")),
                EventTracker3.copy(
                    abName = StringDecoder.decode(""),
                    abList = StringDecoder.decode(""),
                    widgetGuide = StringDecoder.decode(""),
                    state = StringDecoder.decode(""),
                    extra = applyTip,
                    size = getWidgetSizeTag(),
                    widgetType = widgetInfo?.widgetCode ?: ""
                )
            )

            if (ShortcutWidgetHelper.isPinWidgetSupported()) {
                // The button shows pending until onMessageEvent marks it added or, after 5000 ms,
                // pinOverTimeRunnable resets it and shows the guide.
                findViewById<AddWidgetButton>(R.id.abApply).setPending()
                NewAppWidgetManager.requestPinWidget(this, widget)
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }

        }



        // The checkbox state is read here for tracking and again below to decide on the download;
        // both reads happen in the same call.
        val wallpaperTip = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            StringDecoder.decode("")
        } else { "" }
        EventTracker3.track(
            (StringDecoder.decode("")),
            EventTracker3.copy(
                abName = StringDecoder.decode(""),
                abList = StringDecoder.decode(""),
                widgetApply = StringDecoder.decode(""),
                widgetGuide = StringDecoder.decode(""),
                state = wallpaperTip,
                size = getWidgetSizeTag(),
                widgetType = widgetInfo?.widgetCode ?: ""
            )
        )

        // This runs even after finish was called in the first branch, because finish only
        // schedules the close and does not stop this method.
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    /**
     * The loading view stays visible until onWidgetInfoLoaded or onLoadError hides it.
     */
    override fun loadData() {
        super.loadData()
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.loadWidgets(kind)
    }

    /**
     * The layout must provide every id looked up here: loadingView, bg, widgetContainer, abApply,
     * ivClose and cbWallpaper.
     */
    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail
}
