/*
 * Keeps desktop widgets in step with their stored records in AppWidgetDatabase: each placed widget
 * id maps to a WidgetIds row, which points to a config row, and a BaseWidget handler built from
 * both draws the widget. For each widget id, a LiveData observer on that row calls refreshWidget,
 * which builds and caches the handler on first use and then calls update. Handlers and observers
 * sit in two maps keyed by widget id, and onWidgetsDeleted clears both. initialize runs once per
 * process: it removes rows for widgets no longer placed, listens to and refreshes the rest, and
 * draws a default for placed widgets that have no row.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.toLiveDataSafe
import unnamed.BaseWidget
import unnamed.Logger2
import unnamed.SimpleWidgetUpdater
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

object NewAppWidgetManager {
    private val logTag = StringDecoder.decode("")

    /**
     * Starts WidgetService and then StepService; any exception is printed and swallowed, and
     * StepService is skipped because its start sits in the same try.
     */
    private fun startService(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops both services with no try, so an exception reaches the caller (onWidgetsDeleted or
     * release).
     */
    private fun stopService(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * Has its own try so initialize can start StepService apart from WidgetService.
     */
    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Desktop widgets without a stored record get a default config of the given size
    private fun bindWidgetsOfType(context: Context, code: String, paramList: List<WidgetIds>, ids: IntArray) {
        val manager = AppWidgetManager.getInstance(context)
        // Indexes records by widget id so each placed id is looked up once; if two records share
        // an id, the later one wins.
        val paramsMap = hashMapOf<Int, WidgetIds>()
        for (params in paramList) {
            paramsMap[params.appWidgetId] = params
        }
        // Example: placed ids [5, 7, 9] with records for 5 and 9 give unboundIds [7].
        val unboundIds = mutableListOf<Int>()
        for (id in ids) {
            val params = paramsMap[id]
            if (params == null) {
                unboundIds.add(id)
            }
        }
        Logger2.log(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + unboundIds.asSequence().map { it.toString() }
            .joinToString(StringDecoder.decode("")))
        // One WidgetInfo, built only from the category code, is shared by all unbound ids; this
        // method passes the WidgetIds it builds to the observer and updater but does not insert
        // it.
        val widgetInfo = WidgetInfo(categoryName = code)
        val now = System.currentTimeMillis()
        for (id in unboundIds) {
            val params = WidgetIds(id, widgetInfo.id, now)
            // Observing the row for this id means that if a record is saved for it later,
            // refreshWidget draws it with its real config.
            listenDesktopAppWidget(context, manager, params.appWidgetId)
            // The updater is attached, used for one update and detached at once; it is never put
            // in widgetHandlers, so dispatchWidgetIntent and refreshSupportedWidget ignore these
            // widgets until a record exists.
            val widget = SimpleWidgetUpdater(id, widgetInfo)
            widget.onAttach()
            widget.update(context, manager, params, widgetInfo)
            widget.onDetach()
        }
    }

    /**
     * Holds one cached handler per widget id; refreshWidget fills it lazily and onWidgetsDeleted
     * removes entries, calling onDetach.
     */
    private val widgetHandlers = ArrayMap<Int, BaseWidget>()
    /**
     * Holds one active observer per widget id; listenDesktopAppWidget replaces any earlier entry,
     * so this map never holds two observers for one id.
     */
    private val widgetObservers = androidx.collection.ArrayMap<Int, LiveDataObserverPair>()

    /**
     * Keeps the exact observer instance next to its LiveData so it can be removed later;
     * observeForever is not tied to a lifecycle, so the pair keeps receiving until stopListening
     * is called.
     */
    data class LiveDataObserverPair(val liveData: LiveData<WidgetIds>, val observer: Observer<WidgetIds>) {
        fun stopListening() = liveData.removeObserver(observer)
        fun startListening() = liveData.observeForever(observer)
    }

    /**
     * Set only at the end of initialize, so an exception partway through lets the next call run it
     * again.
     */
    private var initialized = false

    /**
     * Reading deviceStatusMonitor creates the lazy monitor if needed before refresh runs.
     */
    @JvmStatic
    fun startDeviceStatusMonitor() {
        deviceStatusMonitor.refresh()
    }

    /**
     * Returns without drawing if either the record or its config is missing.
     */
    private fun refreshWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int) {
        val widgetIds = AppWidgetDatabase
            .getInstance()
            .widgetDao()
            .queryByAppWidgetId(appWidgetId)
        if (widgetIds == null) {
            return
        }
        val widgetInfo = AppWidgetDatabase
            .getInstance()
            .configDao()
            .queryConfigById(widgetIds.infoId)
        if (widgetInfo == null) {
            return
        }
        // The handler is created and attached once per id and reused afterwards; later calls pass
        // it the freshly read record and config through update.
        val handler = widgetHandlers.getOrPut(appWidgetId) {
            BaseWidget.WidgetFactory
                .create(context, widgetIds, widgetInfo)
                .also { it.onAttach() }
        }
        Tag.log(StringDecoder.decode("") + handler, logTag)
        handler.update(context, manager, widgetIds, widgetInfo)
    }

    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Drops any earlier observer for this id first, so repeated calls from onWidgetsUpdate
        // don't stack observers on the same row.
        val origin = widgetObservers[appWidgetId]
        origin?.stopListening()
        widgetObservers.remove(appWidgetId)
        val liveData = AppWidgetDatabase.getInstance()
            .widgetDao()
            .observeByAppWidgetId(appWidgetId)
            .toLiveDataSafe()
        // lateinit lets the observer's log lines refer to the pair, which is assigned after the
        // observer is built; listening starts only after that assignment.
        lateinit var pair: LiveDataObserverPair
        val observer = object : Observer<WidgetIds> {
            override fun onChanged(widgetIds: WidgetIds?) {
                // A null value, meaning no row for this id, is only logged.
                if (widgetIds == null) {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + pair)
                    return
                }
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + widgetIds.appWidgetId + StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + pair)
                // observeForever delivers the current value as soon as one is set, so starting to
                // listen already triggers a first refresh when the row exists.
                if (widgetIds.appWidgetId == appWidgetId) {
                    refreshWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        pair = LiveDataObserverPair(liveData, observer)
        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(logTag, StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + pair)
        pair.startListening()
        widgetObservers[appWidgetId] = pair
    }

    /**
     * Refreshes only widgets whose code is in this list.
     */
    fun refreshSupportedWidget(context: Context, code: String, appWidgetId: Int, wrongWidgetCount: Int) {
        val suitable = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        ).contains(code)
        if (!suitable) {
            return
        }
        // A missing handler means refreshWidget has not drawn this id in this process, so the call
        // does nothing.
        val handler = widgetHandlers[appWidgetId]
        if (handler == null) {
            return
        }
        val manager = AppWidgetManager.getInstance(context)
        refreshWidget(context, manager, appWidgetId)
    }

    /**
     * Returns false below Android O or when the launcher can't pin; true only means the request
     * was sent, not that the user accepted it.
     */
    fun requestPinWidget(context: Context, widget: WidgetInfo): Boolean {
        val app = MainApplication.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported)) {
            return false
        }
        // The category name picks the provider class, and any name that matches none of the cases
        // falls back to AppWidget22Provider.
        val tempClass =
            when (widget.categoryName) {
                StringDecoder.decode("") -> AppWidget42Provider::class.java
                StringDecoder.decode("") -> AppWidget44Provider::class.java
                StringDecoder.decode("") -> AppWidget46Provider::class.java
                StringDecoder.decode("") -> AppWidget21Provider::class.java
                StringDecoder.decode("") -> AppWidget12Provider::class.java
                else -> AppWidget22Provider::class.java
            }
        val appWidgetProvider = ComponentName(context, tempClass)
        // The launcher fires this broadcast to PinAppWidgetReceiver after pinning. FLAG_MUTABLE
        // lets the system add the new widget id to it. With the fixed request code 20000,
        // FLAG_UPDATE_CURRENT makes a later request overwrite the name and id extras of an earlier
        // one.
        val intent = Intent(context, PinAppWidgetReceiver::class.java)
        intent.putExtra(StringDecoder.decode(""), widget.name)
        intent.putExtra(StringDecoder.decode(""), widget.id)
        intent.action = StringDecoder.decode("")
        manager.requestPinAppWidget(
            appWidgetProvider,
            null,
            PendingIntent.getBroadcast(
                context,
                20000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        )
        return true
    }

    /**
     * Inserts a record only when the config id exists, and runs both database calls on the
     * caller's thread.
     */
    fun saveWidgetInfo(infoId: Int, appWidgetId: Int) {
        val info = AppWidgetDatabase
            .getInstance()
            .configDao()
            .queryConfigById(infoId)
        if (info == null) {
            return
        }
        val params = WidgetIds(appWidgetId, infoId, System.currentTimeMillis())
        AppWidgetDatabase
            .getInstance()
            .widgetDao()
            .insert(params)
    }

    /**
     * For each id that has a record, this deletes the row, stops its observer and detaches its
     * handler; ids without a record are skipped.
     */
    fun onWidgetsDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val params = AppWidgetDatabase
                .getInstance()
                .widgetDao()
                .queryByAppWidgetId(appWidgetId)
            if (params == null) {
                continue
            }
            AppWidgetDatabase
                .getInstance()
                .widgetDao()
                .delete(params)
            widgetObservers[appWidgetId]?.stopListening()
            widgetObservers.remove(appWidgetId)
            widgetHandlers.remove(appWidgetId)?.onDetach()
        }
        // Checked after all deletions: when no records remain, both services stop.
        val params = AppWidgetDatabase
            .getInstance()
            .widgetDao()
            .queryAll()
        if (params.isEmpty()) {
            stopService(context)
        }
    }

    /**
     * Returns true whether or not saveWidgetInfo found the config.
     */
    fun onWidgetAdded(context: Context, widget: WidgetInfo, appWidgetId: Int): Boolean {
        saveWidgetInfo(widget.id, appWidgetId)
        return true
    }

    /**
     * Returns early if context or manager is null. Otherwise each id gets a fresh observer, which
     * refreshes right away when a record exists, and the services are started on every call.
     */
    fun onWidgetsUpdate(context: Context?, manager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) {
            return
        }
        if (manager == null) {
            return
        }
        appWidgetIds?.forEach { id ->
            listenDesktopAppWidget(context, manager, id)
        }
        startService(context)
    }

    fun initialize(context: Context) {
        if (initialized) {
            return
        }
        // Registers the device status monitor before any widget is drawn.
        deviceStatusMonitor.register(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val paramList = AppWidgetDatabase.getInstance().widgetDao().queryAll()
        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(logTag, StringDecoder.decode("") + paramList.asSequence().map { it.appWidgetId }.joinToString(StringDecoder.decode("")))

        // Collects every widget id currently placed for the six provider classes.
        val fixedIds = mutableListOf<Int>()
        val providerMap = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java))
        )
        // getAppWidgetIds returns an array, so the continue only guards the map lookup.
        for (key in providerMap.keys) {
            fixedIds.addAll((providerMap[key] ?: continue).toList())
        }
        Logger2.log(logTag, StringDecoder.decode(""))
        Logger2.log(logTag, StringDecoder.decode("") + fixedIds.joinToString(StringDecoder.decode("")))
        // Records whose widget is no longer on the desktop are removed
        val invalidParams = paramList.filter { !fixedIds.contains(it.appWidgetId) }
        // Example: records for ids 3 and 8 with only 3 placed delete the record for 8.
        for (params in invalidParams) {
            AppWidgetDatabase.getInstance().widgetDao().delete(params)
        }
        Logger2.log(logTag, StringDecoder.decode("") + invalidParams.asSequence().map { it.appWidgetId }.joinToString(StringDecoder.decode("")))

        // Queried again after the deletions, so only surviving records are observed and refreshed.
        val tempParamList = AppWidgetDatabase.getInstance().widgetDao().queryAll()
        for (params in tempParamList) {
            listenDesktopAppWidget(context, appWidgetManager, params.appWidgetId)
            refreshWidget(context, appWidgetManager, params.appWidgetId)
        }
        // AppWidget46Provider falls to the else branch with an empty code, so its placed widgets
        // without records get no default drawing.
        for (key in providerMap.keys) {
            val arr = providerMap[key] ?: continue
            val code = when (key) {
                AppWidget12Provider::class.java -> StringDecoder.decode("")
                AppWidget21Provider::class.java -> StringDecoder.decode("")
                AppWidget22Provider::class.java -> StringDecoder.decode("")
                AppWidget42Provider::class.java -> StringDecoder.decode("")
                AppWidget44Provider::class.java -> StringDecoder.decode("")
                else -> ""
            }
            if (code.isEmpty()) {
                continue
            }
            // Passing tempParamList excludes ids that already have records, so only widgets
            // without a record get a default.
            bindWidgetsOfType(context, code, tempParamList, arr)
        }
        AirpodsManager.INSTANCE.startServiceIfConfigured()
        startStepService(context)
        // Set last, after the extra service and the step service have been started.
        initialized = true
    }

    /**
     * Returns the monitor's copyState() result; calling this creates the monitor if nothing has
     * used it yet.
     */
    fun getDeviceStatus(): StorageConfig = deviceStatusMonitor.copyState()

    /**
     * Kotlin's default lazy is synchronized, so the monitor is built once even if several threads
     * read it at the same time.
     */
    private val deviceStatusMonitor by lazy { DeviceStatusMonitor() }

    fun dispatchWidgetIntent(context: Context, intent: Intent) {
        // The widget id comes from an intent extra that defaults to 0, and any id without a cached
        // handler is ignored.
        val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val handler = widgetHandlers[appWidgetId]
        if (handler == null) {
            return
        }
        handler.onReceive(context, intent)
    }

    fun startWidgetService(context: Context) {
        startService(context)
    }

    /**
     * Runs the database queries on an IO thread through ThreadUtils, then refreshes the matching
     * widgets in onSuccess.
     */
    fun refreshWidgetsInBackground(context: Context) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<List<WidgetIds>>() {
                override fun doInBackground(): List<WidgetIds> {
                    val codes = listOf(
                        WidgetType.Super_QuasiObject_46.code,
                        WidgetType.Super_Gossip_46.code
                    )
                    val infoList = AppWidgetDatabase.getInstance().configDao().queryByCodes(codes)
                    // Example: configs with ids 4 and 6 keep only records whose infoId is 4 or 6.
                    val infoIds = infoList.map { it.id }
                    return AppWidgetDatabase.getInstance()
                        .widgetDao()
                        .queryAll()
                        .filter { it.infoId in infoIds }
                }

                override fun onSuccess(result: List<WidgetIds>?) {
                    if (result == null) {
                        return
                    }
                    val manager = AppWidgetManager.getInstance(context)
                    for (it in result) {
                        // Only records that already have a cached handler are refreshed, so
                        // widgets not yet drawn in this process are skipped.
                        val handler = widgetHandlers[it.appWidgetId]
                        if (handler == null) {
                            continue
                        }
                        refreshWidget(context, manager, it.appWidgetId)
                    }
                }

                // Failures and cancellation are ignored, so a failed query leaves the widgets as
                // they are.
                override fun onFail(t: Throwable?) {
                }

                override fun onCancel() {
                }
            }
        )
    }

    /**
     * Only stops the services; observers, handlers and the initialized flag stay, so a later
     * initialize call returns at once.
     */
    fun release(context: Context) {
        stopService(context)
    }

    /**
     * Returns true unconditionally.
     */
    fun isSupported(): Boolean {
        return true
    }
}
