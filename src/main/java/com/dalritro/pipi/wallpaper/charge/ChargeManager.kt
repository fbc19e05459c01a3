/*
 * Runs one process-wide controller for the charging animation. It stores the animation kind, the
 * chosen wallpaper or animation bean, the enabled flag and settings in preferences, and attach
 * restores the flag and kind. attach then registers a broadcast receiver whose branches set the
 * charging and paused flags, push battery percent to the current ChargeRenderer, and ask the
 * ChargeAnimServices binder to show or dismiss. The binder arrives asynchronously through
 * serviceConnection and is held weakly, so show and dismiss do nothing before it connects. destroy
 * undoes the receiver, binding, renderer and references.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.ViewGroup
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.sound.ChargeSoundMgr
import java.lang.ref.WeakReference
import unnamed.AppInitializer2
import unnamed.ChargeConfig
import unnamed.ChargeRenderer
import unnamed.ChargeState
import unnamed.LottieRenderer
import unnamed.StringDecoder
import unnamed.VideoChargeView

/**
 * 充电动画管理器 - 单例
 * 管理渲染器和服务
 */
object ChargeManager {

    /**
     * Each read and write uses the same key, so renaming one leaves data saved under the old key
     * unread.
     */
    private val wallPaperKey = StringDecoder.decode("")
    private val playingKey = StringDecoder.decode("")
    private val enabledKey = StringDecoder.decode("")
    private val typeKey = StringDecoder.decode("")
    private val animBeanKey = StringDecoder.decode("")
    private val settingsKey = StringDecoder.decode("")

    /**
     * Held weakly so the singleton does not keep the Application alive; while it is null or
     * cleared, getBatteryLevel returns 50 and ensureBound skips binding.
     */
    private var contextRef: WeakReference<Application>? = null
    /**
     * Holds the enabled flag and kind in memory; setEnabled and switchType also write them to
     * storage so attach can restore them after a restart.
     */
    private val state = ChargeState()
    private var wallPaper: WallPaperBean? = null
    private var charging = false
    private var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * While true, neither broadcast branch that calls startService shows the animation.
     */
    private var paused = false
    /**
     * Set only by createChargeView and dropped by stop and destroy; progress and volume calls are
     * null-safe, so they do nothing while no view exists.
     */
    private var renderer: ChargeRenderer? = null
    private var callback: ChargeCallback? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Memory and storage are updated together; attach reads the stored value back with false as
     * the default.
     */
    fun setEnabled(enabled: Boolean) {
        state.setEnabled(enabled)
        SPUtils.getInstance().put(enabledKey, enabled)
    }

    fun isEnabled(): Boolean = state.isEnabled()

    fun setContext(ref: WeakReference<Application>?) {
        contextRef = ref
    }

    fun getContext(): WeakReference<Application>? = contextRef

    fun setWallPaper(bean: WallPaperBean?) {
        wallPaper = bean
    }

    fun getWallPaper(): WallPaperBean? = wallPaper

    fun setCharging(value: Boolean) {
        charging = value
    }

    fun isCharging(): Boolean = charging

    fun setBinderRef(ref: WeakReference<ChargeAnimServices.ChargeBinder>?) {
        binderRef = ref
    }

    fun getBinderRef(): WeakReference<ChargeAnimServices.ChargeBinder>? = binderRef

    fun setPaused(value: Boolean) {
        paused = value
    }

    fun isPaused(): Boolean = paused

    fun setCallback(cb: ChargeCallback?) {
        callback = cb
    }

    fun getCallback(): ChargeCallback? = callback

    fun setBatteryReceiver(value: BroadcastReceiver?) {
        receiver = value
    }

    fun getBatteryReceiver(): BroadcastReceiver? = receiver

    /**
     * Progress is forwarded, not stored, so a renderer created later does not receive earlier
     * values.
     */
    fun setProgress(progress: Int) {
        applyProgress(progress)
    }

    private fun applyProgress(progress: Int) {
        renderer?.updateProgress(progress)
    }

    /**
     * Returns the capacity percent from BatteryManager, or 50 when no context is held or the
     * lookup yields null.
     */
    fun getBatteryLevel(): Int {
        val mgr = contextRef?.get()?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        return mgr?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
    }

    /**
     * Only a video renderer gets its volume changed, but the playing flag is saved for either
     * kind, so isPlaying reports the last call even after a restart.
     */
    fun playAnimation() {
        (renderer as? VideoChargeView)?.setVolume(1f)
        SPUtils.getInstance().put(playingKey, true)
    }

