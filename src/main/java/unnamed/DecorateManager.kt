/*
 * Keeps the decoration switches, wallpaper and alpha in SPUtils preferences, and drives a bound
 * DecorateService through its binder. saveWallpaper and startDecorateIfEnabled set the service
 * flag and bind the service. The connection then keeps the binder in a weak reference. show and
 * hide go through that reference, so they do nothing until the service has connected. A permission
 * request parks one callback, which grantPendingCallback or failPendingCallback later fires once
 * and clears.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

/**
 * 装饰模块的统一管理类
 * 包括：装饰服务的启动、状态管理、权限申请
 */
object DecorateManager {

    /** 装饰透明度等级，范围 0 ~ 100 */
    private var level = 50

    private val wallpaperJsonKey = StringDecoder.decode("")
    private val serviceEnabledKey = StringDecoder.decode("")
    private val decorateEnabledKey = StringDecoder.decode("")
    private val lockScreenEnabledKey = StringDecoder.decode("")

    private val alphaKey = StringDecoder.decode("")

    /**
     * An in-memory copy that saveWallpaper replaces. getCachedWallpaper fills it from the stored
     * JSON on the first successful read.
     */
    private var cachedWallpaper: WallPaperBean? = null

    /**
     * Stays null until the first connection. get() can also return null once the binder is
     * collected, and callers of getBinder then skip show and hide.
     */
    var binderRef: WeakReference<DecorateService.DecorateBinder>? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val decorateBinder = service as DecorateService.DecorateBinder
            binderRef = WeakReference(decorateBinder)
        }

        // Only logs. binderRef keeps its old value after a disconnect.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /** 需要引导权限申请的兜底回调 */
    private var pendingCallback: PermissionCallback? = null

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    private val decorateFeatureName = StringDecoder.decode("")
    private val lockScreenFeatureName = StringDecoder.decode("")

    /**
     * 判断无障碍服务是否已开启
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Each entry is compared with this string: the package name, a slash, then the canonical
        // class name of the accessibility service.
        val target = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        // Stays 0 when the setting is missing, which skips the lookup and returns false.
        var enableCode = 0
        try {
            enableCode = Settings.Secure.getInt(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
            // 未找到该设置时视为未开启
        }
        // The string setting holds colon-separated entries, and each entry is compared with target
        // ignoring case. For example, "x/Y:pkg/Cls" matches when target is "pkg/Cls".
        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        if (enableCode == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                while (colonSplitter.hasNext()) {
                    if (colonSplitter.next().equals(target, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /** 设置锁屏装饰开关 */
    fun setLockScreenEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(lockScreenEnabledKey, enabled)
    }

    /** 设置桌面装饰开关 */
    fun setDecorateEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(decorateEnabledKey, enabled)
    }

    fun isLockScreenEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(lockScreenEnabledKey, false)
    }

    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnabledKey, false)
    }

    /**
     * In the shown code, only saveWallpaper and startDecorateIfEnabled set this flag to true.
     * While it reads false, handleFeatureToggle ignores every key.
     */
    fun isServiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(serviceEnabledKey, false)
    }

    private fun enableServiceFlag() {
        SPUtils.getInstance().put(serviceEnabledKey, true)
    }

    private fun disableServiceFlag() {
        SPUtils.getInstance().put(serviceEnabledKey, false)
    }

    /** 保存壁纸并绑定装饰服务 */
    fun saveWallpaper(context: Context, bean: WallPaperBean) {
        enableServiceFlag()
        // The bean is cached in memory as well as stored as JSON, so getCachedWallpaper can skip
        // parsing afterwards.
        cachedWallpaper = bean

        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(wallpaperJsonKey, json)

        bindDecorateService(context)
    }

    /** 获取保存的壁纸 */
    fun getCachedWallpaper(): WallPaperBean? {
        // The memory copy comes first. The JSON is parsed only while the cache is empty, and a
        // parse failure returns null without filling the cache.
        cachedWallpaper?.let { return it }
        val json = SPUtils.getInstance().getString(wallpaperJsonKey)
        if (TextUtils.isEmpty(json)) return null
        return try {
            cachedWallpaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
            cachedWallpaper
        } catch (e: Exception) {
            null
        }
    }

    /** 检查是否需要应用装饰 */
    fun startDecorateIfEnabled(context: Context) {
        // Either switch being on is enough to set the flag and bind. When both are off, nothing
        // happens, and an existing flag is not cleared.
        if (isLockScreenEnabled() || isDecorateEnabled()) {
            enableServiceFlag()
            bindDecorateService(context)
        }
    }

    /** 显示壁纸 */
    fun applyWallpaperToService() {
        // With no saved wallpaper, show is never called. The wallpaper itself is not passed to the
        // binder.
        getCachedWallpaper() ?: return
        getBinder()?.show()
    }

    private fun restartDecorate() {
        applyWallpaperToService()
    }

    /** 隐藏装饰图层 */
    fun reloadDecorate() {
        getBinder()?.hide()
    }

    /** 某个装饰功能开关发生变化 */
    fun handleFeatureToggle(key: String) {
        if (isServiceEnabled().not()) return
        // The key is compared with the two feature names. A matching feature that is switched off
        // does nothing, while any other key hides the layer.
        when(key) {
            decorateFeatureName -> {
                if (isDecorateEnabled()) restartDecorate()
            }
            lockScreenFeatureName -> {
                if (isLockScreenEnabled()) restartDecorate()
            }
            else -> reloadDecorateIfNeeded()
        }
    }



    /** 开关改变，重新加载装饰层 */
    private fun reloadDecorateIfNeeded() {
        reloadDecorate()
    }

    private fun bindDecorateService(context: Context) {
        // BIND_AUTO_CREATE creates the service if needed. Every call binds again with the same
        // shared connection object.
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun getBinder(): DecorateService.DecorateBinder? {
        return binderRef?.get()
    }

    /** 设置装饰透明度：0 ~ 100 ~ 单元 alpha 刻度 */
    fun setLevel(value: Int) {
        // level lives only in memory, so after a restart getLevel returns 50 while getAlpha
        // returns the stored alpha.
        level = value
        //50% 0.4f
        //0% 0.1f
        //100% 0.7f
        val alpha = (value / 100f) * 0.6f + 0.1f
        SPUtils.getInstance().put(alphaKey, alpha)
    }

    fun getLevel(): Int {
        return level
    }

    fun getAlpha(): Float {
        // Returns 0.5 when setLevel has never stored an alpha.
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    fun launchActionIntent(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    /** 打开装饰权限申请页，结果通过回调返回 */
    fun requestPermission(context: Context, callback: Callback3<Int>) {
        // A new request replaces any earlier pending callback without calling it. Granted reports
        // 1 to the caller, and failed reports 0.
        pendingCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }

        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /** 授权成功的回调 */
    fun grantPendingCallback() {
        // The callback is cleared after it fires, so a second grant or fail call does nothing.
        pendingCallback?.onGranted()
        pendingCallback = null
    }

    /** 授权失败的回调 */
    fun failPendingCallback() {
        pendingCallback?.onFailed()
        pendingCallback = null
    }
}
