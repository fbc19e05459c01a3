/*
 * Watches battery capacity, a brightness system setting, Wi‑Fi, Bluetooth, mobile data and a set
 * of decoded broadcast actions, and reports changes as string actions in a DeviceStatusEvent on
 * the default EventBus. Calling register(context) subscribes every listener, and each one first
 * stores an initial reading in the shared StorageConfig. Later callbacks update that same object
 * and pass an action name to postUpdate. postUpdate gathers names in a set and reschedules a 500
 * ms flush on the main looper, so a burst of changes becomes one event. Consumers read the values
 * through copyState.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StorageConfig
import unnamed.StringDecoder

class DeviceStatusMonitor {

    companion object {
        @JvmField
        val eventActionOne = StringDecoder.decode("")
        @JvmField
        val eventActionTwo = StringDecoder.decode("")
        @JvmField
        val eventActionThree = StringDecoder.decode("")
        @JvmField
        val eventActionFour = StringDecoder.decode("")
        @JvmField
        val eventActionFive = StringDecoder.decode("")
        @JvmField
        val eventActionSix = StringDecoder.decode("")
        @JvmField
        val eventActionSeven = StringDecoder.decode("")
        @JvmField
        val eventActionEight = StringDecoder.decode("")
        @JvmField
        val refreshAction = StringDecoder.decode("")
    }

    /**
     * Written by every listener. Until register runs, it holds whatever a freshly constructed
     * StorageConfig contains.
     */
    private var state = StorageConfig()
    /**
     * This is a set, so an action reported several times within one window is delivered once. The
     * event lists actions in HashSet iteration order, not arrival order.
     */
    private val pendingActions = HashSet<String>()
    /**
     * Always targets the main looper, so the flush runs there no matter which callback called
     * postUpdate.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared Runnable instance is required so that removeCallbacks in postUpdate can cancel
     * the flush that is already scheduled.
     */
    private val flushRunnable by lazy {
        Runnable {
            // The set is copied before it is cleared, so the posted event keeps its list while
            // pendingActions starts collecting the next batch.
            val pending = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusEvent(pending))
        }
    }

    fun refresh() {
        // Goes through the same debounce, so it merges with any changes already pending.
        postUpdate(refreshAction)
    }

    private val timeChangeReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            // Four decoded actions are subscribed. Three of them share one update action and the
            // fourth has its own.
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null context or intent returns without posting anything.
            context ?: return
            intent ?: return
            when (intent.action) {
                // These three actions post the same update action. An action that matches neither
                // branch posts nothing.
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                    -> {
                    postUpdate(StringDecoder.decode(""))
                }

                StringDecoder.decode("") -> {
                    postUpdate(StringDecoder.decode(""))
                }
            }
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {

        fun register(context: Context) {
            // The capacity is read synchronously, so state has a value before the first broadcast
            // arrives.
            val batteryManager =
                context.getSystemService(StringDecoder.decode("")) as BatteryManager
            val storageLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            state.refreshStorageInfo(storageLevel)
            val filter = IntentFilter(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            when (intent.action) {
                StringDecoder.decode("") -> {
                    // Both extras default to 0 when absent.
                    val level = intent.getIntExtra(StringDecoder.decode(""), 0)
                    val scale = intent.getIntExtra(StringDecoder.decode(""), 0)
                    // Integer division truncates. Level 150 with scale 200 gives 15000 / 200 = 75,
                    // and level 57 of 100 gives 57.
                    val percentage = level * 100 / scale
                    state.refreshStorageInfo(percentage)
                    postUpdate(StringDecoder.decode(""))
                }

                else -> {
                    // Other actions are only logged, and neither state nor pending actions change.
                    Log.d(StringDecoder.decode(""), intent.action.toString())
                }
            }
        }
    }

    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Computed once, when the observer object is built, from an integer resource looked up by
        // name. Every later reading is scaled against this value.
        val maxBrightness: Int = run {
            val context = MainApplication.getApplication().applicationContext
            val id = context.resources.getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""))
            context.resources.getInteger(id)
        }

        fun register(context: Context) {
            // The current setting is stored before observing, so state is filled even if no change
            // ever arrives.
            val initialBrightness = readBrightness()
            state.refreshBr(initialBrightness)
            // Passing true also reports changes to URIs below the setting's URI.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decode("")),
                true,
                this)
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // onChange carries no value, so the setting is read again here. The callback runs on
            // the main-looper Handler given to the constructor.
            val currentBrightness = readBrightness()
            state.refreshBr(currentBrightness)
            postUpdate(StringDecoder.decode(""))
        }

        // Brightness as a percentage of the maximum, or the raw value when the maximum is unknown
        private fun readBrightness(): Int {
            return try {
                val rawBrightness = Settings.System.getInt(
                    MainApplication.getApplication().contentResolver,
                    StringDecoder.decode(""))
                // Raw 128 with a maximum of 255 gives 128 / 255 × 100 ≈ 50.2, which truncates to
                // 50. A maximum of 0 or below returns 128 unchanged.
                if (maxBrightness > 0) (rawBrightness / maxBrightness.toFloat() * 100).toInt() else rawBrightness
            } catch (exception: Exception) {
                exception.printStackTrace()
                // A failed read, such as a setting that does not exist, yields 0, which is then
                // stored like a real reading.
                0
            }
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val wifiManager = context.applicationContext.getSystemService(StringDecoder.decode("")) as WifiManager
            // The initial enabled flag is stored before the receiver is registered.
            state.refreshWifi(wifiManager.isWifiEnabled)
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action == StringDecoder.decode("")) {
                var matched = false
                // A missing state extra defaults to disabled, so such an intent stores false and
                // posts.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    WifiManager.WIFI_STATE_DISABLED
                )) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        matched = true
                        state.refreshWifi(false)
                    }

                    WifiManager.WIFI_STATE_ENABLED -> {
                        matched = true
                        state.refreshWifi(true)
                    }
                }
                // Transitional states such as enabling or disabling leave matched false, so
                // nothing is stored or posted.
                if (matched) {
                    postUpdate(StringDecoder.decode(""))
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            // A device without a default adapter is recorded as disabled.
            state.refreshBt(BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false)
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if (intent.action == StringDecoder.decode("")) {
                var matched = false
                // The default ERROR matches neither branch, so an intent without the state extra
                // is ignored. The turning-on and turning-off states are ignored as well.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    BluetoothAdapter.ERROR
                )) {
                    BluetoothAdapter.STATE_OFF -> {
                        matched = true
                        state.refreshBt(false)
                    }

                    BluetoothAdapter.STATE_ON -> {
                        matched = true
                        state.refreshBt(true)
                    }
                }
                if (matched) {
                    postUpdate(StringDecoder.decode(""))
                }
            }
        }
    }

    private fun registerPhoneStateListener(context: Context) {
        val telephonyManager = context.getSystemService(StringDecoder.decode("")) as TelephonyManager
        // The mobile data state is read through a method looked up by reflection
        state.refreshMb(
            try {
            // The method is called with no arguments. A null or non-Boolean result becomes false,
            // and any reflection failure is printed and also stored as false.
            TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
                .invoke(telephonyManager) as? Boolean ?: false
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        })

        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(connectionState: Int) {
                super.onDataConnectionStateChanged(connectionState)
                // Only the connected and disconnected transitions are handled. States such as
                // connecting or suspended are skipped.
                if (connectionState == TelephonyManager.DATA_DISCONNECTED || connectionState == TelephonyManager.DATA_CONNECTED) {
                    var computed = false
                    try {
                        computed = TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
                            .invoke(telephonyManager) as? Boolean ?: false
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    // State is updated on both transitions, but an update is posted only when the
                    // reflected value is true. A change to false is stored without posting.
                    state.refreshMb(computed)
                    if (computed) {
                        postUpdate(StringDecoder.decode(""))
                    }
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    fun register(context: Context) {
        // Each step stores its initial reading in state before subscribing. The phone listener
        // comes last, so by the time register returns, every field has had one reading.
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        registerPhoneStateListener(context)
    }

    fun copyState(): StorageConfig {
        // Hands out the result of state.copy() rather than the field itself.
        return state.copy()
    }

    // Collects changed actions and posts them together once no update came for 500 ms
    fun postUpdate(action: String) {
        // Action A at 0 ms and action B at 300 ms: the second call cancels the flush due at 500 ms
        // and schedules a new one, so a single event carrying A and B posts at 800 ms. Calls
        // arriving less than 500 ms apart keep postponing the event.
        pendingActions.add(action)
        mainHandler.removeCallbacks(flushRunnable)
        mainHandler.postDelayed(flushRunnable, 500)
    }
}