    fun pauseAnimation() {
        (renderer as? VideoChargeView)?.setVolume(0f)
        SPUtils.getInstance().put(playingKey, false)
    }

    fun isPlaying(): Boolean {
        return SPUtils.getInstance().getBoolean(playingKey, false)
    }

    fun getAnimType(): ChargeAnimType {
        return state.getType()
    }

    /**
     * The enabled flag and kind are restored before init registers the receiver and before the
     * bind decision. Any stored type code other than VIDEO's maps to LOTTIE. Binding happens only
     * when the feature is enabled and the saved choice for the current kind can be loaded.
     */
    fun attach(context: Application) {
        contextRef = WeakReference(context)
        val enabled = SPUtils.getInstance().getBoolean(enabledKey, false)
        state.setEnabled(enabled)
        val typeCode = AppInitializer2.getInt(typeKey)
        state.setType(if (typeCode == ChargeAnimType.VIDEO.code) ChargeAnimType.VIDEO else ChargeAnimType.LOTTIE)
        init(context)
        if (isEnabled()) {
            val needBind = if (getAnimType() == ChargeAnimType.VIDEO) {
                loadWallPaper() != null
            } else {
                loadAnimBean() != null
            }
            if (needBind) {
                bindService(context)
            }
        }
    }

    private fun createRenderer(type: ChargeAnimType): ChargeRenderer = when (type) {
        ChargeAnimType.VIDEO -> VideoChargeView()
        ChargeAnimType.LOTTIE -> LottieRenderer()
    }

    /**
     * The kind comes from the argument, not from state; the new renderer receives all later
     * progress, volume, stop and release calls.
     */
    fun createChargeView(context: Context, type: ChargeAnimType): ViewGroup? {
        renderer = createRenderer(type)
        return renderer?.createView(context)
    }

    private fun init(context: Application) {
        initBatteryListener(context)
    }

    /**
     * Does nothing until onServiceConnected has stored the binder, or after its weak reference has
     * been cleared.
     */
    fun startService() {
        getBinder()?.show()
    }

    fun updateBinder() {
        getBinder()?.dismiss()
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    /**
     * Saves the kind first, then the bean as JSON, then enables the feature. ensureBound binds
     * only when no binder reference exists yet, so repeated applies reuse the connection.
     */
    fun applyWallPaper(bean: WallPaperBean) {
        switchType(ChargeAnimType.VIDEO)
        wallPaper = bean
        SPUtils.getInstance().put(wallPaperKey, GsonUtils.toJson(bean))
        setEnabled(true)
        ensureBound()
    }

    /**
     * Follows the same path as applyWallPaper, but the bean is stored through AppInitializer2, and
     * the in-memory wallPaper is left unchanged.
     */
    fun applyAnimBean(bean: ChargeAnimBean) {
        switchType(ChargeAnimType.LOTTIE)
        AppInitializer2.putObject(animBeanKey, bean)
        setEnabled(true)
        ensureBound()
    }

    /**
     * A binderRef that was cleared but is not null, as after onServiceDisconnected, still counts
     * as bound here, so no new bind happens.
     */
    private fun ensureBound() {
        val ctx = contextRef?.get() ?: return
        if (getBinderRef() == null) {
            bindService(ctx)
        }
    }

    private fun switchType(type: ChargeAnimType) {
        state.setType(type)
        AppInitializer2.putInt(typeKey, type.code)
    }

    /**
     * Storage is read only while the cached field is null; an empty string or JSON that fails to
     * parse leaves the result null.
     */
    fun loadWallPaper(): WallPaperBean? {
        if (wallPaper == null) {
            val json = SPUtils.getInstance().getString(wallPaperKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    wallPaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                }
            }
        }
        return wallPaper
    }

    fun loadAnimBean(): ChargeAnimBean? {
        return AppInitializer2.getObject(animBeanKey, ChargeAnimBean::class.java)
    }

    fun saveSettings(config: ChargeConfig) {
        val json = GsonUtils.toJson(config)
        SPUtils.getInstance().put(settingsKey, json)
    }

    /**
     * When nothing is stored, returns a default ChargeConfig.
     */
    fun loadSettings(): ChargeConfig {
        val json = SPUtils.getInstance().getString(settingsKey)
        return if (json.isNullOrEmpty()) {
            ChargeConfig()
        } else {
            GsonUtils.fromJson(json, ChargeConfig::class.java)
        }
    }

    /**
     * Stops and dismisses the animation before releasing the renderer, then drops it so later
     * progress updates are ignored until createChargeView runs again. The receiver and the binding
     * stay in place.
     */
    fun stop() {
        charging = false
        renderer?.stop()
        updateBinder()
        renderer?.release()
        renderer = null
    }

