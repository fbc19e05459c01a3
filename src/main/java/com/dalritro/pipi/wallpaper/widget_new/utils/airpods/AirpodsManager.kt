/*
 * Stores an AirpodsConfig as JSON through SPUtils and ties AirpodsService to it: saving starts the
 * service, removing stops it, and startServiceIfConfigured starts it only when a value is stored.
 * When a Bluetooth device connects, its battery level is read by reflection and a full-screen
 * AirpodsPopView is added as an overlay window. The view is held only through a WeakReference,
 * which also blocks a second overlay while one is still shown. Its dismiss listener removes the
 * view from the WindowManager and clears that reference.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import unnamed.StringDecoder
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

class AirpodsManager private constructor() {

    companion object {
        @JvmField
        val CONFIG_KEY = StringDecoder.decode("")

        /**
         * The single instance is created on first access under a lock, so concurrent first callers
         * share one object.
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AirpodsManager()
        }
    }

    fun initialize() {

    }

    fun startServiceIfConfigured() {
        if (hasConfig()) {
            startService()
        }
    }

    fun hasConfig(): Boolean {
        // A null or empty stored string both count as having no config.
        return !SPUtils.getInstance().getString(CONFIG_KEY).isNullOrEmpty()
    }

    fun getConfig(): AirpodsConfig {
        val configString = SPUtils.getInstance().getString(CONFIG_KEY)
        // When nothing is stored, a default AirpodsConfig is returned, so callers always get an
        // object.
        return if (configString.isNotEmpty()) {
            GsonUtils.fromJson(configString, AirpodsConfig::class.java)
        } else {
            AirpodsConfig()
        }
    }

    fun saveConfig(config: AirpodsConfig) {
        // The JSON is written before the service is started. Saving again calls startService
        // again, which delivers another start intent to a service that is already running.
        SPUtils.getInstance().put(CONFIG_KEY, GsonUtils.toJson(config))
        startService()
    }

    private fun startService() {
        val application = MainApplication.getApplication()
        application.startService(Intent(application, AirpodsService::class.java))
    }

    private fun stopService() {
        val application = MainApplication.getApplication()
        application.stopService(Intent(application, AirpodsService::class.java))
    }

    /**
     * 弱引用防内存泄漏
     */
    private var popView: WeakReference<AirpodsPopView>? = null
    /**
     * 展示耳机popview
     */
    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            // The battery getter is found at runtime by reflection. Any failure, such as a missing
            // method or a non-Int result, falls to the catch, which prints the stack trace and
            // shows no pop view.
            val batteryMethod = device.javaClass.getMethod(StringDecoder.decode(""))
            val battery = batteryMethod.invoke(device) as Int
            Tag.log(StringDecoder.decode("") + device.name + StringDecoder.decode("") + battery)
            showPopView(battery, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示view
     */
    private fun showPopView(battery: Int, deviceName: String) {
        // A still-referenced pop view makes this return early, so repeated connections do not
        // stack overlays. A new one can show only after dismiss clears the field or the view is
        // collected.
        if (popView?.get() != null) return
        val application = MainApplication.getApplication()
        val windowManager = application.getSystemService(StringDecoder.decode("")) as WindowManager
        val layoutParams = createLayoutParams()
        val airpodsPopView = AirpodsPopView(application.applicationContext)
        val airpodsConfig = getConfig()
        airpodsPopView.setWidgetCode(airpodsConfig.widgetCode)
        // A non-empty custom name takes precedence over the Bluetooth device name.
        airpodsPopView.setCustomName(if (airpodsConfig.customName.isNotEmpty()) airpodsConfig.customName else deviceName)
        // A battery of -1 is treated as unknown and shown as 100, while a value like 57 passes
        // through unchanged.
        airpodsPopView.setLayoutPosition(
            if (battery != -1) battery else 100,
            false
        )
        airpodsPopView.setAirpodsViewClickListener {
            onPopViewClick(application, airpodsConfig, it)
        }
        // The listener reads the field instead of capturing airpodsPopView, so after the first
        // dismiss clears popView, later calls do nothing and removeView is not repeated.
        airpodsPopView.setOnDismissListener(object : AirpodsPopView.DismissListener {
            override fun onDismiss() {
                val view = popView?.get()
                if (view == null) return
                windowManager.removeView(view)
                popView = null
            }
        })
        // The reference is set only after addView and show succeed. If addView throws, the
        // exception reaches the catch in onDeviceConnected, popView stays unset, and a later
        // connection can try again.
        windowManager.addView(airpodsPopView, layoutParams)
        airpodsPopView.show()
        popView = WeakReference<AirpodsPopView>(airpodsPopView)
    }

    private fun onPopViewClick(application: MainApplication, airpodsConfig: AirpodsConfig, view: View) {
        // This acts on the current pop view if one is still referenced, and then opens the
        // activity for the configured widget code.
        setPopVisible(true)
        AirpodsMainAct.launch(application.applicationContext, airpodsConfig.widgetCode)
    }

    /**
     * The call does nothing when no view is referenced. The default argument is false.
     */
    private fun setPopVisible(show: Boolean = false) {
        val view = popView?.get() ?: return
        view.setPopVisible(show)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // From Android O onward, app overlay windows must use TYPE_APPLICATION_OVERLAY, and older
        // releases use TYPE_PHONE.
        layoutParams.type = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else -> WindowManager.LayoutParams.TYPE_PHONE
        }
        // The window is not focusable, so key input stays with the app underneath.
        // Show-when-locked and turn-screen-on let the popup appear over the lock screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        layoutParams.format = PixelFormat.RGBA_8888
        // The window spans the full screen size, anchored at the top-left corner at offset 0,0.
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0
        return layoutParams
    }

    fun removeConfig() {
        // Once the key is removed, hasConfig returns false, so startServiceIfConfigured will not
        // start the service again.
        SPUtils.getInstance().remove(CONFIG_KEY)
        stopService()
    }


}
