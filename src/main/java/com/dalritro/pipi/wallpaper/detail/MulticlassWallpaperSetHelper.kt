/*
 * Applies and stores a set of several wallpapers. setMulticlassWallpaper downloads every item,
 * then cacheLocalPathsAndSave attaches local paths and writes the set to SPUtils as JSON, and only
 * after that is the video wallpaper service started. addWallpaperToSet reads the saved set,
 * appends one wallpaper and runs the same chain. The auto-set flag and auto mode are kept as
 * separate preferences beside the saved set.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppLifecycleTracker
import unnamed.MultiWallpaperBean
import unnamed.StringDecoder
import unnamed.WallpaperDownloader

object MulticlassWallpaperSetHelper {

    // 多分类壁纸
    private val wallpaperListKey                              = StringDecoder.decrypt("")
    private val autoSetEnabledKey                             = StringDecoder.decrypt("")
    private val autoModeKey                                   = StringDecoder.decrypt("")

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse, so callers treat
     * a broken entry the same as having no set.
     */
    fun getSavedWallpaperSet(): MultiWallpaperBean? {
        val string = SPUtils.getInstance().getString(wallpaperListKey)
        if (TextUtils.isEmpty(string)) return null
        return try { GsonUtils.fromJson(string, MultiWallpaperBean::class.java) } catch (e: Exception) { e.printStackTrace(); null }
    }

    /**
     * An unset flag reads as true, so auto-set is on until it is turned off.
     */
    fun isAutoSetEnabled(): Boolean = SPUtils.getInstance().getBoolean(autoSetEnabledKey, true)

    /**
     * The mode is stored as 0 to 3. An unset key (default 0) and any unknown number both give
     * DOUBLE_CLICK. This mapping must match setAutoMode.
     */
    fun getAutoMode(): AutoMode = when (SPUtils.getInstance().getInt(autoModeKey, 0)) {
        0 -> AutoMode.DOUBLE_CLICK; 1 -> AutoMode.ONE_HOUR; 2 -> AutoMode.SIX_HOUR; 3 -> AutoMode.TEN_HOUR
        else -> AutoMode.DOUBLE_CLICK
    }

    fun setAutoSetEnabled(enabled: Boolean) = SPUtils.getInstance().put(autoSetEnabledKey, enabled)

    fun setAutoMode(mode: AutoMode) {
        // This when is used as a value, so it must cover every AutoMode. A new mode needs a number
        // here and a matching case in getAutoMode.
        val v = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0; AutoMode.ONE_HOUR -> 1; AutoMode.SIX_HOUR -> 2; AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(autoModeKey, v)
    }

    fun setMulticlassWallpaper(activity: Activity, multiWallpaperBean: MultiWallpaperBean) {
        // An empty list does nothing. After that, if the download fails or any file is missing,
        // the set is not saved and the service is not started.
        if (multiWallpaperBean.wallpaperList.size == 0) return
        Tag.logDefault(StringDecoder.decrypt(""))
        execDownload(activity, multiWallpaperBean) {
            Tag.logDefault(StringDecoder.decrypt(""))
            saveThenCallback(multiWallpaperBean) {
                Tag.logDefault(StringDecoder.decrypt(""))
                launchVideoWallpaperService(activity)
            }
        }
    }

    fun addWallpaperToSet(activity: Activity, selected: WallPaperBean) {
        val saved = getSavedWallpaperSet()
        val list = saved?.wallpaperList ?: ArrayList()
        // A set that already holds 10 or more is not extended. The wallpaper goes to
        // MulticlassWallpaperAct instead.
        if (list.size >= 10) {
            MulticlassWallpaperAct.startWithBean(activity, selected)
            return
        }
        list.add(selected)
        val multi = MultiWallpaperBean().apply {
            // For example, with 3 saved items the list becomes 4 and currentIndex is 3, which
            // points at the new wallpaper.
            currentIndex = list.size - 1
            wallpaperList = list
        }
        setMulticlassWallpaper(activity, multi)
    }

    private fun launchVideoWallpaperService(activity: Activity) {
        VideoWallpaperService.run {
            // Multi-class mode is set before either branch, so a running service gets the command
            // and a fresh start finds the mode already chosen.
            setMultiClassMode()
            if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
                sendCommand(activity)
            } else {
                val intent = Intent(StringDecoder.decrypt(""))
                intent.putExtra(StringDecoder.decrypt(""),
                    ComponentName(activity, VideoWallpaperService::class.java))
                try {
                    AppLifecycleTracker.markAdReady()
                    activity.startActivityForResult(intent, 50005)
                } catch (e: Exception) { e.printStackTrace(); activity.setResult(Activity.RESULT_CANCELED) }
            }
        }
    }

    private fun execDownload(activity: Activity, multiList: MultiWallpaperBean, callBack: () -> Unit) {
        val downloader = WallpaperDownloader(activity, multiList.wallpaperList) { code ->
            when (code) { 200 -> callBack(); 500 -> ToastUtils.showShort(StringDecoder.decrypt("")); else -> Unit }
        }
        downloader.startDownload()
    }

    private fun saveThenCallback(multiList: MultiWallpaperBean, function: () -> Unit) {
        if (cacheLocalPathsAndSave(multiList)) {
            Tag.logDefault(StringDecoder.decrypt(""))
            function()
        }
    }

    private fun cacheLocalPathsAndSave(multiList: MultiWallpaperBean): Boolean {
        var saveResult = true
        for (item in multiList.wallpaperList) {
            val path = WallPaperModuleHelper.getLocalPath(MainApplication.getApplication(), item)
            val localPathBean = LocalPathBean(path)
            // Every item is checked, even after one is missing. With 3 items where the second file
            // is missing, the first and third still get localPathBean. The method then returns
            // false, and nothing is written.
            if (!File(localPathBean.path).exists()) saveResult = false else item.localPathBean = localPathBean
        }
        if (saveResult) {
            SPUtils.getInstance().put(wallpaperListKey, GsonUtils.toJson(multiList))
        }
        return saveResult
    }
}
