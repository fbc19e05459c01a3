/*
 * Keeps the text lock's state in one singleton and drives its setup. setTextLock runs
 * checkPermission, then requestWallpaperFile, then openTextLockFunction, and each stage starts
 * only from the previous stage's callback with code 200. The last stage stores the chosen bean and
 * the locked apps' package names, binds TextLockService and shows a success dialog. The binder
 * handed to the service connection is held weakly; onPackageChanged and pushLockedApps later use
 * it to show or hide the lock. Flags and text are kept in SPUtils preferences, and page and scene
 * tags in LandingRepository preferences; currentBean, lockedApps, pendingCallback and the timing
 * fields live only in memory.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.downloadWallpaper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.Callback3
import unnamed.DialogHelper.DialogBuilder
import unnamed.ElementBuilder
import unnamed.LandingRepository
import unnamed.PageTagHelper
import unnamed.StringDecoder

object TextLockManager {

    /**
     * Preference keys, decoded once when the object is first used; each key is read and written by
     * its own getter and setter below.
     */
    private val beanKey = StringDecoder.decode("")
    private val enabledKey = StringDecoder.decode("")
    private val lockedListKey = StringDecoder.decode("")
    private val serviceFlagKey = StringDecoder.decode("")
    private val pageKey = StringDecoder.decode("")
    private val sceneKey = StringDecoder.decode("")
    private val textKey = StringDecoder.decode("")
    private val lockedPackagesKey = StringDecoder.decode("")
    private val tipShownKey = StringDecoder.decode("")
    private val optionKey = StringDecoder.decode("")

    /**
     * In-memory copy of the bean last set. When it is null, getCachedBean refills it from the
     * stored JSON.
     */
    private var currentBean: WallPaperBean? = null

    /**
     * Held weakly so the manager does not keep the binder alive. If get() returns null, the
     * safe-call chains in refreshTextLock and pushLockedApps skip showLock and hideLock.
     */
    private var binderReference: WeakReference<TextLockService.TextLockBinder>? = null
    /**
     * Set only through setLockedApps. saveLockedApps persists whatever list is here when the lock
     * is opened, so it must be set before openTextLockFunction runs.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null
    
    // 上次文字锁检测时间戳
    private var lastCheckTime: Long = 0
    
    // 检测间隔（毫秒）
    private var minIntervalMillis: Long = 1000

    /**
     * Before Android M, drawing overlays needed no runtime grant, so the check returns true on
     * those versions without asking PermissionUtils.
     */
    fun hasOverlayPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Every bindService call in bindLockService shares this connection, and each
     * onServiceConnected replaces the stored binder. The cast expects TextLockService to return a
     * TextLockBinder.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val textLockBinder = service as TextLockService.TextLockBinder
            binderReference = WeakReference(textLockBinder)
        }

        // Only logs here; binderReference keeps whatever it held before.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * 标记文字锁已启用
     */
    fun enableTextLock() {
        SPUtils.getInstance().put(enabledKey, true)
    }

    /**
     * 设置文字
     * @param context Activity实例，用于处理UI操作
     * @param bean 要设置的文字壁纸数据对象
     */
    fun setTextLock(
        context: Activity?,
        bean: WallPaperBean?,
        setSuccessfulCallBack: () -> Unit = {}
    ) {
        // 防御性检查：避免空指针异常
        if(context == null) {
            return
        }
        if (bean == null) {
            return
        }
        
        // If the permission dialog ends without code 200, or the download leaves no file, the
        // chain stops silently and setSuccessfulCallBack is never called.
        checkPermission(context) {
            Tag.log(StringDecoder.decode(""))
            requestWallpaperFile(context, bean) {
                Tag.log(StringDecoder.decode(""))
                openTextLockFunction(context, bean, setSuccessfulCallBack)
            }
        }
    }

    /**
     * Holds at most one request. A second requestOverlayPermission replaces it, and notifyGranted
     * or notifyFailed clears it after one delivery.
     */
    private var pendingCallback: PermissionCallback? = null
    /**
     * The result reaches callback as 1 for granted or 0 for failed, but only once notifyGranted or
     * notifyFailed is called.
     */
    fun requestOverlayPermission(context: Context, callback: Callback3<Int>) {
        pendingCallback = object : PermissionCallback {
            override fun onFailed() {
                callback.call(0)
            }

            override fun onGranted() {
                callback.call(1)
            }

        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    fun openSettings(context: Context){
        val intent = Intent(StringDecoder.decode(""))
        context.startActivity(intent)
    }

    fun setLockedApps(locks: ArrayList<AppInfoBean>?) {
        this.lockedApps = locks
    }

    /**
     * The enabled flag and the bean JSON are stored before binding, so getCachedBean can rebuild
     * the bean from storage after currentBean is lost. The callback runs as soon as
     * showSettingSuccessfulDialog returns.
     */
    fun openTextLockFunction(activity: Activity, bean: WallPaperBean, callback: () -> Unit = {}) {
        enableTextLock()
        currentBean = bean
        // Despite its name, cacheKey holds the whole bean as JSON, which is the value
        // getCachedBean later parses.
        val cacheKey = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, cacheKey)
        bindLockService(activity)
        WallPaperModuleHelper.showSettingSuccessfulDialog(
            activity,
            SetSuccessScene.TEXT_LOCK,
            bean,
            PageTagHelper.getPageTag(activity)
        )
        saveLockedApps()
        setTipShown()
        callback()
    }

    private fun setTipShown() {
        SPUtils.getInstance().put(tipShownKey, true)
    }

    /**
     * With overlay permission and the accessibility service both on, call(200) fires at once and
     * no dialog is shown. Otherwise the dialog's callback forwards only code 200, and any other
     * code ends the flow.
     */
    private fun checkPermission(activity: Activity, call: (Int) -> Unit) {
        if (hasOverlayPermission() && isAccessibilityEnabled(activity)) {
            call(200)
        } else {
            DialogBuilder(activity).setDialog(
                Permission4TextLockDialog(
                    activity,
                    callBack = { errorCode ->
                        if (errorCode == 200) {
                            call(200)
                        }
                    }
                )
            ).show()
        }
    }

    private fun saveLockedApps() {
        persistLockedApps(lockedApps)
    }

    /**
     * If the file already exists at the helper's path, the flow continues at once. Otherwise a
     * progress bar is shown, and both build and append dismiss it. The flow continues only from
     * append, with the activity alive and the file present at the same path.
     */
    private fun requestWallpaperFile(
        activity: Activity,
        bean: WallPaperBean,
        callback: (Int) -> Unit
    ) {
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        val file = File(filePath)
        if (file.exists()) {
            callback(200)
        } else {
            AppManager.showProgressBar(StringDecoder.decode(""), activity = activity)
            DownloadHelper.downloadWallpaper(
                activity,
                bean,
                object : ElementBuilder<WallPaperBean> {
                    override fun setRange(min: Int, max: Int) {}

                    override fun build() {
                        AppManager.dismissProgressBar(activity)
                    }

                    override fun append(result: WallPaperBean) {
                        AppManager.dismissProgressBar(activity)
                        // Stops here if the activity was destroyed during the download, so the
                        // next stage never opens a dialog on it.
                        if (activity.isDestroyed) {
                            return
                        }
                        val f =
                            File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean))
                        if (f.exists()) {
                            callback(200)
                        }
                    }
                })
        }
    }

    interface PermissionCallback {

        fun onFailed()

        fun onGranted()

    }


    /**
     * Stores only the package names, as a JSON array. For example, apps with packages a.b and c.d
     * are stored as ["a.b","c.d"], and a null list is stored as [], which getLockedPackages reads
     * back as an empty list.
     */
    fun persistLockedApps(locks: ArrayList<AppInfoBean>?) {
        val packageNames = ArrayList<String>()
        locks?.forEach {
            packageNames.add(it.packageName)
        }
        val json = GsonUtils.toJson(packageNames)
        SPUtils.getInstance().put(lockedPackagesKey, json)
    }


    /**
     * Returns true only when the first secure setting reads 1 and the second, a colon-separated
     * list, has an entry equal to expectService, ignoring case. For example, for package p the
     * list "q/X:p/com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService" matches on
     * its second entry.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val expectService = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        try {
            val enabled = Settings.Secure.getInt(
                context.getApplicationContext()
                    .getContentResolver(), StringDecoder.decode("")
            )
            if (enabled == 1) {
                val settingValue = Settings.Secure.getString(
                    context.getApplicationContext()
                        .getContentResolver(), StringDecoder.decode("")
                )
                val simpleStringSplitter: TextUtils.SimpleStringSplitter? = TextUtils.SimpleStringSplitter(':')
                if (settingValue != null) {
                    simpleStringSplitter?.setString(settingValue)
                    while (simpleStringSplitter?.hasNext() == true) {
                        val componentName = simpleStringSplitter.next()
                        if (componentName.equals(expectService, true)) {
                            return true
                        }
                    }
                }
            }
        } catch (ignore: Settings.SettingNotFoundException) {
        }

        return false
    }



    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later, through
     * serviceConnection.
     */
    private fun bindLockService(context: Context) {
        val serviceIntent = Intent(context, TextLockService::class.java)
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun isTextLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(enabledKey, false)
    }

    fun disableTextLock() {
        SPUtils.getInstance().put(enabledKey, false)
    }

    /**
     * Rebinds only if the enabled flag was already stored as true, so a lock that was disabled
     * stays unbound.
     */
    fun restartService(context: Context) {
        if (isTextLockEnabled()) {
            enableTextLock()
            bindLockService(context)
        }
    }

    /**
     * The two known page tags each map to their own decoded label, and any other tag, null
     * included, maps to a third.
     */
    fun resolvePageTag(tag: String?): String {
        return if (PageTag.TEXT_LOCK_LIST_VIEW.info == tag) {
            StringDecoder.decode("")
        } else if (PageTag.VIDEO_COMMUNITY.info == tag) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * Parses the JSON written by persistLockedApps. If nothing is stored, a decoded default string
     * is parsed instead.
     */
    fun getLockedPackages(): List<String> {
        val json = SPUtils.getInstance().getString(lockedPackagesKey, StringDecoder.decode(""))
        return GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
    }

    fun saveTextLockRecord(page: String, scene: String) {
        storePageTag(page)
        storeSceneTag(scene)
    }

    /**
     * Page and scene are kept in LandingRepository preferences, not SPUtils, and both default to
     * an empty string.
     */
    fun getStoredPage(): String {
        return LandingRepository.getPreferences().getString(pageKey, "")
    }

    fun getStoredScene(): String {
        return LandingRepository.getPreferences().getString(sceneKey, "")
    }

    private fun storePageTag(tag: String) {
        LandingRepository.getPreferences().put(pageKey, tag)
    }

    private fun storeSceneTag(tag: String) {
        LandingRepository.getPreferences().put(sceneKey, tag)
    }

    fun getSavedText(): String {
        return SPUtils.getInstance().getString(textKey, StringDecoder.decode(""))
    }

    fun saveSelectedText(text: String) {
        SPUtils.getInstance().put(textKey, text)
    }

    fun isServiceFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(serviceFlagKey, false)
    }

    fun clearServiceFlag() {
        SPUtils.getInstance().put(serviceFlagKey, false)
    }

    fun markServiceFlag() {
        SPUtils.getInstance().put(serviceFlagKey, true)
    }

    /**
     * Reads storage only while the memory copy is null. A parse failure is swallowed, the method
     * returns null, and the next call tries again.
     */
    fun getCachedBean(): WallPaperBean? {
        if (currentBean == null) {
            val json = SPUtils.getInstance().getString(beanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    currentBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (ignore: Exception) {
                }
            }
        }
        return currentBean
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? {
        return lockedApps
    }

    fun enableOption() {
        SPUtils.getInstance().put(optionKey, true)
    }

    fun isOptionEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(optionKey, false)
    }

    /**
     * Delivers the result once and then clears the callback; a call with nothing pending does
     * nothing.
     */
    fun notifyGranted() {
        pendingCallback?.onGranted()
        pendingCallback = null
    }

    fun notifyFailed() {
        pendingCallback?.onFailed()
        pendingCallback = null
    }

    fun getBinderReference(): WeakReference<TextLockService.TextLockBinder>? {
        return binderReference
    }

    fun setBinderReference(binderReference: WeakReference<TextLockService.TextLockBinder>?) {
        this.binderReference = binderReference
    }

    /**
     * Calls hideLock on the bound binder; nothing happens if the service was never bound or the
     * binder was collected.
     */
    fun refreshTextLock() {
        binderReference?.get()?.hideLock()
    }

    /** The names the set-success dialogs reach the lock's sound switch by */
    val instance: TextLockManager get() = this
    /**
     * The sound switch shares its flag with isServiceFlagSet, markServiceFlag and
     * clearServiceFlag, so changing one set of methods changes the other.
     */
    fun isVoiceEnabled() = isServiceFlagSet()
    fun openVoice() = markServiceFlag()
    fun closeVoice() = clearServiceFlag()

    /** The lock's kind (the password type the detail page hands the lock view) as its events report it */
    fun getTrackType(type: String?): String = type.orEmpty()

    /** The pattern can be reset once a security question has been answered and saved */
    fun canOpenUnlockSetting() = getStoredPage().isNotEmpty()

    fun isTipShown(): Boolean {
        return SPUtils.getInstance().getBoolean(tipShownKey,false)
    }

    /**
     * Does nothing while the lock is disabled. A locked package leads to showLock, subject to
     * pushLockedApps' conditions, and any other package hides the lock.
     */
    fun onPackageChanged(packageName: String) {
        if(isTextLockEnabled()) {
            if (getLockedPackages().contains(packageName)) {
                pushLockedApps()
            } else {
                refreshTextLock()
            }
        }
    }

    /**
     * Only markCheckTime moves lastCheckTime; showing the lock does not. Before the first mark the
     * interval always counts as elapsed. With a 1000 ms interval and a mark at time t, a call at
     * t+800 does nothing and a call at t+1200 shows the lock.
     */
    fun pushLockedApps() {
        // 仅在有缓存壁纸且超过时间间隔时才刷新
        if (getCachedBean() != null && isIntervalElapsed()) {
            binderReference?.get()?.showLock()
        }
    }

    /**
     * 记录检测时间
     */
    fun markCheckTime() {
        lastCheckTime = System.currentTimeMillis()
    }

    /**
     * 检查是否超过检测间隔
     * @return true表示可以进行检测，false表示未超过间隔
     */
    private fun isIntervalElapsed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastCheckTime
        
        // 如果已经超过了设置的间隔时间，则返回true
        return elapsed > minIntervalMillis
    }

    /**
     * 设置最小检测间隔
     * @param intervalMillis 间隔时间，单位：毫秒
     * 小于1000时按1000处理
     */
    fun setMinInterval(intervalMillis: Long) {
        // For example, 300 is stored as 1000 and 2500 stays 2500.
        minIntervalMillis = if (intervalMillis < 1000) 1000 else intervalMillis
    }
}
