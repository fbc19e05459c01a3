/*
 * Keeps one remote-view object per app widget id in an in-memory map, and mirrors both the set of
 * ids and one shared WidgetBean in SharedPreferences as JSON through SPUtils and GsonUtils.
 * bindWidget builds and refreshes a view for a new id and records that id. restoreWidgets rebuilds
 * the map from the stored ids, but only while the map is empty. updateWidgets saves a new bean and
 * rebuilds every view in the map with its customBean, and removeWidget drops an id from both the
 * map and the stored list. Each view starts from a copy of the stored bean, with only appWidgetId
 * set per widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetViewFactory

object Widget4DynamicWallpaperManager {
    // 布局
    private val remoteViews = Collections.synchronizedMap<Int, BaseRemoteViews>(HashMap<Int, BaseRemoteViews>())
    // 存储小部件bean
    @JvmField
    val widgetBeanKey: String = StringDecoder.decode("")
    // 存储添加的小部件id
    @JvmField
    val widgetIdsKey: String = StringDecoder.decode("")

    /**
     * Appends the id to the stored list unless it is already there, so binding id 12 twice still
     * leaves one "12". A missing or empty stored string starts a new one-element list.
     */
    private fun saveWidgetId(widgetId: Int) {
        val widgetIdStr = widgetId.toString()
        val spUtil = SPUtils.getInstance()
        val listStr = spUtil.getString(widgetIdsKey)
        var saveIds: ArrayList<String>
        if (!TextUtils.isEmpty(listStr)) {
            saveIds = GsonUtils.fromJson(listStr, GsonUtils.getListType(String::class.java))
            if (saveIds.contains(widgetIdStr)) {
                return
            }
            saveIds.add(widgetIdStr)
            val newStr = GsonUtils.toJson(saveIds)
            SPUtils.getInstance().put(widgetIdsKey, newStr)
        } else {
            saveIds = ArrayList<String>()
            saveIds.add(widgetIdStr)
            val newStr = GsonUtils.toJson(saveIds)
            SPUtils.getInstance().put(widgetIdsKey, newStr)
        }
    }

    /**
     * Does nothing when the map already holds views, so views in memory are never replaced. Each
     * stored id gets its own freshly loaded bean with appWidgetId set. An entry that is not a
     * number makes toInt throw.
     */
    private fun loadSavedWidgets(context: Context) {
        if (remoteViews.isEmpty()) {
            val listStr = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.log(StringDecoder.decode("")+listStr)
            if (!TextUtils.isEmpty(listStr)) {
                val ids: ArrayList<String> = GsonUtils.fromJson(listStr, GsonUtils.getListType(String::class.java))
                for (s in ids) {
                    val id = s.toInt()
                    Tag.log(StringDecoder.decode("")+id)
                    remoteViews[id] = WidgetViewFactory.createDynamicView(context, loadWidgetBean().apply {
                        appWidgetId = id
                    })
                }
            }
        }
    }

    /**
     * Acts only on Android O and later, and only when RomUtils reports Huawei, Oppo, or a ROM name
     * equal to the decoded string. On any other device nothing happens and the callback is never
     * called.
     */
    fun addWidgetByApp(context: Context, function: (Int) -> Unit = {}) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() ||StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinAppWidget(context, function)
            }
        }
    }

    /**
     * Asks the launcher to pin the AppWidgetDynamicWallpaper provider. Nothing happens, and the
     * callback is not called, when pinning is unsupported.
     */
    private fun requestPinAppWidget(context: Context, function: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val code = AddWidgetRequestCode.PUSH
                // The success broadcast is limited to this package and carries PUSH's code both as
                // request code and as an extra. FLAG_UPDATE_CURRENT makes a repeated request reuse
                // the same PendingIntent with updated extras.
                val successCallback = PendingIntent.getBroadcast(context, code.code, Intent().apply {
                    `package` = context.packageName
                    action = StringDecoder.decode("")
                    putExtra(StringDecoder.decode(""), code.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT)
                appWidgetManager.requestPinAppWidget(myProvider, null, successCallback)
                EventTracker3.report(StringDecoder.decode(""),
                        EventTracker3.track(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""),code.des.toString()))
                // Runs as soon as the request is sent, before the user accepts or declines the
                // pin.
                function(200)
            }
        }
    }

    /**
     * Public entry to loadSavedWidgets, and a no-op when views are already in memory.
     */
    fun restoreWidgets(context: Context) {
        // 加载存储的小部件
        loadSavedWidgets(context)
    }

    /**
     * Gives an empty string for any id with no view in memory, for example before restoreWidgets
     * or bindWidget has run for it.
     */
    fun getWidgetName(widgetId: Int): String {
        return remoteViews[widgetId]?.widgetBean?.name ?: ""
    }

    /**
     * Clears the id from the map and from the stored list, but leaves the stored bean alone. An
     * unknown id leaves preferences unchanged.
     */
    fun removeWidget(widgetId: Int) {
        remoteViews.remove(widgetId)
        val spUtil = SPUtils.getInstance()
        val listStr = spUtil.getString(widgetIdsKey)
        if (!TextUtils.isEmpty(listStr)) {
            val ids: ArrayList<String> = GsonUtils.fromJson(listStr, GsonUtils.getListType(String::class.java))
            val widgetIdStr = widgetId.toString()
            if (ids.contains(widgetIdStr)) {
                ids.remove(widgetIdStr)
                val newStr = GsonUtils.toJson(ids)
                SPUtils.getInstance().put(widgetIdsKey, newStr)
            }
        }
    }

    /**
     * The bean is saved first, so widgets bound later use it even when no view is in memory now.
     * Existing views keep their own bean and only take customBean from the argument.
     */
    fun updateWidgets(context: Context, bean: WidgetBean) {
        Tag.log(StringDecoder.decode(""))
        saveWidgetBean(bean)
        if (remoteViews.isNullOrEmpty()) {
            return
        }
        val it = remoteViews.keys.iterator()
        while (it.hasNext()) {
            val appWidgetId = it.next()
            Tag.log(StringDecoder.decode("")+appWidgetId)
            remoteViews[appWidgetId]?.let {
                Tag.log(StringDecoder.decode("")+it.widgetBean)
                it.widgetBean.appWidgetId = appWidgetId
                it.widgetBean.customBean = bean.customBean
                val remoteView = WidgetViewFactory.createDynamicView(context, it.widgetBean)
                remoteView.refreshEverything()
                // Replacing the value of a key already present does not change the key set, so the
                // loop's iterator keeps going.
                remoteViews[appWidgetId] = remoteView

            }
        }
    }

    /**
     * Overwrites the one shared bean, and this only affects views created afterwards.
     */
    fun saveWidgetBean(bean: WidgetBean) {
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(widgetBeanKey, json)
    }

    /**
     * A known id is just refreshed, without rereading the stored bean. A new id gets a view built
     * from the stored bean, is refreshed, added to the map and persisted.
     */
    fun bindWidget(context: Context, widgetId: Int) {
        if (remoteViews.containsKey(widgetId)) {
            remoteViews[widgetId]?.refreshEverything()
            return
        }
        val widgetBean = loadWidgetBean()
        widgetBean.appWidgetId = widgetId
        Tag.log(StringDecoder.decode("")+widgetBean.appWidgetId)
        val remoteView = WidgetViewFactory.createDynamicView(context, widgetBean)
        remoteView.refreshEverything()
        remoteViews[widgetId] = remoteView
        // 保存id
        saveWidgetId(widgetId)
    }

    private fun navigateToMain(context: Context) {
        WallpaperCourseLauncher.showWidget(context)
    }

    /**
     * Falls back to a default WidgetBean when nothing is stored or parsing throws. Every call
     * returns a new instance, so callers can set appWidgetId without touching other widgets'
     * beans.
     */
    fun loadWidgetBean(): WidgetBean {
        val json = SPUtils.getInstance().getString(widgetBeanKey)
        var widgetBean = WidgetBean()
        if (!TextUtils.isEmpty(json)) {
            try {
                widgetBean = GsonUtils.fromJson(json, WidgetBean::class.java)
            } catch (e: java.lang.Exception) {
                Tag.log(StringDecoder.decode(""))
            }
        }
        return widgetBean
    }
}
