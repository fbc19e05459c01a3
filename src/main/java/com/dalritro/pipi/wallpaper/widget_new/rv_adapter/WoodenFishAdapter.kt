/*
 * Drives a wooden-fish home-screen widget. Each render reads the stored WoodenFishConfig, falling
 * back to this type's default when fromConfig returns null, builds a layout chosen by config.code
 * and pushes it through AppWidgetManager. Manual taps arrive as an ACTION_CLICK broadcast. The
 * configured sound plays, and unless auto-click is on, the daily count rises, a one-shot tap
 * animation is pushed, and every tenth tap can show an effect. With auto-click on, refreshWidget
 * starts the ticker, whose ticks push the same animated update. All paths use the context stored
 * by onUpdate, so taps and ticks do nothing until onUpdate has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DesktopAudioWidget
import unnamed.DeviceStatusEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.Ticker
import unnamed.WidgetIds
import unnamed.WidgetInfo
import unnamed.WoodenFishPlayer

class WoodenFishAdapter : BaseWidget {

    /**
     * Set only in onUpdate; handleTap, refreshWidget and onTick return early while it is null.
     */
    private var context: Context? = null
    /**
     * Manual taps since the last effect check, cycling 1 to 10 and reset to 0 on the tenth; held
     * in memory only.
     */
    private var clickCount = 0
    /**
     * Forwards every tick to onTick; refreshWidget starts or stops it from the auto-click flag,
     * and onStopped stops it.
     */
    private val ticker = Ticker(
        object : Ticker.ErrorListener {
            override fun onTick() {
                this@WoodenFishAdapter.onTick()
            }
        }
    )
    /**
     * Built on first use, either by the first sound played or by the release call in onStopped.
     */
    private val woodenFishPlayer by lazy { WoodenFishPlayer() }

    constructor(preferencesKey: Int, key: WidgetInfo) : super(preferencesKey, key)

    companion object {
        // Set on the root-view broadcast built in buildRemoteViews and matched in onCustomReceive,
        // so both sides stay in step.
        @JvmField
        val ACTION_CLICK = StringDecoder.decode("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Refreshes once per matching key, so a key listed twice causes two refreshes.
        val 业务KeyList = event.changedKeys()
        for (业务Key in 业务KeyList) {
            if (业务Key == StringDecoder.decode(""))
                refreshWidget()
        }
    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo,
    ) {
        // Kept so later broadcasts and ticks, which do not pass a context here, can rebuild the
        // views.
        this.context = context
        refreshWidget()
    }

    override fun onCustomReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_CLICK) {
            handleTap()
        }
    }

    override fun onStopped() {
        stopTicker()
        woodenFishPlayer.release()
    }

    /**
     * 处理手动点击：播放声音、推送更新、每点击 10 次触发特效
     */
    private fun handleTap() {
        val context = context ?: return
        val 配置 = config.fromConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(config.code)
        val 默认配置 = WoodenFishConfig.createDefault(config.code)
        // The sound plays before the auto-click check, so taps are heard in auto mode too; an
        // unknown sound name is skipped.
        playSound(context, 配置.sound.soundName)
        // In auto mode the ticker owns the animation and count, so a tap neither pushes views nor
        // advances clickCount.
        if (配置.autoClick.auto) return
        pushViews(context, 配置, 默认配置)
        clickCount++
        if (clickCount == 10) {
            clickCount = 0
            if (配置.specialEffects.effectName.isNotEmpty()) {
                DesktopAudioWidget.requestOverlayThenShowEffect(context, 配置.specialEffects.effectName)
            }
        }
    }

    /**
     * 根据配置构建 RemoteViews：背景、今日点击数、字体色、敲击按钮、根布局点击广播。
     */
    private fun buildRemoteViews(
        context: Context,
        配置: WoodenFishConfig,
        默认配置: WoodenFishConfig,
    ): RemoteViews {
        // Any other code falls back to the plain 22 layout.
        val layoutResId = when (config.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
            else -> R.layout.layout_widget_wooden_fish_22_1
        }
        val views = createRemoteViews(context, layoutResId)
        // The background is drawn on an ordinary inflated view and sent as a bitmap; only the
        // plain 42 type gets the wide template, and the 2_42 type uses the 22 template.
        val templateLayout = LayoutInflater.from(context).inflate(
            if (config.code == WidgetType.Creativity_WoodenFish_42.code)
                R.layout.layout_widget_custom_remote_temple_42
            else
                R.layout.layout_widget_custom_remote_temple_22,
            null
        )
        // The trailing block paints the default background color on the same view.
        BackgroundColorUpdater.update(
            context,
            templateLayout.findViewById<ImageView>(R.id.bg),
            配置.backgroundColor
        ) {
            templateLayout.findViewById<ImageView>(R.id.bg).setBackgroundColor(
                Color.parseColor(默认配置.backgroundColor.color)
            )
        }
        // The bitmap is rendered at the size reported for this widget's config.
        val (w, h) = ShortcutWidgetHelper.getWidgetSizeFor(context, config)
        views.setImageViewBitmap(com.norvomex.qtbz.R.id.ivBg, ShortcutWidgetHelper.viewToBitmap(templateLayout, w, h))
        // pushViews raises the shared daily counter before calling this, so a tap's push already
        // shows the new total.
        views.setTextViewText(R.id.tvTodayClick, StringDecoder.decode("") + DesktopAudioWidget.getTodayCount() + "")
        // A disabled custom text color falls back to the default config's color.
        views.setTextColor(R.id.tvTodayClick, (if (!配置.textColor.disable) 配置.textColor else 默认配置.textColor).color)
        // Request code 2000 + appWidgetId keeps each widget's enlarge intent apart from other
        // widgets'; FLAG_UPDATE_CURRENT replaces the sound and text extras on every rebuild.
        // Example: widget 5 uses 2005 here and 1005 for the tap broadcast.
        val pendingIntent = PendingIntent.getActivity(
            context,
            2000 + appWidgetId,
            WoodenFishTappingAct.createIntent(
                context,
                config.code,
                配置.sound.soundName,
                配置.clickText.text
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.ivEnlarge, pendingIntent)
        // In auto mode the root view gets no tap handler in this build.
        if (!配置.autoClick.auto) {
            val pending = appWidgetId + 1000
            val intent = Intent(context, AppWidget22Provider::class.java).apply {
                putExtra(StringDecoder.decode(""), appWidgetId)
                action = ACTION_CLICK
            }
            views.setOnClickPendingIntent(
                com.norvomex.qtbz.R.id.rootView,
                PendingIntent.getBroadcast(context, pending, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        return views
    }

    private fun playSound(context: Context, soundName: String) {
        // Searches every WoodenFishSound entry by soundName; with no match, nothing plays and the
        // player is not created.
        val sound = WoodenFishSound.values().find { it.soundName == soundName } ?: return
        woodenFishPlayer.play(context, sound)
    }

    private fun refreshWidget() {
        val context = context ?: return
        val 配置 = config.fromConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(config.code)
        // A full rebuild without the tap animation.
        val views = buildRemoteViews(context, 配置, WoodenFishConfig.createDefault(config.code))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        // Runs after each update and each matching status event, so an auto-click change in config
        // takes effect on the next refresh.
        if (配置.autoClick.auto) {
            startTicker()
        } else {
            stopTicker()
        }
    }

    /**
     * 向桌面推送更新（RemoteViews），带拟物点击效果。
     */
    private fun pushViews(
        context: Context,
        配置: WoodenFishConfig,
        默认配置: WoodenFishConfig,
    ) {
        // Raised first so the views built next show the count including this tap or tick.
        DesktopAudioWidget.incrementTodayCount()
        val views = buildRemoteViews(context, 配置, 默认配置)
        // Replaces what the base layout holds in both containers with the one-shot tap layouts.
        views.removeAllViews(R.id.flWoodenFishContainer)
        views.removeAllViews(R.id.flWoodenFishTextContainer)
        val debounceLayout = when (config.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
            else -> R.layout.layout_widget_wooden_fish_22_kick_once
        }
        val debooundWidget = createRemoteViews(context, debounceLayout)
        views.addView(R.id.flWoodenFishContainer, debooundWidget)

        // Both 42 types share the wide text layout; all other codes use the 22 one.
        val wishLayout = when (config.code) {
            WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_42.code ->
                R.layout.layout_widget_wooden_fish_42_text_once
            else -> R.layout.layout_widget_wooden_fish_22_text_once
        }
        val wishWidget = createRemoteViews(context, wishLayout)
        wishWidget.setTextViewText(R.id.tvWoodenFishText, 配置.clickText.text)
        wishWidget.setTextColor(R.id.tvWoodenFishText, if (!配置.textColor.disable) 配置.textColor.color else 默认配置.textColor.color)
        views.addView(R.id.flWoodenFishTextContainer, wishWidget)

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * 启动自动点击 Ticker，周期性敲木鱼并更新 Widget。
     */
    private fun startTicker() {
        ticker.start()
    }

    private fun stopTicker() {
        ticker.stop()
    }

    private fun onTick() {
        val context = context ?: return
        val 配置 = config.fromConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(config.code)
        val 默认配置 =  WoodenFishConfig.createDefault(config.code)
        // Rechecks the flag on each tick because config can change after the ticker started; if
        // auto was turned off, ticks do nothing until a refresh stops the ticker.
        if (!配置.autoClick.auto) return
        pushViews(context, 配置, 默认配置)
    }
}
