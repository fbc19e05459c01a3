/*
 * Hosts the AirPods widget setup screen, which has a horizontal list of styles, a live preview, a
 * name field, and buttons to preview, clear or add the widget. The style list comes from the
 * presenter's fetchAirpodsList and arrives through onLoaded, which selects the item whose widget
 * code equals kind. onLoaded then calls updatePreviewForPosition, the one place that syncs both
 * preview views, the VIP icon and the cached status and tip texts. Saved state lives in
 * AirpodsManager, and loadConfig reads it back into the name field, the adapter's widgetCode and
 * the close button on start, on new intents and after each save or removal. The cached statusText,
 * tipText and widgetCode go into every tracked event and into the permission dialog, so they must
 * be refreshed before either uses them.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.expand.dimenToPx
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsCallback
import unnamed.AirpodsItem
import unnamed.Callback3
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetPresenter2

/**
 * AirPods 主页面
 */
class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {

    /**
     * Created on first use, either by fetchAirpodsList in initData or by the add button. At
     * creation it registers this activity as its AirpodsCallback, so the callback methods below
     * can be delivered here.
     */
    private val presenter by lazy { WidgetPresenter2().apply { registerAirpodsCallback(this@AirpodsMainAct) } }
    private val styleAdapter = AirpodsStyleAdapter()
    /**
     * This field and the two below cache the results of updateStatusTexts. Events or dialogs
     * raised before the first selection see their initial values.
     */
    private var statusText: String = ""
    private var widgetCode: String = ""
    private var tipText: String = ""

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so this launcher can start from a non-Activity context. The
         * other two launchers omit the flag, so they expect an Activity context.
         */
        fun launch(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Same as launch, but it also stores routeFrom as an extra.
         */
        fun launchWithExtras(context: Context, widgetCode: String, routeFrom: String) {
            val intent = Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), routeFrom)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            context.startActivity(intent)
        }

        fun launchForCode(context: Context, code: String) {
            val intent = Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 被系统回收后重建时，关闭全部页面并回到启动页
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only re-reads the saved config into the name field, the close button and the adapter.
        // The style list is not fetched again.
        loadConfig()
    }

    override fun initView() {
        super.initView()
        // Both entries of the forced size get this same px value, so the preview container is
        // square.
        val size = dimenToPx(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).apply {
            setForceWidgetSize(IntArray(2) { size })
        }
        // Runs before the adapter is attached, so the adapter's widgetCode already holds the saved
        // code when a list arrives.
        loadConfig()
        findViewById<RecyclerView>(R.id.rvStyle).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvStyle).adapter = styleAdapter
        SpanUtils.with(findViewById(R.id.tvPreview)).append(StringDecoder.decode("")).setUnderline().create()
        // Below API 31 both problem texts are hidden. From 31 up, the detail text gets colored
        // segments and one clickable segment that opens WallpaperCourseLauncher.showAccessible.
        if (Build.VERSION.SDK_INT < 31) {
            findViewById<TextView>(R.id.tvProblem).visibility = android.view.View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = android.view.View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) {
                    WallpaperCourseLauncher.showAccessible(this)
                }
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            // 仅展示预览，不写入配置
            reportEvent(StringDecoder.decode(""))
            findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = android.view.View.VISIBLE
            findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // 清理 Airpods 配置，并恢复为无配置状态
            AirpodsManager.INSTANCE.removeConfig()
            loadConfig()
        }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // With nothing selected, for example before the list loads, the tap is tracked but
            // does nothing else. Otherwise the selected item's widget info goes to the presenter
            // with targetType 4.
            val item = styleAdapter.getSelectedItem() ?: return@setOnClickListener
            presenter.onWidgetSelected(this, widgetInfoBean = item.widgetInfo, targetType = 4)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setOnDismissListener(object : AirpodsPopView.DismissListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = android.view.View.GONE
            }
        })
        styleAdapter.setOnItemClickListener { _, _, position ->
            val clickItem = styleAdapter.data[position] as AirpodsItem
            val pre = styleAdapter.getSelectedItem()
            // A tap on the style that is already selected is ignored. The check compares widget
            // codes, so two items with equal codes count as the same.
            if (clickItem.widgetInfo.widgetCode == pre?.widgetInfo?.widgetCode) return@setOnItemClickListener
            val clickStyle = (styleAdapter.data[position] as AirpodsItem).styleEnum
            findViewById<AirpodsView>(R.id.airpodsPreview).setPreview(clickStyle.resName)
            updatePreviewForPosition(position)
            // Reported after updatePreviewForPosition, so the event carries the new item's
            // widgetCode, statusText and tipText.
            reportEvent(StringDecoder.decode(""), popSwitch = clickStyle.recordName)
        }
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged(str: String) {
                // 实时更新预览的名称
                updateCustomName(str)
            }
        })
    }

    override fun onLoaded(widgets: List<AirpodsItem>) {
        AppManager.dismissProgressBar(this)
        // An empty list leaves the adapter and the preview untouched; only the progress bar is
        // hidden.
        if (widgets.isEmpty()) return
        var selectIndex = 0
        styleAdapter.setList(widgets)
        // indexOfFirst returns -1 when no code equals kind. For example, three items with no match
        // fall back to position 0.
        selectIndex = widgets.indexOfFirst { it.widgetInfo.widgetCode == kind }
        updatePreviewForPosition(if (selectIndex >= 0) selectIndex else 0)
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onPermissionResult(errorType: Int) {
        AppManager.dismissProgressBar(this)
    }

    override fun onNotify(errorType: Int) {
        // The dialog shows the status, code and tip cached by the last updateStatusTexts. Only
        // result 0 saves the config; any other value does nothing.
        val dlg = AirpodsPermissionDialog(this
            , statusText
            , widgetCode
            , tipText
            , object : Callback3<Int> {
                override fun call(t: Int) {
                    when (t) {
                        0 -> saveConfig()
                    }
                }
            })
        DialogBuilder(this).setDialog(dlg).show()
    }

    override fun initData() {
        super.initData()
        AppManager.checkAirpodsPermissionStatus(activity = this)
        presenter.fetchAirpodsList()
    }

    private fun loadConfig() {
        // 根据是否存在配置控制“关闭”按钮显隐
        refreshCloseVisibility()
        val cfg = AirpodsManager.INSTANCE.getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(cfg.customName)
        styleAdapter.widgetCode = cfg.widgetCode
    }

    private fun refreshCloseVisibility() {
        val hasConfig = AirpodsManager.INSTANCE.hasConfig()
        findViewById<TextView>(R.id.tvClose).visibility = if (hasConfig) android.view.View.VISIBLE else android.view.View.GONE
    }

    private fun saveConfig() {
        // Nothing is saved without a selected style. A null widget code is stored as an empty
        // string, and the name is taken from the edit text, empty if its text is null.
        val item = styleAdapter.getSelectedItem() ?: return
        val cfg = AirpodsConfig(
            widgetCode = item.widgetInfo.widgetCode ?: "",
            customName = findViewById<CustomEditText>(R.id.etName).text?.toString().orEmpty()
        )
        AirpodsManager.INSTANCE.saveConfig(cfg)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Re-reads the stored config so the close button and the adapter's widgetCode reflect the
        // save.
        loadConfig()

        // The last argument is chosen by whether a custom name was entered.
        reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(if (cfg.customName.isNotEmpty()) "" else ""))
    }

    private fun updateStatusTexts() {
        val item = styleAdapter.getSelectedItem() ?: return
        widgetCode = item.widgetInfo.widgetCode ?: ""
        // A missing vipStatus counts as 2, which takes the same tip branch as paid access.
        val vip = item.widgetInfo.vipStatus ?: 2
        // Reset first because the branches below append to it. If launchSource matches none of
        // them, the text stays empty.
        statusText = ""
        if (launchSource == StringDecoder.decode("")) {
            // In the first source case the text depends on whether the selected code equals kind:
            // subtitle is appended on a match, and kind otherwise.
            statusText += if (widgetCode == kind) {
                StringDecoder.decode("") + subtitle
            } else {
                StringDecoder.decode("") + kind
            }
        } else if (launchSource == StringDecoder.decode("")) {
            statusText += StringDecoder.decode("")
        } else if (launchSource == StringDecoder.decode("")) {
            statusText += StringDecoder.decode("")
        }
        tipText = if (AppManager.hasAnyPaidAccess()
            || vip == 2) {
            StringDecoder.decode("")
        } else {
            // For vip 0 the tip depends on NewAppWidgetManager.isSupported, vip 1 has its own tip,
            // and any other value, such as 3, gives an empty tip.
            when (vip) {
                0 -> {
                    if (!NewAppWidgetManager.isSupported()) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("")
                    }
                }
                1 -> StringDecoder.decode("")
                else -> ""
            }
        }
    }

    private fun updateCustomName(name: String) {
        // An empty name is replaced by a decoded fallback before it reaches both preview views.
        val safeName = if (name.isEmpty()) StringDecoder.decode("") else name
        // 预览展示名称
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(safeName)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(safeName)
    }

    private fun updatePreviewForPosition(position: Int) {
        // Set first because getSelectedItem, here and again in updateStatusTexts, reads this
        // selection. If it yields null, nothing else is refreshed.
        styleAdapter.selectedPosition = position
        val item = styleAdapter.getSelectedItem() ?: return

        super.updateVipIcon(item.widgetInfo, findViewById<AddWidgetButton>(R.id.abSetting))

        // Both preview views animate to this same value.
        val p = 100
        findViewById<AirpodsView>(R.id.airpodsPreview).apply {
            setPreview(item.widgetInfo.widgetCode ?: "")
            animateTo(p, true)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).apply {
            setWidgetCode(item.widgetInfo.widgetCode ?: "")
            animateTo(p, true)
        }

        // Re-applies the current name from the edit text so the newly chosen style shows it.
        updateCustomName(findViewById<CustomEditText>(R.id.etName).text.toString())
        // Runs last, once the selection is set, so the cached texts match the new item before any
        // event or dialog reads them.
        updateStatusTexts()
    }

    /**
     * Every event carries the current tipText, statusText and widgetCode fields, so callers
     * refresh them first through updatePreviewForPosition.
     */
    private fun reportEvent(pageType: String, mode: String = StringDecoder.decode(""), popSwitch: String = "", resubmitMode: String = "",
                            reason: String = StringDecoder.decode("")) {
        EventTracker3.trackEvent(StringDecoder.decode("")
            , EventTracker3.buildEvent(StringDecoder.decode(""), reason, pageType, mode, popSwitch, tipText, statusText = statusText, resubmitMode = resubmitMode, widgetCode = widgetCode))
    }
}