    /**
     * Each teardown step swallows exceptions, so a missing registration or binding does not stop
     * the rest. After this, ensureBound and getBatteryLevel have no context until attach runs
     * again.
     */
    fun destroy() {
        receiver?.let { rx ->
            contextRef?.get()?.let { ctx ->
                try {
                    ctx.unregisterReceiver(rx)
                } catch (_: Exception) {
                }
            }
        }
        receiver = null
        try {
            contextRef?.get()?.unbindService(serviceConnection)
        } catch (_: Exception) {
        }
        renderer?.release()
        renderer = null
        binderRef?.clear()
        binderRef = null
        contextRef?.clear()
        contextRef = null
        callback = null
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
     * serviceConnection.
     */
    private fun bindService(context: Application) {
        val intent = Intent(context, ChargeAnimServices::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Unregisters any earlier receiver first, so calling attach twice does not register two
     * receivers.
     */
    private fun initBatteryListener(context: Application) {
        receiver?.let {
            context.unregisterReceiver(it)
        }
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent == null) return
                val action = intent.action ?: return
                // Actions are matched by their hash first, then by the full name
                when (action.hashCode()) {
                    -2128145023 -> {
                        // The full comparison rejects any other action that happens to share this
                        // hash. This branch sets paused and dismisses, so the show branches stay
                        // silent until paused is cleared.
                        if (action != StringDecoder.decode("")) return
                        if (!isEnabled()) return
                        setPaused(true)
                        Tag.logDefault(StringDecoder.decode(""))
                        updateBinder()
                    }
                    -1886648615 -> {
                        // Runs whatever the enabled flag is: the stop sound and stop() always
                        // happen.
                        if (action != StringDecoder.decode("")) return
                        ctx?.let { ChargeSoundMgr.onChargeStop(it) }
                        stop()
                    }
                    -1538406691 -> {
                        if (action != StringDecoder.decode("")) return
                        if (!isEnabled()) {
                            return
                        }
                        if (isCharging()) {
                            // Both extras default to -1, so a missing value returns before any
                            // division.
                            val current = intent.getIntExtra(StringDecoder.decode(""), -1)
                            val scale = intent.getIntExtra(StringDecoder.decode(""), -1)
                            if (current == -1 || scale == -1) {
                                return
                            }
                            // Multiplying before the float division keeps the fraction: 37 of 50
                            // gives 3700/50 = 74, and 1 of 3 gives 33.33, truncated to 33.
                            val percent = (current * 100).toFloat() / scale
                            val progress = percent.toInt()
                            Tag.logDefault(StringDecoder.decode("") + progress + "%")
                            setProgress(progress)
                        }
                    }
                    -1454123155 -> {
                        if (action != StringDecoder.decode("")) return
                        if (!isEnabled()) return
                        Tag.logDefault(StringDecoder.decode(""))
                        // Shows again only while charging and not paused.
                        if (isCharging()) {
                            if (!isPaused()) {
                                startService()
                            }
                        }
                    }
                    823795052 -> {
                        if (action != StringDecoder.decode("")) return
                        if (!isEnabled()) return
                        // Only clears paused and does not show; the next show comes from another
                        // branch.
                        setPaused(false)
                        Tag.logDefault(StringDecoder.decode(""))
                    }
                    1019184907 -> {
                        if (action != StringDecoder.decode("")) return
                        // Charging is set before the enabled check, so the flag follows the
                        // charger even while disabled. The percent is read from BatteryManager,
                        // not from the intent.
                        setCharging(true)
                        ctx?.let { ChargeSoundMgr.onChargeStart(it) }
                        if (!isEnabled()) {
                            return
                        }
                        val level = getBatteryLevel()
                        Tag.logDefault(StringDecoder.decode("") + level + "%")
                        setProgress(level)
                        if (!isPaused()) {
                            startService()
                        }
                    }
                }
            }
        }
        context.registerReceiver(receiver, filter)
    }

    /**
     * One shared instance, so the unbindService call in destroy matches the bindService calls.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logDefault(StringDecoder.decode(""))
            // The cast expects the service to return a ChargeBinder; only a weak reference to it
            // is kept.
            val binder = service as ChargeAnimServices.ChargeBinder
            setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clears the referent but keeps the WeakReference itself, so getBinder returns null
            // while ensureBound still treats the service as bound.
            getBinderRef()?.clear()
            Tag.logDefault(StringDecoder.decode(""))
        }
    }

    abstract class ChargeCallback {
        abstract fun onUpdate()
    }
}
