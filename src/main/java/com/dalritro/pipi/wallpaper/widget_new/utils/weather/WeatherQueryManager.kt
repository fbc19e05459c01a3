/*
 * Keeps one weather request per widget id, refreshes all of them on a shared timer and hands
 * results back through each request's callback. scheduleUpdate stores or replaces a request, then
 * either starts the timer, whose first run is immediate, or queries that widget at once;
 * removeWidget drops the request and cached result and stops the timer when none remain. A query
 * first requests a location when the request has none, then fetches weather. activeWidgetIds marks
 * widgets with a query in flight so timer runs skip them, and each end of that chain clears the
 * mark. Successful results go into weatherCache, read by getWeather, and the callback runs on the
 * main thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import unnamed.Logger2
import unnamed.CoroutineUtils
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 天气查询管理器, 单例,
 *
 * 使用前 需要调用 scheduleUpdate 注册小部件, 否则无法获取天气
 *
 */
class WeatherQueryManager private constructor(
    
) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")
        /**
         * Refresh period in milliseconds: 30 * 60 * 1000 = 1,800,000, that is 30 minutes.
         */
        const val REFRESH_INTERVAL = 30 * 60 * 1000L
        
        /**
         * Built on first access under a lock, so concurrent first callers share one instance; the
         * private constructor makes this the only way to get one.
         */
        val INSTANCE: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
    }

    /**
     * One registered widget's query; a null location means a location must be requested before
     * each weather fetch.
     */
    internal data class FetchRequest(
        val widgetId: Int,
        var location: LocationBean?,
        val forecastDays: Int = 1,
        val callback: ResultCallback
    )

    interface ResultCallback {
        fun onWeather(widgetId: Int, weather: WeatherFetcher.LocationWeather)
    }
    
    /**
     * Keyed by widget id; an entry exists while the widget is registered, and each step of a query
     * rechecks it, so a removal mid-flight ends the chain.
     */
    private val pendingRequests = ConcurrentHashMap<Int, FetchRequest>()
    /**
     * Ids with a location or weather request in flight; added in query and removed on every end of
     * the chain.
     */
    private val activeWidgetIds = CopyOnWriteArraySet<Int>()
    
    // 缓存天气数据
    private val weatherCache = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()

    /**
     * Non-null only between startTimer and stopTimer; isTimerRunning reads it.
     */
    private var refreshTimer: Timer? = null

    private fun query(appWidgetId: Int) {
        Logger2.d(TAG, StringDecoder.decode("") + appWidgetId + StringDecoder.decode(""))
        // No entry means removeWidget ran since the query was triggered, so nothing is marked
        // active.
        val request = pendingRequests[appWidgetId] ?: return // 可能被回收了, 也可以直接认为是作废的
        
        // 执行查询
        activeWidgetIds.add(appWidgetId)
        if (request.location != null) {
            fetchWeather(appWidgetId)
        } else {
            // The location result continues the chain in onLocationResult.
            requestLocation(appWidgetId)
        }
    }
    
    /**
     * 请求位置
     */
    private fun requestLocation(widgetId: Int) {
        Logger2.d(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode(""))
        val request = pendingRequests[widgetId]
        if (request == null) {
            // Clears the mark set by query, since no fetch will follow.
            removeActiveWidget(widgetId) // 可能被主动取消了,
            return
        }
        val appContext = MainApplication.getApplication().applicationContext
        LocationFetcher(appContext).requestLocation { result ->
            widgetId.onLocationResult(result)
        }
    }
    
    /**
     * 移除活跃的Widget
     */
    private fun removeActiveWidget(widgetId: Int) {
        activeWidgetIds.remove(widgetId)
    }
    
    /**
     * 对所有已注册的小部件, 进行尝试查询
     */
    private fun queryAllWidgets() {
        // 刷新所有已注册是小部件天气
        val enumeration = pendingRequests.keys()
        // ConcurrentHashMap's key enumeration does not throw when widgets are added or removed
        // during the loop; it may or may not see those changes.
        while (enumeration.hasMoreElements()) {
            val widgetId = enumeration.nextElement()
            // 已经在获取中的，不重复刷新
            if (activeWidgetIds.contains(widgetId)) {
                // A widget still waiting on an earlier fetch is skipped, so a slow request is not
                // doubled.
                continue
            }

            if (pendingRequests[widgetId] == null) { // 已注销的，或已移除的，原则上不存在这个情况。以防万一。
                continue
            }
            query(widgetId)
        }
    }
    
    /**
     * 获取天气
     */
    private fun fetchWeather(
        widgetId: Int,
        finalLocation: LocationBean? = null,
    ) {
        Logger2.d(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode(""))
        val request = pendingRequests[widgetId]
        if (request == null) {
            removeActiveWidget(widgetId) // 可能被主动取消了,
            return
        }
        
        val appContext = MainApplication.getApplication().applicationContext
        val weatherFetcher = WeatherFetcher(appContext)

        // A freshly obtained location wins over the stored one; it is passed on but not written
        // back into request.location, so a widget registered without a location requests one again
        // on every query.
        val realFinalLocation = finalLocation
            ?: request.location
            ?: let {
                Logger2.d(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode(""))
                removeActiveWidget(widgetId)
                return
            }

        // The captured request is used by the result handler only for logging; delivery looks up
        // the current request instead.
        weatherFetcher.fetchWeather(
            location = realFinalLocation,
            days = request.forecastDays
        ) { result ->
            result.onFetchWeatherResult(widgetId , request)
        }
        
    }
    
    /**
     * 停止刷新定时器
     */
    private fun stopTimer() {
        // Timer.cancel drops future runs; a run already executing still finishes.
        refreshTimer?.cancel()
        refreshTimer = null
        Logger2.d(TAG, StringDecoder.decode(""))
    }
    
    /**
     * 启动刷新定时器
     */
    private fun startTimer() {
        // 如果已经在运行，先停止
        if (refreshTimer != null) {
            // Cancelling first keeps at most one Timer thread alive.
            stopTimer()
        }
        
        refreshTimer = Timer().apply {
            // Fixed-delay schedule with no initial delay: the first queryAllWidgets runs at once
            // on the timer thread, later ones about 1,800,000 ms after the previous run.
            schedule(object : TimerTask() {
                override fun run() {
                    // 每个小部件都去检查一次
                    queryAllWidgets()
                }
            }, 0L, REFRESH_INTERVAL)
        }
        Logger2.d(TAG, StringDecoder.decode(""))
    }
    
    /**
     * 检查定时器是否正在运行
     */
    val isTimerRunning: Boolean
        get() = refreshTimer != null

    fun removeWidget(widgetId: Int) {
        Logger2.d(TAG, StringDecoder.decode("") + widgetId)
        // A fetch already in flight for this id still completes, but finds no request, so its
        // callback is not called.
        pendingRequests.remove(widgetId)

        weatherCache.remove(widgetId)

        // 如果没有需要刷新的，停止定时器
        if (pendingRequests.isEmpty() && isTimerRunning) {
            // With the last registration gone, a later scheduleUpdate starts a new timer.
            stopTimer()
        }
    }

    /**
     * 获取天气数据
     */
    fun getWeather(widgetId : Int) : WeatherFetcher.LocationWeather? {
        // Last successful result, or null before the first success and after removeWidget.
        return weatherCache[widgetId]
    }

    /**
     * 注册小部件的天气查询:
     * 当小部件再次更新时, 调用此方法, 会更新location
     *
     */
    fun scheduleUpdate(
        widgetId: Int,
        location: LocationBean?,
        @IntRange(from = 1L, to = 15L) forecastDays: Int = 1,
        callback: ResultCallback
    ) {
        // When the location is unchanged, the stored request is kept as it is, including its
        // callback and forecastDays.
        val oldRequest = pendingRequests[widgetId]
        // 已存在,
        if (oldRequest != null) {
            // 旧数据和新数据的, 核心数据未发生变化
            if (oldRequest.location == location) {
                Logger2.d(TAG, StringDecoder.decode("") + widgetId)

                // 可能存在独立的定时任务,继续走
            } else {

                Logger2.d(
                    TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + (location == null) +
                        StringDecoder.decode("") + forecastDays + StringDecoder.decode("") + location
                )
                val request = FetchRequest(
                    widgetId = widgetId,
                    location = location,
                    forecastDays = forecastDays,
                    callback = callback
                )

                pendingRequests[widgetId] = request
            }
        } else { // 新数据. 准备获取天气
            Logger2.d(
                TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + (location == null) +
                    StringDecoder.decode("") + forecastDays + StringDecoder.decode("") + location
            )
            val request = FetchRequest(
                widgetId = widgetId,
                location = location,
                forecastDays = forecastDays,
                callback = callback
            )

            pendingRequests[widgetId] = request
        }

        // 开启定时任务 (if necessary)
        if (pendingRequests.isNotEmpty() && !isTimerRunning) {
            // Starting the timer runs queryAllWidgets immediately, which covers this widget, so
            // only one of the two paths is taken.
            startTimer()
        } else {
            // 定时和即时选其一
            query(widgetId) // 内部会进行状态的管理，所以外部不需要选择
        }
    }


    
    // ========== 结果部分 ==========

    private fun Int.onLocationResult(result: Result<LocationBean>) {
        // Both a failure and a missing value go to the else branch.
        val location = result.getOrNull()
        if (location != null) {
            Logger2.d(TAG, StringDecoder.decode("") + this + StringDecoder.decode("") + location)
            fetchWeather(this, location)
        } else {
            Logger2.d(TAG, StringDecoder.decode("") + this + StringDecoder.decode(""))
            // The widget stays registered, so the next timer run retries it.
            removeActiveWidget(this) // 后续可能是定时任务去触发
        }
    }

    private fun Result<WeatherFetcher.LocationWeather>.onFetchWeatherResult(
        widgetId: Int,
        request: FetchRequest
    ) {
        val weather = getOrNull()

        if (weather != null) {
            Logger2.d(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + weather)
            // Cached before delivery, so getWeather already returns the new value when the
            // callback runs.
            weatherCache[widgetId] = weather

            // The cache write happens on whatever thread the fetch result arrives on; only the
            // callback is moved to the main thread.
            CoroutineUtils.runOnMainThread {
                widgetId.deliverWeather(weather)
            }

        } else {
            Logger2.d(TAG, StringDecoder.decode("") + request.widgetId + StringDecoder.decode(""))
        }

        // Cleared on success and failure alike, so the next timer run can query this widget again.
        removeActiveWidget(widgetId)
    }

    private fun Int.deliverWeather(weather : WeatherFetcher.LocationWeather) {
        // Looked up at delivery time: a widget removed meanwhile gets nothing, and a request
        // replaced meanwhile has its new callback called.
        pendingRequests[this]?.callback?.onWeather(this, weather)
    }
}
